package com.lantalin.beatodoc;

import app.home.BaseActivity;

/**
 * Placeholder of branch issue4 only, so the home screen compiles while issue 6 joins the real
 * AppointmentActivity (src/main/java). Delete this file when merging.
 */
public class AppointmentActivity extends BaseActivity {
}
