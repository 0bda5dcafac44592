/*
 * Requests the history with a POST carrying an empty JSON body, showing a loading indicator first.
 * The callback is wrapped in an AppointmentsHolder, which is handed to the request and to both its
 * response and error listeners. A loaded list replaces the contents of the shared appointments
 * list and refreshes the adapter, while the two other outcomes show the empty text with their own
 * message. HistoryAdapter reads that same list, so rows change only through the callback.
 */
package app.appointment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appointment.api.AppointmentsErrorListener;
import app.appointment.api.AppointmentsHolder;
import app.appointment.api.AppointmentsRequest;
import app.appointment.api.AppointmentsResponseListener;
import app.appointment.model.AppointmentDetail;
import app.home.BaseActivity;

import com.android.volley.Request;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.AppointmentActivity;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The doctor's appointment history: the finished and cancelled appointments, newest first. A tap
 * opens one in the appointment screen's "History" mode.
 */
public class AppointmentsScreen extends BaseActivity {
    /**
     * Final so the adapter and the callback always share one instance; it is refilled in place,
     * never reassigned.
     */
    public final ArrayList<AppointmentDetail> appointments = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;

    /** What the list's listeners report. */
    public interface AppointmentsScreenCallback extends AppointmentsHolder.AppointmentsFetchCallback {
        void onAppointmentsLoaded(ArrayList<AppointmentDetail> list);

        void onNoAppointments();

        void onFailure();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointments);
        emptyText = findViewById(R.id.tv_no_appointments);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter());
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        // The callback field is set by its initializer when the activity is constructed, so it is
        // already non-null here.
        AppointmentsHolder holder = new AppointmentsHolder(callback);
        AppController.showLoading(this, getString(R.string.str_loading), true);
        AppointmentsRequest request = new AppointmentsRequest(holder, Request.Method.POST, "https://ws.clinic-portal.example/getAppointmentsHistory",
                new JSONObject(), new AppointmentsResponseListener(holder, this), new AppointmentsErrorListener(holder, this));
        // The tag marks this request in the shared queue so it can be told apart from other
        // requests by its tag.
        AppController.getInstance().addToRequestQueueWithTag(request, "appointments_history");
    }

    public final AppointmentsScreenCallback callback = new AppointmentsScreenCallback() {
        @Override
        public void onAppointmentsLoaded(ArrayList<AppointmentDetail> list) {
            // Clearing and then adding keeps the list the adapter reads, so a second load replaces
            // rows instead of appending to them.
            appointments.clear();
            appointments.addAll(list);
            emptyText.setVisibility(View.GONE);
            // The whole data set is redrawn, since the list may have changed at any position.
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onNoAppointments() {
            emptyText.setText(R.string.no_appointment_history);
            emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure() {
            emptyText.setText(R.string.appointment_history_failed);
            emptyText.setVisibility(View.VISIBLE);
        }
    };

    /** One row per appointment: the patient and the date. */
    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The count follows the shared list, so it is zero until the first successful load.
         */
        @Override
        public int getItemCount() {
            return appointments.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row
            // views are looked up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_appointment_history, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click lambda can capture it; the tap opens the appointment bound to
            // this row, not whatever later sits at this position.
            final AppointmentDetail model = appointments.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(model.patientName);
            ((TextView) holder.itemView.findViewById(R.id.tv_date)).setText(model.date);
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(AppointmentsScreen.this, AppointmentActivity.class);
                // AppointmentDetail is Parcelable, so the whole appointment, including its nested
                // history, travels in the intent.
                intent.putExtra("patientmodel", model);
                intent.putExtra("isfrom", "History");
                startActivity(intent);
            });
        }
    }
}
