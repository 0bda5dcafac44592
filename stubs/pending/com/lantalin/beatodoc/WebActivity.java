package com.lantalin.beatodoc;

import app.home.BaseActivity;

/**
 * Placeholder of branch issue4 only, so the home screen compiles while issue 3 joins the real
 * WebActivity (src/main/java). Delete this file when merging.
 */
public class WebActivity extends BaseActivity {
}
