package com.lantalin.beatodoc;

/** Temporary, issue 6's branch only: the empty screen so AppointmentActivity compiles; issue 7 joins the real one (delete temp-issue6/ at merge). */
public class RescheduleAppointmentActivity extends app.home.BaseActivity {
}
