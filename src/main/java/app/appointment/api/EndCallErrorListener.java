/*
 * Reports any Volley error for the end-call request, such as a timeout or an HTTP error status, as
 * onEndCallFailed on the manager's current callback.
 */
package app.appointment.api;

public class EndCallErrorListener implements com.android.volley.Response.ErrorListener {
    public final CallEndManager manager;

    public EndCallErrorListener(CallEndManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.manager.callback.onEndCallFailed();
    }
}
