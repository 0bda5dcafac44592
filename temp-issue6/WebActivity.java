package com.lantalin.beatodoc;

/** Temporary, issue 6's branch only: the empty screen so AppointmentActivity compiles; issue 3 joins the real one (delete temp-issue6/ at merge). */
public class WebActivity extends app.home.BaseActivity {
}
