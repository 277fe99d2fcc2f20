package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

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
        Intent next = Harness.logIn(Harness.startApp(), " Demo ", "walikelas", "rahasia");

        assertEquals(NewHome.class.getName(), next.getComponent().getClassName());
        assertEquals("wali_kelas", Prefs.getString(AppKeys.levelKey, ""));
        assertEquals(school.school.accounts.get("walikelas"), school.school.sessions.get(Prefs.getString(AppKeys.tokenKey, "")));
        assertEquals("Siti Aminah", LocalBiodata.getBiodata().getNama());
        assertEquals(2, LocalListKelas.getAllListkelas().size());
        assertEquals("1", Prefs.getString(AppKeys.studentClassKey, ""));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        LoginActivity activity = Harness.startApp();
        assertNull(Harness.logIn(activity, "demo", "walikelas", "salah"));
        assertEquals("login gagal", ShadowToast.getTextOfLatestToast());
        assertEquals(0, school.school.sessions.size());

        ShadowToast.reset();
        int requests = Harness.requestCount();
        assertNull(Harness.logIn(activity, "demo", "", "rahasia"));
        assertEquals("login gagal", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, Harness.requestCount());
    }
}
