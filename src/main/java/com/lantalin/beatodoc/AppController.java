/*
 * Keeps process-wide state behind a singleton that init builds from the application context. It
 * lazily creates one Volley queue whose HurlStack passes every URL through rewriteUrl before
 * connecting. It stores the doctor profile as JSON in shared preferences, copying the public
 * fields of DoctorProfile both ways by reflection, and getSession derives its credentials from
 * that stored profile. The static dialog helpers share one loading-dialog field. init must run
 * before getInstance, getUser, saveUser, getSession or getAppVersion, since these dereference
 * instance.
 */
package com.lantalin.beatodoc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

import app.home.model.DoctorProfile;

/**
 * The app's shared state, started by {@link ClinicApplication}: the one Volley queue, the stored
 * doctor, and the dialogs every screen shares.
 * When the system property {@code api.base} is set (e.g. {@code http://127.0.0.1:8089}), the scheme
 * and host of every request URL are replaced by it.
 */
public class AppController {

    /**
     * Names the preferences file, the same name that HomeActivity reads the push token from and
     * that AppUtils.savePreference writes to.
     */
    private static final String PREFS = "beato_doc";
    private static final String KEY_USER = "user";

    /**
     * Null until init runs; every static method that goes through instance.context throws a
     * NullPointerException before then.
     */
    private static AppController instance;
    /**
     * Static, so at most one loading dialog is tracked for all screens; showing a new one
     * dismisses the previous one, whichever screen showed it.
     */
    private static ProgressDialog progressDialog;

    private final Context context;
    private RequestQueue requestQueue;

    /** The meal a glucose reading was taken at, with the label the readings carry. */
    public enum MealType {
        FASTING("Fasting"), POST_BREAKFAST("Post Breakfast"), POST_LUNCH("Post Lunch"), POST_DINNER("Post Dinner"),
        PRE_LUNCH("Pre Lunch"), PRE_DINNER("Pre Dinner"), RANDOM("Random");

        public final String label;

        MealType(String label) {
            this.label = label;
        }
    }

    /** The credentials of the signed-in doctor's session. */
    public static class Session {
        /**
         * Both fields stay null when no doctor is stored.
         */
        public String username;
        public String password;
    }

    private AppController(Context context) {
        this.context = context;
    }

    /**
     * Keeps only the application context, so the singleton never holds an activity. It also drops
     * any loading dialog left over from an earlier init.
     */
    static void init(Context context) {
        instance = new AppController(context.getApplicationContext());
        progressDialog = null;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Builds the queue on the first call and reuses it afterwards. The rewriter is applied to each
     * request's URL as HurlStack opens the connection.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new HurlStack(AppController::rewriteUrl));
        }
        return requestQueue;
    }

    public static String rewriteUrl(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Sets the tag before add, so the request can be cancelled by tag as soon as it is queued.
     */
    public <T> void addToRequestQueueWithTag(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /** The stored doctor, or null before sign-in. */
    public static DoctorProfile getUser() {
        // A missing key means nothing has been saved yet.
        String json = instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            DoctorProfile user = new DoctorProfile();
            // Every public field found as a key gets that key's getString value. getString turns
            // numbers and booleans into text, so the mapping expects String fields. Keys that are
            // absent leave the field at its default, and JSON that cannot be parsed gives null,
            // just like no stored doctor.
            for (Field field : DoctorProfile.class.getFields()) {
                if (object.has(field.getName())) {
                    field.set(user, object.getString(field.getName()));
                }
            }
            return user;
        } catch (JSONException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Writes each public field under its own name. JSONObject.put with a null value stores no key,
     * so null fields are left out and getUser leaves them at their defaults. Reflection or JSON
     * failures become an IllegalStateException. apply writes to disk in the background, but the
     * in-memory preferences change at once, so a getUser right after this sees the new profile.
     */
    public static void saveUser(DoctorProfile user) {
        JSONObject object = new JSONObject();
        try {
            for (Field field : DoctorProfile.class.getFields()) {
                object.put(field.getName(), field.get(user));
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences.Editor editor = instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_USER, object.toString()).apply();
    }

    /** The session of the stored doctor: the doctor's id and phone. */
    public static Session getSession() {
        // Never returns null; a missing or unreadable stored profile yields a Session with both
        // fields null.
        DoctorProfile user = getUser();
        Session session = new Session();
        if (user != null) {
            session.username = user.id;
            session.password = user.phone;
        }
        return session;
    }

    /** Shows the loading dialog, or hides it when show is false. */
    public static void showLoading(Context context, String message, boolean show) {
        // Any showing dialog is dismissed and the field cleared first, so a call with show false
        // just hides it. A new dialog is shown only for a non-finishing Activity, so an
        // application context can only hide. It is not cancelable, so back cannot close it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (show && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Behaves exactly like showAlert.
     */
    public static void showValidationDialog(String title, String message, Activity activity) {
        showAlert(title, message, activity);
    }

    /** A message whose OK leads back to the home screen. */
    public static void showValidationDialogGoHome(String title, String message, Activity activity) {
        // Returns without a dialog for a null or finishing activity, like every dialog helper
        // here, since showing one on a finishing window would fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    // CLEAR_TOP brings back an existing HomeActivity in the task and removes the
                    // screens above it. The current activity then also finishes itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }).show();
    }

    /**
     * The OK button has no listener, so it only dismisses the alert.
     */
    public static void showAlert(String title, String message, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Explains a denied permission; the button opens the app's settings, where it can be granted. */
    public static void showRequestDialog(Activity activity, String message, String buttonText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The settings intent is aimed at this app through a "package:" URI built from the
        // activity's package name.
        new AlertDialog.Builder(activity).setTitle(R.string.alert).setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }

    /**
     * The keyboard is hidden through the given view's window token; a null view or a missing input
     * manager does nothing.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the versionName from this app's own package info, or an empty string if the lookup
     * fails.
     */
    public static String getAppVersion() {
        try {
            return instance.context.getPackageManager().getPackageInfo(instance.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The number in the text, or 0 when it is not a whole number. */
    public static int parseIntSafe(String text) {
        // Converts " 42 " to 42 after trimming. "4.5", "" and "3000000000" (beyond int range)
        // throw NumberFormatException, and null throws a NullPointerException at trim; all of
        // these return 0.
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
