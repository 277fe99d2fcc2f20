/*
 * Exercises the check-in screen, MainActivity with the "lokasi" type. Location fixes come from
 * Robolectric's shadow location manager, and place names come from PlaceGeocoder, which answers
 * every geocoder lookup with the list set in setUp. A fix fills the map text from that place, and
 * the check-in button sends the position and place to the server; after an accepted check-in the
 * screen closes with a result. Refused check-ins, disabled location, mock fixes, ended sessions
 * and empty profile answers each take their own path. Tests advance the main looper, where the
 * screen's clock and delayed close run.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;


import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.PresenceRoutes;
import standin.SchoolServer;

/** Check in by location: the position from the location service, the place names from the geocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PresenceTest.PlaceGeocoder.class)
public class PresenceTest {
    private SchoolServer school;
    /**
     * Shadow of the app's LocationManager, kept so tests can switch providers off and push fixes.
     */
    private ShadowLocationManager locations;

    /** The geocoder's answer for any position: one place, as the test sets it. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static because Robolectric creates shadow instances itself; setUp sets it again before
         * each test.
         */
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the position and maxResults, so every lookup gets the same list.
            return places;
        }
    }

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        Context context = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the screen can take fixes without asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Both providers start enabled; the location-off test turns off only the network provider.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Sub-locality, locality and sub-admin area come back as desa, kecamatan and kabupaten in
        // the check-in, as the first test asserts.
        Address place = new Address(Locale.getDefault());
        place.setSubLocality("Kebon Sirih");
        place.setLocality("Menteng");
        place.setSubAdminArea("Jakarta Pusat");
        PlaceGeocoder.places = Collections.singletonList(place);
        Harness.logIn(Harness.startApp(), "demo", "guru", "rahasia");
    }

    @Test
    public void checkInSendsThePositionAndPlaceAndClosesWithTheResult() {
        ActivityController<MainActivity> screen = openPresence();
        MainActivity activity = screen.get();
        Harness.waitFor(() -> text(activity, R.id.pb_nama).equals("Budi Santoso"));
        // After one second of looper time the clock shows a time, checked below against hh:mm:ss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("SMA Demo", text(activity, R.id.pb_tempat_text));
        assertNotNull(((ImageView) activity.findViewById(R.id.pb_foto)).getDrawable());
        assertTrue(text(activity, R.id.pb_jam).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertFalse(text(activity, R.id.pb_tanngal).isEmpty());

        // A fix near the school; the geocoder shadow turns it into the map text "Menteng, Jakarta
        // Pusat", locality then sub-admin area.
        locations.simulateLocation(fix(-6.2005, 106.8170));
        Harness.waitFor(() -> text(activity, R.id.pb_map_text).equals("Menteng, Jakarta Pusat"));
        activity.findViewById(R.id.pb_absen).performClick();
        // After a successful check-in the screen finishes itself.
        Harness.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The default is true here, so false shows the screen set the extra itself.
        assertFalse(result.getBooleanExtra("error", true));
        assertEquals("Presensi Berhasil", result.getStringExtra("message"));
        assertEquals(1, school.presence.checkIns.size());
        PresenceRoutes.CheckIn checkIn = school.presence.checkIns.get(0);
        assertEquals(school.school.accounts.get("guru"), checkIn.account);
        assertEquals(-6.2005, checkIn.latitude, 1e-9);
        assertEquals(106.8170, checkIn.longitude, 1e-9);
        assertEquals("Jakarta Pusat", checkIn.kabupaten);
        assertEquals("Menteng", checkIn.kecamatan);
        assertEquals("Kebon Sirih", checkIn.desa);
        assertEquals("masuk", checkIn.status);
    }

    @Test
    public void aCheckInTheServerRefusesShowsItsMessageAndClosesOnDismiss() {
        MainActivity activity = openPresence().get();
        Harness.waitFor(() -> text(activity, R.id.pb_nama).equals("Budi Santoso"));
        // A fix farther south, which the server refuses as outside the school area.
        locations.simulateLocation(fix(-6.3000, 106.8166));
        Harness.waitFor(() -> text(activity, R.id.pb_map_text).equals("Menteng, Jakarta Pusat"));
        activity.findViewById(R.id.pb_absen).performClick();
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.text_status)).getText().toString()
                .startsWith("Anda berada di luar area sekolah"));
        // A refused check-in stores nothing.
        assertEquals(0, school.presence.checkIns.size());
        assertFalse(activity.isFinishing());
        // Dismissing the refusal closes the screen without setting a result intent.
        dialog.dismiss();
        Harness.waitFor(activity::isFinishing);
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void withLocationOffTheScreenOffersTheLocationSettings() {
        // Turning off the network provider alone is enough for the screen to ask for location.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = openPresence().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Harap Aktifkan GPS Anda", shadowOf(dialog).getMessage().toString());

        // The positive button opens the system location settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aMockLocationIsRefusedAndTheScreenCloses() {
        // Counting the paths before opening lets the wait demand a biodata request made by this
        // screen, not one from logging in.
        int opened = Harness.requestPaths().size();
        MainActivity activity = openPresence().get();
        // the stored profile shows at once; the screen then asks the server for it
        Harness.waitFor(() -> text(activity, R.id.pb_nama).equals("Budi Santoso")
                && Harness.requestPaths().lastIndexOf("/api-adm/biodata") >= opened);
        // A fix flagged as coming from a mock provider is refused with a toast and leaves the map
        // text empty.
        locations.simulateLocation(mockFix());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Non aktifkan mock location untuk menggunakan aplikasi", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.pb_map_text));

        int requests = Harness.requestPaths().size();
        // Checking in without an accepted position closes the screen after a delay: it is still
        // open at three seconds and finishing by four.
        activity.findViewById(R.id.pb_absen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // the profile's photo may still load; nothing goes to the API
        List<String> after = Harness.requestPaths();
        // Later paths may include the photo download, so only API paths are ruled out.
        assertTrue(after.subList(requests, after.size()).stream().noneMatch(path -> path.startsWith("/api-adm/")));
    }

    @Test
    public void leavingTheScreenStopsItsClockAndItsPendingClose() {
        ActivityController<MainActivity> screen = openPresence();
        TextView clock = screen.get().findViewById(R.id.pb_jam);
        Harness.waitFor(() -> text(screen.get(), R.id.pb_nama).equals("Budi Santoso"));
        locations.simulateLocation(mockFix());
        shadowOf(Looper.getMainLooper()).idle();

        // Destroying the screen must cancel both its ticking clock and the close it scheduled
        // after the mock fix.
        screen.pause().stop().destroy();
        // The clock view is blanked, and five seconds of looper time must leave it blank, so no
        // tick wrote to it.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void aProfileAnswerWithoutEntriesKeepsTheStoredProfileAndAsksToLogOut() {
        // noBiodata makes the server's profile answer carry no entries.
        school.account.noBiodata = true;
        openPresence();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The profile stored at log-in survives the empty answer.
        assertEquals("Budi Santoso", LocalBiodata.getBiodata().getNama());
    }

    @Test
    public void anEndedSessionLeavesForTheLogInInANewTask() {
        // Clearing the sessions makes the server refuse the token, which brings up the warning
        // dialog.
        school.school.sessions.clear();
        MainActivity activity = openPresence().get();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // The log-in screen starts in a new task, with the old one cleared.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    private Location mockFix() {
        Location mock = fix(-6.2005, 106.8170);
        // setIsFromMockProvider is called by name through reflection, because it is not in the
        // public SDK.
        ReflectionHelpers.callInstanceMethod(mock, "setIsFromMockProvider",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return mock;
    }

    private static ActivityController<MainActivity> openPresence() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", "lokasi");
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Location fix(double latitude, double longitude) {
        // A GPS fix stamped with the current time; the tests vary only the latitude and longitude.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String text(Activity activity, int id) {
        // Throws NullPointerException if the id is absent from the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
