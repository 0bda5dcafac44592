/*
 * Parses the journal reply into a list of daily JournalEntry objects and hands it, with the
 * summary figures, to the holder's callback. Summary keys are copied into the shared JournalHolder
 * only when present, so a missing key leaves the value from an earlier reply on the same holder.
 * Every exit calls showLoading with false. Any exception outside the weight block turns the whole
 * reply into onFailure, so one malformed day discards all days.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import app.appointment.model.BloodPressureEntry;
import app.appointment.model.JournalEntry;
import app.appointment.model.ReadingEntry;
import app.appointment.model.WeightEntry;

import com.android.volley.Response;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JournalResponseListener implements Response.Listener<JSONObject> {
    public final JournalHolder holder;
    public final Context context;
    public JournalResponseListener(JournalHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        try {
            Log.e("journal","https://api.service.example/getTrendsDocV2" + "\n" + "response: " + jsonObject.toString());

            ArrayList<JournalEntry> journal = new ArrayList<>();

            // An error reply is a failure, not an empty journal.
            if (jsonObject.has("err_code")) {
                AppController.showLoading(context, context.getString(R.string.str_loading), false);
                holder.callback.onFailure();
                return;
            }
            // Example: a reply with hba1c but no bmi updates hba1c and keeps bmi as it was, which
            // is null on a fresh holder.
            if(jsonObject.has("hba1c")) {
                holder.hba1c = jsonObject.getString("hba1c");
            }
            if(jsonObject.has("bmi")) {
                holder.bmi = jsonObject.getString("bmi");
            }
            if(jsonObject.has("inrange")) {
                holder.inRange = jsonObject.getString("inrange");
            }
            if(jsonObject.has("outrange")) {
                holder.outRange = jsonObject.getString("outrange");
            }
            if(jsonObject.has("title")) {
                holder.title = jsonObject.getString("title");
            }
            if(jsonObject.has("disclaimer")) {
                holder.disclaimer = jsonObject.getString("disclaimer");
            }
            // Without a journals key the callback still gets onSuccess, with an empty list.
            if(jsonObject.has("journals")) {
                JSONArray jsonArray = jsonObject.getJSONArray("journals");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject dataObj = jsonArray.getJSONObject(i);

                    JournalEntry journalEntry = new JournalEntry();

                    // date, steps and calories are required on every day; a missing key or a value
                    // getInt cannot read as a number fails the whole reply.
                    journalEntry.date = dataObj.getString("date");
                    journalEntry.steps = dataObj.getInt("steps");
                    journalEntry.calories = dataObj.getInt("calories");

                    // Weight is the only section with its own catch. A bad weight item stops the
                    // weight loop but keeps the readings added before it and lets the rest of the
                    // day parse. When there is no weight key, weightReadings is not assigned here.
                    try {
                        if(dataObj.has("weight")){
                            JSONArray weightArray = dataObj.getJSONArray("weight");
                            journalEntry.weightReadings = new ArrayList<>();
                            for (int j = 0; j < weightArray.length(); j++) {
                                JSONObject wtObj = weightArray.getJSONObject(j);
                                WeightEntry weightEntry = new WeightEntry(wtObj.getString("reading"));
                                weightEntry.time = wtObj.getString("time");
                                journalEntry.weightReadings.add(weightEntry);
                            }
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    // Every day must carry a blood_glucose array; a day without one fails the
                    // whole reply.
                    JSONArray bloodGlucoseArray = dataObj.getJSONArray("blood_glucose");
                    journalEntry.glucoseReadings = new ArrayList<>();
                    for (int j = 0; j < bloodGlucoseArray.length(); j++) {
                        JSONObject innerDataObj = bloodGlucoseArray.getJSONObject(j);
                        ReadingEntry readingEntry = new ReadingEntry();
                        // The id value is discarded, but a missing or non-integer id still throws
                        // and fails the reply.
                        innerDataObj.getInt("id");
                        readingEntry.readingType = innerDataObj.getString("readingtime");
                        readingEntry.value = innerDataObj.getString("reading");
                        readingEntry.time = innerDataObj.getString("time");
                        readingEntry.notes = innerDataObj.getString("notes");
                        journalEntry.glucoseReadings.add(readingEntry);
                    }

                    // Blood pressure is optional; when it is absent, bpReadings is not assigned
                    // here.
                    if(dataObj.has("blood_pressure")){
                        JSONArray bloodPressure = dataObj.getJSONArray("blood_pressure");
                        journalEntry.bpReadings = new ArrayList<>();
                        for (int j = 0; j < bloodPressure.length(); j++) {
                            JSONObject bpObj = bloodPressure.getJSONObject(j);
                            BloodPressureEntry bloodPressureEntry = new BloodPressureEntry();
                            bloodPressureEntry.systolic = bpObj.getInt("systolic");
                            bloodPressureEntry.diastolic = bpObj.getInt("diastolic");
                            bloodPressureEntry.time  = bpObj.getString("time");
                            journalEntry.bpReadings.add(bloodPressureEntry);
                        }
                    }

                    // Entries keep the order of the journals array.
                    journal.add(journalEntry);
                }
            }

            // Called before onSuccess, as on the error and failure exits.
            AppController.showLoading(context, context.getString(R.string.str_loading), false);


            holder.callback.onSuccess(journal, holder.hba1c, holder.bmi, holder.inRange, holder.outRange, holder.title);

        } catch (Exception e) {
            e.printStackTrace();
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            holder.callback.onFailure();
        }

    }
}
