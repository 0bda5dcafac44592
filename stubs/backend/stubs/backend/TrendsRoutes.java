package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The stand-in backend's paths for the patient's health data: POST /getTrendsDocV2, type
 * "journal" (one entry per day, newest first; "all" pages back from lastdate) or "trends" (one
 * series per kind, oldest first), both with the summary of the range. Readings are under "health"
 * in the state, one patient each; a seed reading's "daysAgo" becomes its date when the paths are
 * registered.
 */
public final class TrendsRoutes {

    static final int PAGE_DAYS = 5;

    private TrendsRoutes() {
    }

    public static void register(Backend backend) throws JSONException {
        JSONArray patients = backend.list("health");
        for (int i = 0; i < patients.length(); i++) {
            for (JSONObject reading : items(patients.getJSONObject(i).getJSONArray("readings"))) {
                if (reading.has("daysAgo")) {
                    reading.put("date", LocalDate.now().minusDays(reading.getInt("daysAgo")).toString());
                    reading.remove("daysAgo");
                }
            }
        }
        backend.route("/getTrendsDocV2", call -> reply(backend, call));
    }

    static JSONObject reply(Backend backend, Backend.Call call) throws JSONException {
        if (backend.doctor(call) == null) {
            return Backend.failed("Please sign in again");
        }
        JSONObject patient = backend.find("health", "userid", call.param("userid"));
        List<JSONObject> all = patient == null ? new ArrayList<>() : items(patient.getJSONArray("readings"));
        all.sort((a, b) -> (a.optString("date") + a.optString("time")).compareTo(b.optString("date") + b.optString("time")));
        TreeSet<String> days = new TreeSet<>();
        String format = call.param("format");
        if (format.equals("all")) {
            String before = call.param("lastdate");
            for (JSONObject reading : all) {
                if (before == null || before.isEmpty() || reading.getString("date").compareTo(before) < 0) {
                    days.add(reading.getString("date"));
                }
            }
            while (days.size() > PAGE_DAYS) {
                days.pollFirst();
            }
        } else {
            for (int i = format.equals("week") ? 6 : 0; i >= 0; i--) {
                days.add(LocalDate.now().minusDays(i).toString());
            }
        }
        List<JSONObject> readings = new ArrayList<>();
        for (JSONObject reading : all) {
            if (days.contains(reading.getString("date"))) {
                readings.add(reading);
            }
        }
        JSONObject reply = summary(readings, patient);
        if (call.param("type").equals("journal")) {
            JSONArray journals = new JSONArray();
            for (String day : days.descendingSet()) {
                journals.put(journalDay(day, readings));
            }
            return reply.put("journals", journals);
        }
        JSONObject glucose = new JSONObject().put("trend", "blood glucose")
                .put("all", series(readings, "glucose", ""))
                .put("fasting", series(readings, "glucose", "Fasting"))
                .put("premeal", series(readings, "glucose", "Pre"))
                .put("postmeal", series(readings, "glucose", "Post"));
        JSONObject pressure = new JSONObject().put("trend", "blood pressure")
                .put("systolic", series(readings, "bp", "systolic"))
                .put("diastolic", series(readings, "bp", "diastolic"));
        return reply.put("trends", new JSONArray().put(glucose)
                .put(daily("steps", days, readings)).put(daily("calories", days, readings))
                .put(pressure).put(series(readings, "weight", null).put("trend", "weight")));
    }

