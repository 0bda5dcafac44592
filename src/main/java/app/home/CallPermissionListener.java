/*
 * Reacts to the result of the call permission request on the appointment screen. When every
 * permission is granted, it dials the patient's mobile number directly. When any permission is
 * permanently denied, it shows a dialog asking for permission.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.AppointmentActivity;
import com.lantalin.beatodoc.R;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class CallPermissionListener implements MultiplePermissionsListener {
    public final AppointmentActivity activity;

    public CallPermissionListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The lint warning is suppressed because the call starts only after Dexter reports that all
     * permissions are granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // The patient's mobile number is appended to "tel:" exactly as stored.
            intent.setData(Uri.parse("tel:" + this.activity.patient.patientMobile));
            activity.startActivity(intent);
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            AppController.showRequestDialog(activity, "We need permission to call", activity.getString(R.string.get_started));
        }

    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without a custom rationale, so the system permission dialog is
        // shown again.
        token.continuePermissionRequest();

    }
}
