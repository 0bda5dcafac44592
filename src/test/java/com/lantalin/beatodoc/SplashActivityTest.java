/*
 * Checks which screen SplashActivity opens, based on the user that AppController has saved.
 * routeFrom saves the given profile, builds the splash, advances the main looper by one second and
 * returns the class of the activity it started, after asserting that the splash finished. The last
 * test checks that leaving early opens nothing and that a recreated splash opens exactly one
 * screen.
 */
package com.lantalin.beatodoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.home.model.DoctorProfile;

/** The launcher routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Class<?> routeFrom(DoctorProfile user) {
        // null saves nothing and leaves the stored user as it is.
        if (user != null) {
            AppController.saveUser(user);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the clock forward 1000 ms so that the delayed navigation runs; each route must
        // fire within that time.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns an unknown class name into a test failure.
            throw new AssertionError(e);
        }
    }

    private static DoctorProfile doctor(String id, String education, String speciality) {
        DoctorProfile user = new DoctorProfile();
        user.id = id;
        // The phone stays fixed, and only id, education and speciality vary between cases.
        user.phone = "9876543210";
        user.education = education;
        user.speciality = speciality;
        return user;
    }

    @Test
    public void freshInstallOpensTheWelcomeScreen() {
        assertEquals(MainActivity.class, routeFrom(null));
    }

    @Test
    public void storedUserWithoutIdSignsInAgain() {
        // An empty id sends the user to sign in again, even when the profile is complete.
        assertEquals(RegisterActivity.class, routeFrom(doctor("", "MBBS", "Diabetology")));
    }

    @Test
    public void profileWithoutEducationAndSpecialityIsCompletedFirst() {
        assertEquals(DoctorInformationActivity.class, routeFrom(doctor("101", "", "")));
    }

    @Test
    public void completeProfileGoesHome() {
        assertEquals(HomeActivity.class, routeFrom(doctor("101", "MBBS", "Diabetology")));
        // Speciality alone is enough to go home; only when both fields are empty is the profile
        // completed first.
        assertEquals(HomeActivity.class, routeFrom(doctor("101", "", "Diabetology")));
    }

    @Test
    public void leavingWithinTheSecondOpensNothingAndARotationOpensOnce() {
        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        // Finishing and destroying before the delay ends must cancel the pending navigation.
        back.get().finish();
        back.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(back.get()).getNextStartedActivity());

        // recreate() rebuilds the activity, but only one start may result, so a second read
        // returns null.
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(shadowOf(rotated.get()).getNextStartedActivity());
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());
    }
}
