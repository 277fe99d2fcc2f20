/*
 * Exercises the NewHome screen under Robolectric against a fresh SchoolServer per test: the class
 * card and today's counts, the teacher card for other levels, the feature grid, the class switch,
 * opening features in MainActivity, the profile, log-out, about and help. Most tests go through
 * openHome, which waits until the grid matches the features the server lists for the user's level
 * and one card shows text, so later checks don't race the first loads. Tests then change server
 * state (marks, features, sessions, failure flags) and drive pulls, taps and lifecycle steps. They
 * check views, Prefs, local stores, started Intents and dialogs.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalBiodata;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;
import com.quateren.androidwali.view.activity.newHome.NewHome;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

/** The home, class switch, opening a feature, profile, log-out, about and help. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Flags the log-in screen must be started with, compared exactly, so the old screens are gone
     * from the task.
     */
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    /**
     * Request path counted to see how often the home asks for the level.
     */
    private static final String LEVEL = "/api-adm/v2/home/get-level";
    private SchoolServer school;

    @Before
    public void setUp() throws Exception {
        // No log-in here, because tests log in as different users.
        school = Harness.newSchool();
    }

    @Test
    public void theHomeShowsTheClassCardTodaysCountsAndTheGridAndRefreshes() {
        NewHome home = openHome("walikelas");

        // The class teacher gets the main card, and the teacher card stays hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home2_card_utama).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home2_card_guru).getVisibility());
        assertEquals("SMA Demo", text(home, R.id.home2_nama_siswa));
        assertEquals("X IPA 1", text(home, R.id.home2_kelas));
        // counts() joins the three count fields with spaces, so "1 1 0" means one masuk, one sakit
        // and no izin among today's marks.
        assertEquals("1 1 0", counts(home));
        assertEquals("[Data Presensi, Pesan, Pengumuman, Pembayaran, Presensi Lokasi]", gridTitles(home).toString());

        // a mark changes and a feature goes; a pull reloads both
        school.attendance.marks.get(LocalDate.now()).put("1003", "masuk");
        // Removes the second listed feature, which the grid above shows as "Pesan".
        school.home.features.get("wali_kelas").remove(1);
        pull(home);
        // The reload answers asynchronously, so the test waits for both the new counts and the
        // four-title grid.
        Harness.waitFor(() -> counts(home).equals("2 1 0") && gridTitles(home).size() == 4);
        assertEquals("[Data Presensi, Pengumuman, Pembayaran, Presensi Lokasi]", gridTitles(home).toString());
        // The refresh indicator must be off again once the reload ends.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.home_parent)).isRefreshing());
    }

    @Test
    public void otherLevelsGetTheTeacherCardAndTheirOwnFeaturesEvenWhenTheLevelWasNotStored() {
        Intent next = Harness.logIn(Harness.startApp(), "demo", "guru", "rahasia");
        // With the stored level gone, the home has to ask the server for it.
        Prefs.remove(AppKeys.levelKey);
        NewHome home = Robolectric.buildActivity(NewHome.class, next).setup().get();
        Harness.waitFor(() -> gridTitles(home).size() == 5 && "Budi Santoso".equals(text(home, R.id.home2_guru_nama)));

        // The fetched level is stored again.
        assertEquals("guru", Prefs.getString(AppKeys.levelKey, ""));
        assertEquals(View.GONE, home.findViewById(R.id.home2_card_utama).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home2_card_guru).getVisibility());
        assertEquals("Guru di SMA Demo", text(home, R.id.home2_guru_sekolah));
        assertEquals("[Presensi Mapel, Jurnal Mengajar, Media Pembelajaran, Rapor, Presensi Lokasi]",
                gridTitles(home).toString());
    }

    @Test
    public void aLevelTheServerDoesNotGiveIsAskedForOnce() {
        Intent next = Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia");
        // Level removed and sessions cleared, so the level request is both needed and refused.
        Prefs.remove(AppKeys.levelKey);
        school.school.sessions.clear();
        // requestPaths drains the server's queue into a growing list, so this counts the level
        // requests made so far.
        int asked = Collections.frequency(Harness.requestPaths(), LEVEL);
        Robolectric.buildActivity(NewHome.class, next).setup();
        Harness.waitFor(() -> Collections.frequency(Harness.requestPaths(), LEVEL) > asked);
        long settled = System.currentTimeMillis() + 1000;
        // Waits one more second so any retry has time to arrive before counting.
        Harness.waitFor(() -> System.currentTimeMillis() > settled);
        // Exactly one more request: a refused level is not retried.
        assertEquals(asked + 1, Collections.frequency(Harness.requestPaths(), LEVEL));
    }

    @Test
    public void noCountsForTodayShowZerosAndAClassListErrorStopsNoOtherRequest() {
        // The server answers with no counts for today; the fields must then read zero.
        school.home.noCounts = true;
        assertEquals("0 0 0", counts(openHome("walikelas")));

        school.home.noCounts = false;
        Intent next = Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia");
        // The class list request now fails, which opens the error dialog waited for below.
        school.account.classListFails = true;
        ActivityController<NewHome> opened = Robolectric.buildActivity(NewHome.class, next).setup();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first counts must have come before the marks change, or their late answer would
        // overwrite the new ones.
        Harness.waitFor(() -> counts(opened.get()).equals("1 1 0"));
        school.attendance.marks.get(LocalDate.now()).put("1003", "masuk");
        // Pausing and resuming reloads the counts, showing that the class list error stopped no
        // other request.
        opened.pause().resume();
        Harness.waitFor(() -> counts(opened.get()).equals("2 1 0"));
    }

    @Test
    public void choosingAnotherClassStoresItAndReloadsTheHome() {
        NewHome home = openHome("walikelas");

        home.findViewById(R.id.home2_ganti_kelas).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView classes = dialog.findViewById(R.id.dialog_kelas_list);
        assertEquals("X IPA 1", text(item(classes, 0), R.id.item_kelas2_nama));
        // The class in use is marked selected in the dialog.
        assertEquals(View.VISIBLE, item(classes, 0).findViewById(R.id.item_kelas2_selected).getVisibility());
        // Tapping the second class closes the dialog and switches to it.
        item(classes, 1).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("2", Prefs.getString(AppKeys.studentClassKey, ""));
        // The home reloads with that class's name and counts.
        Harness.waitFor(() -> "X IPA 2".equals(text(home, R.id.home2_kelas)) && counts(home).equals("1 0 0"));
        assertEquals("2", LocalListKelas.getAllListkelasSelected().getIdKelas());
    }

    @Test
    public void aGridTapOrIsiPresensiOpensTheFeatureAndALevelWithoutItIsWarned() {
        NewHome home = openHome("walikelas");
        ShadowActivity shadow = shadowOf(home);

        clickFeature(home, "Pengumuman");
        assertFeatureOpened(shadow, "pengumuman");
        clickFeature(home, "Pesan");
        assertFeatureOpened(shadow, "listPesan");
        home.findViewById(R.id.home_isi_presensi).performClick();
        // "Isi presensi" for a class teacher opens the attendance detail screen.
        assertFeatureOpened(shadow, "detailPresensi");
        Calendar today = Calendar.getInstance();
        // Months count from zero, hence the +1, and there is no zero padding: day 5 of the third
        // month begins "5-3-" and then the year.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR),
                Prefs.getString("detailTanggal", ""));

        NewHome guruHome = openHome("guru");
        guruHome.findViewById(R.id.home_isi_presensi).performClick();
        // For a teacher, the same button opens subject attendance instead.
        assertFeatureOpened(shadowOf(guruHome), "presensi_mapel");

        NewHome staffHome = openHome("pegawai");
        staffHome.findViewById(R.id.home_isi_presensi).performClick();
        // For this level nothing is started; a warning dialog opens instead.
        assertNull(shadowOf(staffHome).getNextStartedActivity());
        Dialog warning = ShadowDialog.getLatestDialog();
        // text() accepts the view itself when it carries the id, so the dialog's message view can
        // be passed directly.
        assertEquals("Menu tidak terdaftar dalam paket", text(warning.findViewById(R.id.dwarning_isi), R.id.dwarning_isi));
        warning.findViewById(R.id.dwarning_submit).performClick();
        assertFalse(warning.isShowing());
        // Dismissing the warning still starts nothing.
        assertNull(shadowOf(staffHome).getNextStartedActivity());
    }

    @Test
    public void theProfileShowsTheTeachersBiodataFromTheServer() {
        NewHome home = openHome("guru");
        // Local biodata is cleared so the profile can only be filled from the server.
        LocalBiodata.deleteAllBiodata();

        home.findViewById(R.id.new_home_profil).performClick();
        // The profile view appears only after its screen inflates, so a missing view keeps the
        // wait going.
        Harness.waitFor(() -> home.findViewById(R.id.profile_nama) != null
                && "Budi Santoso".equals(text(home, R.id.profile_nama)));

        assertEquals("1980010112", text(home, R.id.profile_nip));
        RecyclerView rows = home.findViewById(R.id.profie_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shown.add(text(item(rows, i), R.id.item_profile_katagori) + "=" + text(item(rows, i), R.id.item_profile_isi));
        }
        // The rows come in this order: NUPTK, phone, level, email and school.
        assertEquals("[NUPTK=5512, No Telepon=081200012, Level=guru, Email=guru@demo.sch.id, Sekolah=SMA Demo]",
                shown.toString());
        // The fetched biodata is stored locally as well.
        assertEquals("Budi Santoso", LocalBiodata.getBiodata().getNama());
    }

    @Test
    public void anEmptyProfileAnswerKeepsTheStoredOneAndOfflineWithoutOneTheProfileStillOpens() {
        NewHome home = openHome("guru");
        // The server answers the profile request with no biodata; a dialog opens and the stored
        // biodata stays.
        school.account.noBiodata = true;
        home.findViewById(R.id.new_home_profil).performClick();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Budi Santoso", LocalBiodata.getBiodata().getNama());

        school.account.noBiodata = false;
        NewHome other = openHome("guru");
        LocalBiodata.deleteAllBiodata();
        // No stored biodata and no network: a toast appears, and the profile opens with an empty
        // name.
        shadowOf((ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        other.findViewById(R.id.new_home_profil).performClick();
        Harness.waitFor(() -> "Tidak ada koneksi internet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) other.findViewById(R.id.profile_nama)).getText().toString());
    }

    @Test
    public void logOutEndsTheSessionClearsTheDataAndOpensLogIn() {
        NewHome home = openHome("walikelas");
        // Read before log-out to check afterwards that the server ended this exact session.
        String token = Prefs.getString(AppKeys.tokenKey, "");

        openSetting(home, "Log out");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Apakah anda ini keluar aplikasi?", text(confirm.findViewById(R.id.dwarning_isi), R.id.dwarning_isi));
        confirm.findViewById(R.id.dwarning_submit_yes).performClick();

        final Intent[] started = new Intent[1];
        Harness.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(NEW_TASK, started[0].getFlags());
        // Log-out ends the server session, clears the account's device id, blanks the stored token
        // and empties the local biodata and class list.
        assertNull(school.school.sessions.get(token));
        assertNull(school.school.accounts.get("walikelas").deviceId);
        assertEquals("", Prefs.getString(AppKeys.tokenKey, ""));
        assertNull(LocalBiodata.getBiodata());
        assertTrue(LocalListKelas.getAllListkelas().isEmpty());
    }

    @Test
    public void aFailedLogOutClosesTheProgressAndKeepsTheData() {
        NewHome home = openHome("walikelas");
        // With the sessions cleared, the server refuses the log-out.
        school.school.sessions.clear();

        openSetting(home, "Log out");
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit_yes).performClick();
        // The progress dialog is the latest one right after confirming.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Logging Out", text(progress.findViewById(R.id.loading_text), R.id.loading_text));
        Harness.waitFor(() -> !progress.isShowing());

        // The failed log-out starts nothing and keeps the local biodata.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Siti Aminah", LocalBiodata.getBiodata().getNama());
    }

    @Test
    public void aLogOutThatTimesOutAndIsThenRefusedClosesEveryProgress() {
        NewHome home = openHome("walikelas");
        // The first log-out request stalls, and the next is answered with "gagal".
        school.home.logoutStalls = 1;
        school.home.logoutAnswer = "gagal";

        openSetting(home, "Log out");
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit_yes).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // The first attempt's time-out brings a second progress dialog for the retry.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != first);
        Dialog retry = ShadowDialog.getLatestDialog();
        Harness.waitFor(() -> !retry.isShowing());
        // Both progress dialogs must be closed, not just the latest.
        assertFalse(first.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Siti Aminah", LocalBiodata.getBiodata().getNama());
    }

    @Test
    public void anEndedSessionSendsTheHomeAndTheProfileBackToLogIn() {
        NewHome home = openHome("walikelas");
        school.school.sessions.clear();

        // The pull reloads with a token the server no longer knows.
        pull(home);
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(text(warning.findViewById(R.id.dwarning_isi), R.id.dwarning_isi).contains("Silahkan masuk kembali"));
        warning.findViewById(R.id.dwarning_submit).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(NEW_TASK, login.getFlags());
        // Confirming the warning clears the stored token.
        assertEquals("", Prefs.getString(AppKeys.tokenKey, ""));

        NewHome other = openHome("guru");
        school.school.sessions.clear();
        // Resets the latest dialog so the earlier warning cannot satisfy the next wait.
        ShadowDialog.reset();
        other.findViewById(R.id.new_home_profil).performClick();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
        login = shadowOf(other).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(NEW_TASK, login.getFlags());
        // The profile path also clears the local biodata.
        assertNull(LocalBiodata.getBiodata());
    }

    @Test
    public void aboutShowsTheVersionAndHelpOpensItsPage() {
        NewHome home = openHome("guru");

        openSetting(home, "Tentang Aplikasi");
        Harness.waitFor(() -> home.findViewById(R.id.about_versi) != null);
        assertEquals("version 1.0", text(home, R.id.about_versi));

        home.findViewById(R.id.new_home_bantuan).performClick();
        Harness.waitFor(() -> home.findViewById(R.id.help_contain) != null);
        WebView page = home.findViewById(R.id.help_contain);
        assertEquals("https://help.example", shadowOf(page).getLastLoadedUrl());
        // The help page must never load mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // Help takes the place of the about screen.
        assertNull(home.findViewById(R.id.about_versi));
    }

    /** Logs in as the user and opens the home it leads to, once it shows what the server offers. */
    private NewHome openHome(String user) {
        Intent next = Harness.logIn(Harness.startApp(), "demo", user, "rahasia");
        NewHome home = Robolectric.buildActivity(NewHome.class, next).setup().get();
        List<String> offered = new ArrayList<>();
        // Features the server lists for this user's level, turned into the titles the grid shows:
        // the "presensi" type as "Data Presensi", others by their "judul".
        for (Map<String, Object> feature : school.home.features.get(school.school.accounts.get(user).level)) {
            offered.add("presensi".equals(feature.get("type")) ? "Data Presensi" : (String) feature.get("judul"));
        }
        Harness.waitFor(() -> gridTitles(home).equals(offered) && (!text(home, R.id.home_masuk).isEmpty()
                || !text(home, R.id.home2_guru_nama).isEmpty()));
        return home;
    }

    /**
     * SwipeRefreshLayout offers no public way to start a pull, so the private listener is read and
     * called. Setting refreshing first lets a test check that the reload turns it off.
     */
    private static void pull(NewHome home) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            SwipeRefreshLayout layout = home.findViewById(R.id.home_parent);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the settings row with this label; fails if no row has it.
     */
    private static void openSetting(NewHome home, String label) {
        home.findViewById(R.id.new_home_pengaturan).performClick();
        Harness.waitFor(() -> home.findViewById(R.id.setting_list) != null);
        RecyclerView list = home.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (label.equals(text(item(list, i), R.id.setting_label))) {
                item(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no setting " + label);
    }

    private static void clickFeature(NewHome home, String title) {
        RecyclerView grid = home.findViewById(R.id.home2_list_fitur);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (title.equals(text(item(grid, i), R.id.item_fitur_judul))) {
                item(grid, i).performClick();
                return;
            }
        }
        throw new AssertionError("no feature " + title);
    }

    /**
     * Takes the next started activity from the shadow, so each call checks a new start.
     */
    private static void assertFeatureOpened(ShadowActivity shadow, String tipe) {
        Intent started = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tipe, started.getStringExtra("tipe"));
    }

    /**
     * Empty until the grid and its adapter exist, so waits keep polling instead of throwing.
     */
    private static List<String> gridTitles(NewHome home) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = home.findViewById(R.id.home2_list_fitur);
        if (grid == null || grid.getAdapter() == null) {
            return titles;
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(text(item(grid, i), R.id.item_fitur_judul));
        }
        return titles;
    }

    private static String counts(NewHome home) {
        return text(home, R.id.home_masuk) + " " + text(home, R.id.home_sakit) + " " + text(home, R.id.home_izin);
    }

    /** The row at a position, laying the list out first if it has not been. */
    private static View item(RecyclerView list, int position) {
        // Unbound rows are laid out at 1080 pixels wide and up to 10000 tall, so off-screen
        // positions get view holders too.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // Returns "" for a missing view, so waits and comparisons run before a screen has
        // inflated.
        TextView view = parent.getId() == id ? (TextView) parent : parent.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
