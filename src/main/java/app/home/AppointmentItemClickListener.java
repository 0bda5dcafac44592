/*
 * Click handler for one appointment row: on a tap it hands the AppointmentDetail it was built with
 * to the fragment's AppointmentClickListener. The view holder argument is not kept.
 */
package app.home;

import android.view.View;

import app.appointment.model.AppointmentDetail;

public class AppointmentItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.listener.onPatientSelected(this.patient);
    }

    public AppointmentItemClickListener(HomeFragment.AppointmentViewHolder holder, HomeFragment.AppointmentClickListener listener, AppointmentDetail patient) {
        this.listener = listener;
        this.patient = patient;
    }

    public final HomeFragment.AppointmentClickListener listener;
    public final AppointmentDetail patient;
}
