package app.appointment.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoErrorListener implements c.a.b.q.a_2 {

    public final LoaderHolder loader;

    public DoctorInfoErrorListener(LoaderHolder loader) {
        this.loader = loader;
    }

    @Override
    public void a(c.a.b.u error) {
        loader.progressDialog.cancel();
        loader.callback.onFailure();

        String message = "Unknown error";
        c.a.b.l networkResponse = error.d;

        if (networkResponse == null) {
            if (error.getClass().equals(c.a.b.t.class)) {
                message = "Request timeout";
            } else if (error.getClass().equals(c.a.b.m.class)) {
                message = "Failed to connect server";
            }
        } else {
            String result = new String(networkResponse.b);

            try {
                JSONObject response = new JSONObject(result);

                String status = response.getString("status");
                String msg = response.getString("message");

                Log.e("Error Status", status);
                Log.e("Error Message", msg);

                if (networkResponse.a == 404) {
                    message = "Resource not found";
                } else if (networkResponse.a == 401) {
                    message = msg + " Please login again";
                } else if (networkResponse.a == 400) {
                    message = msg + " Check your inputs";
                } else if (networkResponse.a == 500) {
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
