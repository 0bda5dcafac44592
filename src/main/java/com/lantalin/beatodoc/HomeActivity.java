package com.lantalin.beatodoc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.appointment.api.TokenUpdateRequest;
import app.appointment.api.TokenUpdateErrorListener;
import app.appointment.api.TokenUpdateHolder;
import app.appointment.api.TokenUpdateResponseListener;
import app.home.BaseActivity;
import app.home.HomeFragment;
import app.home.DoctorScheduleFragment;

/**
 * The app's home: the day's appointments and the weekly schedule, one tab each.
 */
public class HomeActivity extends BaseActivity {

    /** The push-token update's callback, as TokenUpdateResponseListener and TokenUpdateErrorListener reach it. */
    public interface TokenUpdateCallback extends TokenUpdateHolder.TokenCallback {
        void onFailure();
    }

    public TokenUpdateCallback tokenCallback = new TokenUpdateCallback() {
        @Override
        public void onFailure() {
            // A failed update is only logged. Home works without it.
            Log.d("response_token", "token update failed");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.tab_appointments).setOnClickListener(view -> showAppointments());
        findViewById(R.id.tab_schedule).setOnClickListener(view -> showSchedule());
        // Only on a fresh start. After recreation the fragment manager restores the tab that was
        // shown.
        if (savedInstanceState == null) {
            showAppointments();
        }
        // Sent on every creation, recreations included.
        sendToken();
    }

    /**
     * Shows the appointments tab. The fragment loads its list only while it is visible, that is
     * once its view is in the window, so the swap waits until the container is attached.
     */
    public void showAppointments() {
        findViewById(R.id.home_container).post(() -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, new HomeFragment()).commit());
    }

    /** Shows the schedule tab. */
    public void showSchedule() {
        // Replaced at once, unlike the appointments tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, new DoctorScheduleFragment()).commit();
    }

    /** Sends the stored push token (prefs "beato_doc", key "token") for the signed-in doctor. */
    public void sendToken() {
        TokenUpdateHolder holder = new TokenUpdateHolder(tokenCallback);
        JSONObject params = new JSONObject();
        try {
            // "na" is sent when no token has been stored.
            params.put("token", getSharedPreferences("beato_doc", Context.MODE_PRIVATE).getString("token", "na"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TokenUpdateRequest request = new TokenUpdateRequest(holder, Request.Method.POST, "https://ws.clinic-portal.example/updateToken",
                params, new TokenUpdateResponseListener(holder, this), new TokenUpdateErrorListener(holder, this));
        // 15 s timeout and one retry at 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        AppController.getInstance().addToRequestQueueWithTag(request, "token");
    }
}
