/*
 * Handles a failed doctor-info request. It closes the holder's progress dialog and reports failure
 * through the holder's callback at once, then works out a readable message for the log. The
 * message comes from the error type when there is no HTTP response, or from the status code and
 * the JSON body's message when there is one. The message is only logged and is never passed to the
 * callback.
 */
package app.appointment.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoErrorListener implements com.android.volley.Response.ErrorListener {

    public final DoctorInfoHolder holder;

    public DoctorInfoErrorListener(DoctorInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Closing the dialog and calling onFailure come before any parsing, so both happen even
        // when the body is not JSON.
        holder.progressDialog.cancel();
        holder.callback.onFailure();

        String message = "Unknown error";
        com.android.volley.NetworkResponse networkResponse = error.networkResponse;

        if (networkResponse == null) {
            // Class equality matches only these exact types, so a subclass of either keeps Unknown
            // error.
            if (error.getClass().equals(com.android.volley.TimeoutError.class)) {
                message = "Request timeout";
            } else if (error.getClass().equals(com.android.volley.NoConnectionError.class)) {
                message = "Failed to connect server";
            }
        } else {
            String result = new String(networkResponse.data);

            try {
                // Both status and message must be present; if either is missing, the JSONException
                // leaves the message as Unknown error.
                JSONObject response = new JSONObject(result);

                String status = response.getString("status");
                String msg = response.getString("message");

                Log.e("Error Status", status);
                Log.e("Error Message", msg);

                if (networkResponse.statusCode == 404) {
                    message = "Resource not found";
                } else if (networkResponse.statusCode == 401) {
                    // Example: a 401 whose body message is Session expired gives Session expired
                    // Please login again. Codes other than 400, 401, 404 and 500 keep Unknown
                    // error.
                    message = msg + " Please login again";
                } else if (networkResponse.statusCode == 400) {
                    message = msg + " Check your inputs";
                } else if (networkResponse.statusCode == 500) {
                    message = msg + " Something is getting wrong";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.i("Error", message);
        error.printStackTrace();
    }
}
