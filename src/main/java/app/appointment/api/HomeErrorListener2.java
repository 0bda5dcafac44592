package app.appointment.api;

import app.home.HomeFragment.AvailabilityListener;

/**
 * Reports any home request error as a failure.
 */
public class HomeErrorListener2 implements com.android.volley.Response.ErrorListener {
    public final HomeHolder target;

    public HomeErrorListener2(HomeHolder holder) {
        this.target = holder;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        ((AvailabilityListener) target.target).onFailure();
    }
}
