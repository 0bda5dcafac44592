/*
 * Sends a POST that asks the server to start a call for an appointment, with the channel and
 * appointment id in the body. It reports success or failure through the CallStartListener given to
 * the constructor. The request's listeners read this controller's public listener field when the
 * reply arrives.
 */
package app.appointment.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.lantalin.beatodoc.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class StartCallController {

    public interface CallStartListener{
        void onSuccess();
        void onFailure();
    }
    public CallStartListener listener;

    public StartCallController(CallStartListener listener){
        this.listener = listener;
    }

    public void startCall(String channel,String id){
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("channel",channel);
            dataObject.put("apptid",id);
            Log.d("request_start_call",dataObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            StartCallRequest startCallRequest = new StartCallRequest(this,com.android.volley.Request.Method.POST, "https://ws.telehealth.example/startCallV2", dataObject,new StartCallResponseListener(this),new StartCallErrorListener(this));
            // Sets a 15000 ms initial timeout, with Volley's default retry count and backoff
            // multiplier.
            startCallRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(startCallRequest);
        }catch (Exception e){
            listener.onFailure();
            e.printStackTrace();
        }

    }
}
