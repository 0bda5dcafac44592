package com.lantalin.beatodoc;

import android.app.Activity;

/**
 * Placeholder of branch issue10 only, so that NotificationService compiles while the real
 * AppointmentActivity (issue 6) is still excluded from the build. It sits outside its package's
 * folders so that the pom's exclusion of the real file does not match it. Delete this folder
 * (stubs/placeholders) and its source root in pom.xml on merge.
 */
public class AppointmentActivity extends Activity {
}
