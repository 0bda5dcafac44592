package app.appointment.api;

import app.home.HomeFragment.HomeListener;

/**
 * Reports any home request error as a failure.
 */
public class HomeFlagErrorListener implements com.android.volley.Response.ErrorListener {
    public final HomeFlagHolder target;

    public HomeFlagErrorListener(HomeFlagHolder holder) {
        this.target = holder;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ((HomeListener) target.target).onFailure();
    }
}
