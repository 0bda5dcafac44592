package com.lantalin.beatodoc.voice;

/** Temporary, issue 6's branch only: the empty screen so AppointmentActivity compiles; issue 10 joins the real one (delete temp-issue6/ at merge). */
public class VoiceChatViewActivity extends app.home.BaseActivity {
}
