/*
 * Parses the programmes reply into a list of programme names plus the last selected programme,
 * then reports to the holder's callback. A "failed" status whose "messege" contains "None found"
 * gives onNoProgrammes, and any other failure gives onFailure. A successful reply with a
 * "programmes" array gives onProgrammesLoaded. Exceptions while reading the reply also end in
 * onFailure.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgrammesResponseListener implements com.android.volley.Response.Listener {

    public final ProgrammesHolder holder;
    public final Context context;

    public ProgrammesResponseListener(ProgrammesHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        Log.d("response_programmes",response.toString());
        try{
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            // A reply with no "status" key, or a success reply without "programmes", invokes no
            // callback.
            if(response.has("status")){
                if(response.getString("status").equals("failed")){
                    if(response.getString("messege").contains("None found")){
                        this.holder.callback.onNoProgrammes();
                    }else{
                        this.holder.callback.onFailure();
                    }
                }else{
                    if (response.has("programmes")){
                        JSONArray jsonArray = response.getJSONArray("programmes");
                        ArrayList<String> programmes  = new ArrayList<>();
                        // Each element must be an object with a "name"; for example
                        // [{"name":"A"},{"name":"B"}] yields the list [A, B].
                        for(int i = 0; i < jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            programmes.add(jsonObject.getString("name"));
                        }
                        // An absent or empty "last_prg_selected" falls back to "No Program" as the
                        // selection handed to the callback.
                        if(response.has("last_prg_selected") && response.getString("last_prg_selected") != null && !response.getString("last_prg_selected").equals("")){
                            this.holder.callback.onProgrammesLoaded(programmes,response.getString("last_prg_selected"));
                        }else{
                            this.holder.callback.onProgrammesLoaded(programmes,"No Program");
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            this.holder.callback.onFailure();
        }
    }
}
