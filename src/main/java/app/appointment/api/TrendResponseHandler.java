/*
 * Turns a trend reply into summary strings stored on the holder plus a list of TrendItem objects,
 * one per recognised entry in trends, and passes both to holder.callback. The five summary fields
 * are read first. Then each trends entry is dispatched on its trend string to a branch with its
 * own layout: blood glucose fills up to four sub-series, steps, calories and weight fill parallel
 * value and date arrays, and blood pressure fills lists of value and label items. Entries with any
 * other trend string are ignored. The indicator is hidden before either outcome, and any exception
 * during parsing discards the partial list and calls onError instead of onSuccess.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import app.home.model.TrendItem;

import com.android.volley.Response;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a trend response into one TrendItem per known trend kind and hands them, with the summary
 * fields, to the holder's callback.
 */
public class TrendResponseHandler implements Response.Listener<JSONObject> {
    /**
     * Both receives the summary strings and carries the callback; its fields are written as
     * parsing goes and stay set even if parsing later fails and onError runs.
     */
    public final TrendHolder holder;
    /**
     * Used only to read the loading text and hide the indicator.
     */
    public final Context context;


    public TrendResponseHandler(TrendHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    /**
     * Reached only for successful HTTP replies; this class implements only Response.Listener, so
     * network errors are handled elsewhere.
     */
    @Override
    public void onResponse(JSONObject response) {

        try {
            // Items are added in the order their trends entries appear; a trend kind that appears
            // twice yields two items.
            ArrayList<TrendItem> trendItemArrayList = new ArrayList<TrendItem>();

            if (response.has("err_code")) {

            }

            // These five keys are required; a missing one throws, which sends the whole response
            // to onError.
            holder.hba1c = response.getString("hba1c");
            holder.bmi = response.getString("bmi");
            holder.inRange = response.getString("inrange");
            holder.outRange = response.getString("outrange");
            holder.title = response.getString("title");

            // disclaimer is optional and is not passed to onSuccess.
            if (response.has("disclaimer"))
                holder.disclaimer = response.getString("disclaimer");

            // Without trends the list stays empty, and onSuccess still runs with the summary
            // fields.
            if (response.has("trends")) {
                JSONArray respjsonarry = response.getJSONArray("trends");
                for (int i = 0; i < respjsonarry.length(); i++) {
                    // Each entry needs a trend string; a missing one throws, and the whole reply
                    // goes to onError.
                    JSONObject objarr = respjsonarry.getJSONObject(i);

                    // Trend strings are matched exactly and in this order; any difference in case
                    // or spacing matches no branch, and the entry is skipped.
                    if (objarr.getString("trend").equals("blood glucose")) {
                        TrendItem trendItem = new TrendItem();
                        trendItem.trendCategory = "blood glucose";

                        // Each of all, fasting, premeal and postmeal is optional; an absent one
                        // leaves that list unset on the TrendItem, while a present one must
                        // contain a recorddetails array.
                        if (objarr.has("all")) {
                            JSONObject objall = objarr.getJSONObject("all");
                            // The sub-series list always holds one TrendItem whose three arrays
                            // carry all the readings, not one item per reading.
                            trendItem.overalldata = new ArrayList<TrendItem>();
                            JSONArray respjsonarry_glucose_all = objall.getJSONArray("recorddetails");
                            TrendItem trendGlucoseider = new TrendItem();
                            // The arrays are sized to the full recorddetails length, zero readings
                            // included.
                            trendGlucoseider.trendValue = new String[respjsonarry_glucose_all.length()];
                            trendGlucoseider.valueGivenDate = new String[respjsonarry_glucose_all.length()];
                            trendGlucoseider.valueGivenTime = new String[respjsonarry_glucose_all.length()];

                            for (int j = 0; j < respjsonarry_glucose_all.length(); j++) {

                                // The zero check compares the exact string, so a reading sent as 0
                                // or 0.00 is kept.
                                JSONObject objarr_glucose_all = respjsonarry_glucose_all.getJSONObject(j);

                                // A zero reading is skipped.
                                if (!"0.0".equals(objarr_glucose_all.getString("reading"))) {
                                    // A skipped index stays null in all three arrays, so positions
                                    // still match recorddetails; for example, readings 5.4, 0.0,
                                    // 6.1 give trendValue [5.4, null, 6.1] with length 3.
                                    trendGlucoseider.trendValue[j] = objarr_glucose_all.getString("reading");
                                    trendGlucoseider.valueGivenDate[j] = objarr_glucose_all.getString("date");
                                    trendGlucoseider.valueGivenTime[j] = objarr_glucose_all.getString("readingtime");
                                }


                            }

                            trendItem.overalldata.add(trendGlucoseider);
                        }

                        if (objarr.has("fasting")) {
                            JSONObject objfast = objarr.getJSONObject("fasting");
                            trendItem.fasting = new ArrayList<TrendItem>();
                            JSONArray respjsonarry_glucose_fast = objfast.getJSONArray("recorddetails");

                            TrendItem trendGlucoseider_fast = new TrendItem();
                            trendGlucoseider_fast.trendValue = new String[respjsonarry_glucose_fast.length()];
                            trendGlucoseider_fast.valueGivenDate = new String[respjsonarry_glucose_fast.length()];
                            trendGlucoseider_fast.valueGivenTime = new String[respjsonarry_glucose_fast.length()];

                            for (int j = 0; j < respjsonarry_glucose_fast.length(); j++) {

                                JSONObject objarr_glucose_fast = respjsonarry_glucose_fast.getJSONObject(j);

                                // The same exact-string zero filter and index alignment apply as
                                // for the all series.
                                if (!"0.0".equals(objarr_glucose_fast.getString("reading"))) {
                                    trendGlucoseider_fast.trendValue[j] = objarr_glucose_fast.getString("reading");
                                    trendGlucoseider_fast.valueGivenDate[j] = objarr_glucose_fast.getString("date");
                                    trendGlucoseider_fast.valueGivenTime[j] = objarr_glucose_fast.getString("readingtime");
                                }


                            }

                            trendItem.fasting.add(trendGlucoseider_fast);
                        }

                        if (objarr.has("premeal")) {
                            JSONObject objpremeal = objarr.getJSONObject("premeal");
                            trendItem.premeal = new ArrayList<TrendItem>();
                            JSONArray respjsonarry_glucose_premeal = objpremeal.getJSONArray("recorddetails");

                            TrendItem trendGlucoseider_premeal = new TrendItem();
                            trendGlucoseider_premeal.trendValue = new String[respjsonarry_glucose_premeal.length()];
                            trendGlucoseider_premeal.valueGivenDate = new String[respjsonarry_glucose_premeal.length()];
                            trendGlucoseider_premeal.valueGivenTime = new String[respjsonarry_glucose_premeal.length()];

                            for (int j = 0; j < respjsonarry_glucose_premeal.length(); j++) {

                                JSONObject objarr_glucose_premeal = respjsonarry_glucose_premeal.getJSONObject(j);

                                if (!"0.0".equals(objarr_glucose_premeal.getString("reading"))) {
                                    trendGlucoseider_premeal.trendValue[j] = objarr_glucose_premeal.getString("reading");
                                    trendGlucoseider_premeal.valueGivenDate[j] = objarr_glucose_premeal.getString("date");
                                    trendGlucoseider_premeal.valueGivenTime[j] = objarr_glucose_premeal.getString("readingtime");

                                }


                            }

                            trendItem.premeal.add(trendGlucoseider_premeal);
                        }


                        if (objarr.has("postmeal")) {
                            JSONObject objpostmeal = objarr.getJSONObject("postmeal");
                            trendItem.postmeal = new ArrayList<TrendItem>();
                            JSONArray respjsonarry_glucose_postmeal = objpostmeal.getJSONArray("recorddetails");

                            TrendItem trendGlucoseider_postmeal = new TrendItem();
                            trendGlucoseider_postmeal.trendValue = new String[respjsonarry_glucose_postmeal.length()];
                            trendGlucoseider_postmeal.valueGivenDate = new String[respjsonarry_glucose_postmeal.length()];
                            trendGlucoseider_postmeal.valueGivenTime = new String[respjsonarry_glucose_postmeal.length()];


                            for (int j = 0; j < respjsonarry_glucose_postmeal.length(); j++) {
                                JSONObject objarr_glucose_postmeal = respjsonarry_glucose_postmeal.getJSONObject(j);
                                if (!"0.0".equals(objarr_glucose_postmeal.getString("reading"))) {
                                    trendGlucoseider_postmeal.trendValue[j] = objarr_glucose_postmeal.getString("reading");
                                    trendGlucoseider_postmeal.valueGivenDate[j] = objarr_glucose_postmeal.getString("date");
                                    trendGlucoseider_postmeal.valueGivenTime[j] = objarr_glucose_postmeal.getString("readingtime");
                                }

                            }

                            trendItem.postmeal.add(trendGlucoseider_postmeal);
                        }

                        // The glucose item is added even when none of the four sub-series is
                        // present.
                        trendItemArrayList.add(trendItem);
                        Log.e("GET_TREND", "" + objarr.optString("trend"));
                    } else if (objarr.getString("trend").equals("steps")) {
                        TrendItem trendItem = new TrendItem();
                        trendItem.trendCategory = "steps";


                        {
                            // Steps data sits directly under recorddetails on the entry and is
                            // required; there is no time array, so valueGivenTime stays unset.
                            JSONArray respjsonarry_steps = objarr.getJSONArray("recorddetails");
                            trendItem.trendValue = new String[respjsonarry_steps.length()];
                            trendItem.valueGivenDate = new String[respjsonarry_steps.length()];
                            for (int j = 0; j < respjsonarry_steps.length(); j++) {

                                JSONObject objarr_steps = respjsonarry_steps.getJSONObject(j);
                                // As in the glucose loops, a "0" reading is skipped.
                                if (!"0".equals(objarr_steps.getString("reading"))) {
                                    // The filter string here is 0, not 0.0, so a step reading sent
                                    // as 0.0 is kept.
                                    trendItem.trendValue[j] = objarr_steps.getString("reading");
                                    trendItem.valueGivenDate[j] = objarr_steps.getString("date");
                                }

                            }
                        }

                        trendItemArrayList.add(trendItem);
                        Log.e("GET_TREND", "" + objarr.optString("trend"));
                    } else if (objarr.getString("trend").equals("calories")) {
                        TrendItem trendItem = new TrendItem();
                        trendItem.trendCategory = "calories";


                        {
                            // Calories follows the steps layout and filter exactly, including a
                            // null at each skipped index.
                            JSONArray respjsonarry_calories = objarr.getJSONArray("recorddetails");
                            trendItem.trendValue = new String[respjsonarry_calories.length()];
                            trendItem.valueGivenDate = new String[respjsonarry_calories.length()];
                            for (int j = 0; j < respjsonarry_calories.length(); j++) {

                                JSONObject objarr_calories = respjsonarry_calories.getJSONObject(j);
                                if (!"0".equals(objarr_calories.getString("reading"))) {
                                    trendItem.trendValue[j] = objarr_calories.getString("reading");
                                    trendItem.valueGivenDate[j] = objarr_calories.getString("date");
                                }

                            }
                        }

                        trendItemArrayList.add(trendItem);
                        Log.e("GET_TREND", "" + objarr.optString("trend"));
                    } else if (objarr.getString("trend").equals("blood pressure")) {
                        TrendItem trendItem = new TrendItem();

                        trendItem.trendCategory = "blood pressure";

                        // Blood pressure has its own shape: one TrendItem per reading, with the
                        // reading in value, the date in label, and no zero filter.
                        if (objarr.has("systolic")) {
                            trendItem.systolic = new ArrayList<TrendItem>();
                            JSONObject objbp_sys = objarr.getJSONObject("systolic");


                            JSONArray respjsonarry_bp_systolic = objbp_sys.getJSONArray("recorddetails");


                            for (int j = 0; j < respjsonarry_bp_systolic.length(); j++) {
                                TrendItem trendpresrider = new TrendItem();
                                JSONObject objarr_bp_systolic = respjsonarry_bp_systolic.getJSONObject(j);
                                trendpresrider.value = objarr_bp_systolic.getString("reading");
                                trendpresrider.label = objarr_bp_systolic.getString("date");
                                trendItem.systolic.add(trendpresrider);
                            }
                        }

                        if (objarr.has("diastolic")) {
                            // Diastolic readings go into the field named distolic; the systolic
                            // and diastolic lists are filled separately and may differ in length.
                            trendItem.distolic = new ArrayList<TrendItem>();
                            JSONObject objbp_dia = objarr.getJSONObject("diastolic");

                            JSONArray respjsonarry_bp_diastolic = objbp_dia.getJSONArray("recorddetails");

                            for (int j = 0; j < respjsonarry_bp_diastolic.length(); j++) {
                                TrendItem trendpresrider = new TrendItem();
                                JSONObject objarr_bp_diastolic = respjsonarry_bp_diastolic.getJSONObject(j);
                                trendpresrider.value = objarr_bp_diastolic.getString("reading");
                                trendpresrider.label = objarr_bp_diastolic.getString("date");

                                trendItem.distolic.add(trendpresrider);


                            }

                        }

                        trendItemArrayList.add(trendItem);
                        Log.e("GET_TREND", "" + objarr.optString("trend"));
                    } else if (objarr.getString("trend").equals("weight")) {
                        TrendItem trendItem = new TrendItem();
                        trendItem.trendCategory = "weight";


                        {


                            // Weight uses the steps layout but keeps every reading, zero included,
                            // so its arrays have no null gaps; unlike the other branches, it
                            // writes no GET_TREND log.
                            JSONArray respjsonarry_weight = objarr.getJSONArray("recorddetails");
                            trendItem.trendValue = new String[respjsonarry_weight.length()];
                            trendItem.valueGivenDate = new String[respjsonarry_weight.length()];

                            for (int j = 0; j < respjsonarry_weight.length(); j++) {

                                JSONObject objarr_weight = respjsonarry_weight.getJSONObject(j);

                                trendItem.trendValue[j] = objarr_weight.getString("reading");
                                trendItem.valueGivenDate[j] = objarr_weight.getString("date");

                            }
                        }


                        trendItemArrayList.add(trendItem);
                    }

                }
            }

            // The indicator is hidden before the callback, so it is gone whatever the callback
            // does next.
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            // The summary values passed here are the ones just stored on the holder above.
            holder.callback.onSuccess(trendItemArrayList, holder.hba1c, holder.bmi, holder.inRange, holder.outRange, holder.title);

        } catch (Exception e) {
            // Any JSON or array error from above lands here; the partly built list is dropped, and
            // the callback gets no detail.
            e.printStackTrace();
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            holder.callback.onError();
        }
    }
}
