package app.appointment.api;

/**
 * Reports any availability flag request error as a failure.
 */
public class HomeFlagErrorListener implements com.android.volley.Response.ErrorListener {
    public final HomeFlagHolder holder;

    public HomeFlagErrorListener(HomeFlagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Every error, whatever its status, reaches the same onFailure; the error is dropped.
        holder.callback.onFailure();
    }
}