    /** HbA1c estimated from the mean fasting glucose, BMI from the last weight, readings in and out of 70-180 mg/dL, the last reading. */
    static JSONObject summary(List<JSONObject> readings, JSONObject patient) throws JSONException {
        double fastingSum = 0;
        int fasting = 0, in = 0, out = 0;
        String bmi = "0", title = "No readings in this period";
        for (JSONObject reading : readings) {
            if (reading.getString("kind").equals("glucose")) {
                double value = reading.getDouble("reading");
                if (value >= 70 && value <= 180) {
                    in++;
                } else {
                    out++;
                }
                if (reading.getString("readingtime").equals("Fasting")) {
                    fastingSum += value;
                    fasting++;
                }
                title = "Last reading: " + reading.getString("reading") + " mg/dL on " + reading.getString("date");
            } else if (reading.getString("kind").equals("weight") && patient.has("height_cm")) {
                double metres = patient.getDouble("height_cm") / 100;
                bmi = String.valueOf(Math.round(reading.getDouble("reading") / (metres * metres)));
            }
        }
        String hba1c = fasting == 0 ? "0" : String.format(java.util.Locale.US, "%.1f", (fastingSum / fasting + 46.7) / 28.7);
        return new JSONObject().put("hba1c", hba1c).put("bmi", bmi).put("inrange", String.valueOf(in))
                .put("outrange", String.valueOf(out)).put("title", title);
    }

    static JSONObject journalDay(String day, List<JSONObject> readings) throws JSONException {
        JSONObject entry = new JSONObject().put("date", day).put("steps", 0).put("calories", 0);
        JSONArray glucose = new JSONArray(), weight = new JSONArray(), pressure = new JSONArray();
        for (JSONObject reading : readings) {
            if (!reading.getString("date").equals(day)) {
                continue;
            }
            String kind = reading.getString("kind");
            if (kind.equals("steps") || kind.equals("calories")) {
                entry.put(kind, entry.getInt(kind) + reading.getInt("reading"));
            } else if (kind.equals("glucose")) {
                glucose.put(new JSONObject().put("id", readings.indexOf(reading) + 1).put("readingtime", reading.getString("readingtime"))
                        .put("reading", reading.getString("reading")).put("time", reading.getString("time"))
                        .put("notes", reading.optString("notes")));
            } else if (kind.equals("weight")) {
                weight.put(new JSONObject().put("reading", reading.getString("reading")).put("time", reading.getString("time")));
            } else {
                pressure.put(new JSONObject().put("systolic", reading.getInt("systolic"))
                        .put("diastolic", reading.getInt("diastolic")).put("time", reading.getString("time")));
            }
        }
        return entry.put("blood_glucose", glucose).put("weight", weight).put("blood_pressure", pressure);
    }

    /** The readings of a kind as recorddetails; glucose keeps those whose meal label starts with the filter, bp reads the field the filter names. */
    static JSONObject series(List<JSONObject> readings, String kind, String filter) throws JSONException {
        JSONArray details = new JSONArray();
        for (JSONObject reading : readings) {
            if (!reading.getString("kind").equals(kind)) {
                continue;
            }
            JSONObject detail = new JSONObject().put("date", reading.getString("date"));
            if (kind.equals("glucose")) {
                String meal = reading.getString("readingtime");
                if (!meal.startsWith(filter)) {
                    continue;
                }
                detail.put("reading", reading.getString("reading")).put("readingtime", meal);
            } else {
                detail.put("reading", kind.equals("bp") ? reading.getString(filter) : reading.getString("reading"));
            }
            details.put(detail);
        }
        return new JSONObject().put("recorddetails", details);
    }

    /** The day's total of steps or calories, for each day of the range that has one. */
    static JSONObject daily(String kind, TreeSet<String> days, List<JSONObject> readings) throws JSONException {
        JSONArray details = new JSONArray();
        for (String day : days) {
            int total = 0;
            boolean found = false;
            for (JSONObject reading : readings) {
                if (reading.getString("kind").equals(kind) && reading.getString("date").equals(day)) {
                    total += reading.getInt("reading");
                    found = true;
                }
            }
            if (found) {
                details.put(new JSONObject().put("reading", String.valueOf(total)).put("date", day));
            }
        }
        return new JSONObject().put("trend", kind).put("recorddetails", details);
    }

    static List<JSONObject> items(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }
}
