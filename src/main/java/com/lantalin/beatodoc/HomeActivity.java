package com.lantalin.beatodoc;

import android.os.Bundle;

import app.home.BaseActivity;
import app.home.DoctorScheduleFragment;

/**
 * The app's home: the day's appointments and the weekly schedule, one tab each.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.tab_appointments).setOnClickListener(view -> showAppointments());
        findViewById(R.id.tab_schedule).setOnClickListener(view -> showSchedule());
        if (savedInstanceState == null) {
            showAppointments();
        }
    }

    /** Shows the appointments tab. */
    public void showAppointments() {
    }

    /** Shows the schedule tab. */
    public void showSchedule() {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new DoctorScheduleFragment()).commit();
    }
}
