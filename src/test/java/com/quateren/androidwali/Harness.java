package com.quateren.androidwali;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.SchoolServer;
import standin.StandInServer;

/**
 * What the tests share: the stand-in server (one per JVM, with a new demo school per test), waiting
 * for the main looper, typing and logging in through the app's own screen.
 */
public final class Harness {
    private static StandInServer standIn;
    /**
     * takeRequest removes requests from the queue, so paths already taken are kept here and later
     * calls add to them.
     */
    private static final List<String> requestPaths = new ArrayList<>();

    private Harness() {
    }

    /** A fresh demo school behind the app's hosts. */
    public static SchoolServer newSchool() throws Exception {
        SchoolServer school = new SchoolServer();
        // Only the first call starts and installs the server; later calls only swap the school it
        // serves.
        if (standIn == null) {
            standIn = StandInServer.startAndInstall(school);
        } else {
            standIn.serve(school);
        }
        return school;
    }

    /** How many requests reached the stand-in so far. */
    public static int requestCount() {
        // MockWebServer counts every request since it started, not only those made to this test's
        // school.
        return standIn.mockWebServer().getRequestCount();
    }

    /** The paths of the requests that reached the stand-in so far, in order. */
    public static List<String> requestPaths() {
        try {
            // A zero timeout returns null as soon as the queue is empty, so this drains it without
            // blocking.
            for (RecordedRequest request; (request = standIn.mockWebServer().takeRequest(0, TimeUnit.SECONDS)) != null; ) {
                requestPaths.add(request.getPath());
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return requestPaths;
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // This fails only if the condition is still false once 15 seconds have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main looper. The sleep gives background threads
            // such as network calls time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types into the log-in screen and taps login; returns the activity it starts next, or null when
     * it shows a message instead.
     */
    public static Intent logIn(LoginActivity activity, String school, String user, String password) {
        type(activity, R.id.login_usernamesekolah, school);
        type(activity, R.id.login_nis, user);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_btn).performClick();
        // An array lets the lambda keep the intent. getNextStartedActivity hands each intent out
        // only once, so it must be saved when first seen.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null);
        return started[0];
    }

    /**
     * Starts the app as a device does: a new process (FileProvider's roots, which it caches
     * statically, are this test's folders), the manifest's providers (Robolectric creates none;
     * Picasso's hands Picasso its context), then the launcher activity.
     */
    public static LoginActivity startApp() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Robolectric creates no manifest providers, so Picasso's provider is set up by hand to
        // give Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }
}
