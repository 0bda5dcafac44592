/*
 * Requests an SMS one-time password for a phone number and reports the outcome through
 * OtpCallback. sendOtp shows the loading indicator, builds a JSON body with the phone, country
 * code, platform, stored token and a fixed hash value, and queues a POST. The response handler,
 * the error handler and a catch around queueing each call showLoading with false before reaching
 * the callback.
 */
package app.appointment.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpSender {
    public OtpCallback callback;

    public OtpSender(OtpCallback callback){
        this.callback = callback;
    }

    /**
     * Returns as soon as the request is queued; the result arrives later through the callback.
     */
    public void sendOtp(final Context context, String phno, String isdcode) {
        AppController.showLoading(context, context.getString(R.string.str_loading), true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isdcode",isdcode);
            jsonObject.put("phone",phno);
            jsonObject.put("os","Android");
            jsonObject.put("type","sms");
            SharedPreferences sharedPreferences = context.getSharedPreferences("beato_doc", Context.MODE_PRIVATE);
            // The token defaults to na when none has been stored.
            String tokenId = sharedPreferences.getString("token", "na");
            jsonObject.put("token", tokenId);
            jsonObject.put("hashvalue","JmmhHVVxXUW");
            Log.d("request_login",jsonObject.toString());
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with the fields put so far.
            e.printStackTrace();
        }
        try {

            com.android.volley.toolbox.JsonObjectRequest jsonobj = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.service.example/docotp", jsonObject, new com.android.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The cast relies on JsonObjectRequest delivering a JSONObject.
                    JSONObject jsonObject = (JSONObject) response;

                    try {
                        // the response carries the OTP, so only its status is logged
                        Log.d("request_login", jsonObject.optString("status"));
                        AppController.showLoading(context, context.getString(R.string.str_loading), false);

                        if (jsonObject.has("status")) {
                            // Only the exact status value failed is treated as failure.
                            if (jsonObject.getString("status").equals("failed")) {
                                callback.onFailure();

                            } else {
                                if (jsonObject.has("data")) {
                                    JSONObject dataObj = jsonObject.getJSONObject("data");

                                    // getString throws if otp is missing, which goes to the catch
                                    // and onFailure instead of onOtpSent.
                                    String otp = dataObj.getString("otp");

                                    callback.onOtpSent();

                                }
                            }

                        }
                    } catch (Exception e) {
                        AppController.showLoading(context, context.getString(R.string.str_loading), false);
                        e.printStackTrace();

                        callback.onFailure();

                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    AppController.showLoading(context, context.getString(R.string.str_loading), false);
                    callback.onFailure();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // This request sends only a JSON content type and no Authorization header,
                    // unlike the signed requests.
                    return AuthHeaders.headerMap("Content-Type", "application/json; charset=utf-8");
                }
            };
            // Uses a 15000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueueWithTag(jsonobj,"otp");

        } catch (Exception e) {

            // Covers exceptions while building or queueing the request, so the indicator shown at
            // the start is still closed.
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            callback.onFailure();

            e.printStackTrace();
        }
    }

    public interface OtpCallback{
        void onFailure();
        void onOtpSent();
    }
}
