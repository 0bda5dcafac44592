package com.lantalin.beatodoc;

import android.content.Intent;
import android.os.Bundle;

import app.home.BaseActivity;

/**
 * The first screen of a fresh install: it leads on to sign-in.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_sign_in).setOnClickListener(view -> {
            startActivity(new Intent(this, RegisterActivity.class));
            // Finishing here means back from sign-in leaves the app instead of returning to this
            // screen.
            finish();
        });
    }
}
