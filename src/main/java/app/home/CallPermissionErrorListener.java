/*
 * Receives errors from the Dexter permission request on the appointment screen. onError takes no
 * action, so such errors show nothing to the user.
 */
package app.home;

import com.lantalin.beatodoc.AppointmentActivity;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class CallPermissionErrorListener implements PermissionRequestErrorListener {
    public CallPermissionErrorListener(AppointmentActivity activity) {
    }

    @Override
    public void onError(DexterError error) {
    }
}
