package com.lantalin.beatodoc.video;

/** Temporary, issue 6's branch only: the empty screen so AppointmentActivity compiles; issue 10 joins the real one (delete temp-issue6/ at merge). */
public class VideoChatViewActivityNew extends app.home.BaseActivity {
}
