/*
 * Carries the callback and progress dialog that both doctor-info listeners use; the constructor
 * does not set the dialog, so it must be assigned before a reply arrives.
 */
package app.appointment.api;

import android.app.ProgressDialog;

public class DoctorInfoHolder {
    public ProgressDialog progressDialog;
    public DoctorInfoCallback callback;

    public DoctorInfoHolder(DoctorInfoCallback callback) {
        this.callback = callback;
    }

    public interface DoctorInfoCallback {
        void onSuccess();
        void onFailure();
    }
}
