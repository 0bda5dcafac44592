package com.lantalin.beatodoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import app.home.model.DoctorProfile;
import stubs.backend.Backend;

/** What the tests share: the stand-in backend, the stored doctor, waiting for replies, the texts on screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh stand-in backend and points the app at it. */
    public static Backend startBackend() throws Exception {
        Backend backend = Backend.start();
        // Set before any screen is built, so the first request already goes to this backend.
        System.setProperty("api.base", backend.baseUrl());
        return backend;
    }

    /** Stores the seed doctor with this id as the signed-in user, as a finished sign-in leaves it. */
    public static DoctorProfile signIn(Backend backend, String id) throws Exception {
        JSONObject doctor = backend.find("doctors", "id", id);
        DoctorProfile user = new DoctorProfile();
        user.id = doctor.getString("id");
        user.firstName = doctor.optString("fname");
        user.lastName = doctor.optString("lname");
        user.speciality = doctor.optString("speciality");
        user.education = doctor.optString("education");
        user.phone = doctor.optString("phone");
        // Always "91", whatever the record holds.
        user.countryCode = "91";
        AppController.saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (replies from the backend arrive on it), for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses a wall-clock deadline of 10000 ms. The looper is idled before the first check, so a
        // condition that is already true returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep lets backend work on other threads move on between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews of the activity, one line each. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        // Any view that is not VISIBLE is skipped together with its whole subtree, so texts under
        // a hidden parent never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line. Buttons and edit fields are TextViews, so their text is
        // listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
