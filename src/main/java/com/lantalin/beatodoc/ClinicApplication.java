/*
 * Builds the AppController singleton as soon as the application object is created, before any
 * activity runs.
 */
package com.lantalin.beatodoc;

import android.app.Application;

/**
 * The application: starts {@link AppController}.
 */
public class ClinicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.init(this);
    }
}
