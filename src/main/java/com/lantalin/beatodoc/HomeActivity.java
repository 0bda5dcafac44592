package com.lantalin.beatodoc;

import app.home.BaseActivity;

/**
 * Placeholder, completed by its own issue.
 */
public class HomeActivity extends BaseActivity {
}
