/*
 * Checks the log-in screen through Harness.logIn, with a fresh school for each test. A good log-in
 * must store token, level, biodata and class list and open the home. Wrong or empty fields, a
 * later attempt on the same screen, and missing biodata are each checked for what they store,
 * which toast they show and whether anything is started. Between attempts the tests set flags on
 * the school's account state to make one server answer fail. Empty fields must be refused without
 * any request, and a failing class list must not stop the home opening.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.newHome.NewHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    private SchoolServer school;

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
    }

    @Test
    public void logInStoresTheAccountAndOpensTheHome() {
        // The spaces around the school code are expected not to matter.
        Intent next = Harness.logIn(Harness.startApp(), " Demo ", "walikelas", "rahasia");

        assertEquals(NewHome.class.getName(), next.getComponent().getClassName());
        assertEquals("wali_kelas", Prefs.getString(AppKeys.levelKey, ""));
        // The token stored in prefs must be a session the server opened for the walikelas account.
        assertEquals(school.school.accounts.get("walikelas"), school.school.sessions.get(Prefs.getString(AppKeys.tokenKey, "")));
        assertEquals("Siti Aminah", LocalBiodata.getBiodata().getNama());
        assertEquals(2, LocalListKelas.getAllListkelas().size());
        // The student class key is expected to be stored as "1".
        assertEquals("1", Prefs.getString(AppKeys.studentClassKey, ""));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        LoginActivity activity = Harness.startApp();
        assertNull(Harness.logIn(activity, "demo", "walikelas", "salah"));
        assertEquals("login gagal", ShadowToast.getTextOfLatestToast());
        // A refused password must not open any server session.
        assertEquals(0, school.school.sessions.size());

        // Cleared so the next toast check cannot pass on the earlier toast.
        ShadowToast.reset();
        int requests = Harness.requestCount();
        assertNull(Harness.logIn(activity, "demo", "", "rahasia"));
        assertEquals("login gagal", ShadowToast.getTextOfLatestToast());
        // An empty username must be refused before any request is sent.
        assertEquals(requests, Harness.requestCount());
    }

    @Test
    public void aLaterLogInOnTheSameScreenStartsAfresh() {
        LoginActivity activity = Harness.startApp();
        Harness.logIn(activity, "demo", "walikelas", "rahasia");
        assertNull(Harness.logIn(activity, "demo", "walikelas", "salah"));
        assertEquals("login gagal", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // the home opens once, when both the biodata and the classes of this log-in are in
        assertEquals(NewHome.class.getName(), Harness.logIn(activity, "demo", "guru", "rahasia").getComponent().getClassName());
        // Waits until the teacher's biodata and class list have replaced the walikelas data from
        // the first log-in. The second class then has id 3.
        Harness.waitFor(() -> "Budi Santoso".equals(LocalBiodata.getBiodata().getNama())
                && "3".equals(LocalListKelas.getAllListkelas().get(1).getIdKelas()));
        // After half a second of waiting, no further start may be queued, so late answers from
        // earlier attempts do not open the home again.
        long settled = System.currentTimeMillis() + 500;
        Harness.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noBiodataRefusesTheLogInAndAClassListErrorStillOpensTheHome() {
        LoginActivity activity = Harness.startApp();
        // Without biodata the log-in is refused and the main content stays visible for another
        // try.
        school.account.noBiodata = true;
        assertNull(Harness.logIn(activity, "demo", "walikelas", "rahasia"));
        assertEquals("login gagal", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_konten_utama).getVisibility());

        school.account.noBiodata = false;
        // Only the class list fails now, and the home must still open with the biodata stored.
        school.account.classListFails = true;
        ShadowToast.reset();
        assertEquals(NewHome.class.getName(), Harness.logIn(activity, "demo", "walikelas", "rahasia").getComponent().getClassName());
        assertEquals("Siti Aminah", LocalBiodata.getBiodata().getNama());
    }
}
