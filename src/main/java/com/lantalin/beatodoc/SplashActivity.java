package com.lantalin.beatodoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.home.BaseActivity;
import common.util.AppUtils;

/**
 * Shows the splash layout for one second, then sends the user to the next screen.
 */
public class SplashActivity extends BaseActivity {

    /** Holds the one-second move to the next screen until it runs or the splash is destroyed. */
    public final Handler handler = new Handler();

    public final void openNextScreen() {

        Intent intent;

        // Routing order: with no stored user the app opens MainActivity. A blank id leads to
        // registration. Blank education and blank speciality together lead to the doctor details
        // screen. Otherwise it goes home.
        if (AppController.getUser() == null) {

            intent = new Intent(this, MainActivity.class);
        } else if (AppUtils.isBlank(AppController.getUser().id)) {
            intent = new Intent(this, RegisterActivity.class);

        }else if (AppUtils.isBlank(AppController.getUser().education) && AppUtils.isBlank(AppController.getUser().speciality) ) {
            intent = new Intent(this, DoctorInformationActivity.class);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // The splash is finished so Back does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        handler.postDelayed(this::openNextScreen, 1000);

    }

    /** Back or a rotation within the second drops the pending move; a recreated splash posts its own. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}
