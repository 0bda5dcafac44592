package app.appointment.api;

import app.home.HomeFragment.HomeListener;

/**
 * Reports any home request error as a failure.
 */
public class HomeFlagErrorListener implements com.android.volley.Response.ErrorListener {
    public final HomeFlagHolder holder;

    public HomeFlagErrorListener(HomeFlagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ((HomeListener) holder.callback).onFailure();
    }
}
