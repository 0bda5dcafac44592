/*
 * Reports any Volley error on the start-call request as onFailure to the listener held by the
 * controller.
 */
package app.appointment.api;

public class StartCallErrorListener implements com.android.volley.Response.ErrorListener {

    public final StartCallController controller;

    public StartCallErrorListener(StartCallController controller){
        this.controller = controller;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        controller.listener.onFailure();
    }
}
