package com.lantalin.beatodoc;

/** Temporary, issue 6's branch only: the empty screen so AppointmentActivity compiles; issue 8 joins the real one (delete temp-issue6/ at merge). */
public class FeedBackActivity extends app.home.BaseActivity {
}
