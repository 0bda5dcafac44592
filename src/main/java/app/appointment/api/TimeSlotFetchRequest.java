/*
 * Time-slot request that sends a JSON body and signs it with a Basic Authorization header built
 * from the saved doctor's id and phone. The reply goes to the listener and error listener given to
 * the constructor.
 */
package app.appointment.api;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class TimeSlotFetchRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public TimeSlotFetchRequest(
            TimeSlotHolder holder,
            int method,
            String url,
            JSONObject jsonRequest,
            com.android.volley.Response.Listener listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * @return Headers
     *
     * Adds the content type and the Basic auth header
     */
    @Override
    public Map<String, String> getHeaders() {

        // The content type goes in first, so it survives a failure to build the auth header.
        Map<String, String> headers = AuthHeaders.headerMap(
                "Content-Type",
                "application/json; charset=utf-8"
        );
        // Basic auth built from the stored doctor's id and phone
        try {
            headers.put(
                    "Authorization",
                    buildBasicAuth(
                            AppController.getUser().id,
                            AppController.getUser().phone
                    )
            );
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the headers carry only the content type.
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Credentials are passed as user, colon and password in UTF-8 and encoded with NO_WRAP after a
     * Basic prefix; id 12 and phone 98765 give the pair 12:98765 before encoding.
     */
    public final String buildBasicAuth(
            final String user,
            final String pass) throws UnsupportedEncodingException {
        return AuthHeaders.appendBase64(
                AuthHeaders.joinBytes(
                        "",
                        user,
                        ":",
                        pass,
                        "UTF-8"
                ),
                android.util.Base64.NO_WRAP,
                AuthHeaders.builderOf("Basic ")
        );
    }
}
