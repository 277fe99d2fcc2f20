/*
 * Exercises the attendance screens of MainActivity. Tipe "presensi" lists the month's days with
 * per-day counts, and tipe "detailPresensi" lists one day's students, with the day read from the
 * "detailTanggal" preference. The recap loads in pages, so loadAll keeps scrolling to the end
 * until every day of the month is listed. Marks are made through a per-row button that opens a
 * dialog; choose taps the button and checks the dialog's first label, which depends on whether the
 * student is already marked. The server's marks and arrivals maps, keyed by date and then NIS, are
 * read to prove what was sent.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalAbsesnsiHari;
import com.quateren.androidwali.model.local.LocalPresensiMingguan;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DemoSchool;
import standin.SchoolServer;

/** Daily class attendance: the month's recap, a day's students and marking a student. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private SchoolServer school;
    /**
     * Fixed when the test instance is created, so dates built from it hold only while the test
     * does not cross midnight.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia");
    }

    @Test
    public void theRecapListsTheMonthsDaysPageByPageAndRefreshesOnPull() throws Exception {
        MainActivity main = open("presensi");
        RecyclerView list = main.findViewById(R.id.absen_recycler);
        // Seven rows are enough to show that the first page has arrived.
        Harness.waitFor(() -> count(list) >= 7);
        int requests = Harness.requestCount();
        loadAll(list);
        // After all pages load, the list has one row per day of the month.
        assertEquals(today.lengthOfMonth(), count(list));
        // At least three more requests means the remaining days came in separate page calls.
        assertTrue(Harness.requestCount() >= requests + 3);
        assertEquals(today.lengthOfMonth(), LocalPresensiMingguan.getAllPresensiMingguan().size());
        // class 1 today: one masuk, one sakit (seeded)
        assertEquals(Arrays.asList("1", "1", "0"), counts(list, today.getDayOfMonth() - 1));

        // Adding an "izin" mark for NIS 1003 today changes only the izin count, which is checked
        // after the pull.
        school.attendance.marks.get(today).put("1003", "izin");
        SwipeRefreshLayout swipe = main.findViewById(R.id.absen_swiper);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The local store keys days as zero-padded "dd-MM-yyyy", so day 7 of month 3 becomes
        // "07-03-" followed by the year.
        String date = String.format("%02d-%02d-%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear());
        Harness.waitFor(() -> {
            // Scrolls to the end on each poll, so pages fetched again by the refresh are loaded
            // too.
            list.scrollToPosition(count(list) - 1);
            LocalPresensiMingguan day = LocalPresensiMingguan.getPresensiMingguanByTanggal(date);
            return day != null && day.izin == 1;
        });
        assertEquals(Arrays.asList("1", "1", "1"), counts(list, today.getDayOfMonth() - 1));
    }

    @Test
    public void tappingADayListsTheClassWithEachStatus() {
        RecyclerView students = openToday(open("presensi"));
        // Four students in list order: the two seeded marks first, then two students without a
        // mark.
        assertEquals(Arrays.asList("Masuk Sekolah", "Siswa Sedang Sakit", "Belum Absen", "Belum Absen"), statuses(students));
        assertEquals("Andi Pratama 1", text(row(students, 0), R.id.item_detail_absen_nama));
        // A marked student's button reads "Edit Absen", an unmarked one's "Absen".
        assertEquals("Edit Absen", text(row(students, 0), R.id.item_detail_absen_absen_manual));
        assertEquals("Absen", text(row(students, 2), R.id.item_detail_absen_absen_manual));
        assertEquals(4, LocalAbsesnsiHari.getAllAbsensiHarian().size());
    }

    @Test
    public void markingAStudentSendsTheStatusAndTheListAndRecapShowIt() {
        MainActivity main = open("presensi");
        RecyclerView students = openToday(main);

        // For an unmarked student the dialog's first choice reads "Masuk".
        choose(students, 3, R.id.dialog_absen_masuk, "Masuk");
        // The screen shows the mark only after the server answered, so both the mark and the
        // arrival are stored by then.
        Harness.waitFor(() -> "Masuk Sekolah".equals(statuses(students).get(3)));
        Harness.waitFor(() -> "masuk".equals(school.attendance.marks.get(today).get("1004")));
        // The arrival time is stored as HH:mm:ss.
        assertTrue(school.attendance.arrivals.get(today).get("1004").matches("\\d\\d:\\d\\d:\\d\\d"));
        // The local store keeps the label "Masuk", while the server keeps "masuk".
        assertEquals("Masuk", LocalAbsesnsiHari.findByselected("1004").presensi);
        assertSnackbar(main, "Input Absensi Telah Berhasil");

        // Back returns from the day list to the recap, which is fetched again.
        main.onBackPressed();
        Harness.waitFor(() -> main.findViewById(R.id.absen_recycler) != null);
        RecyclerView recap = main.findViewById(R.id.absen_recycler);
        Harness.waitFor(() -> count(recap) >= 7);
        loadAll(recap);
        // Masuk goes from 1 to 2, while sakit and izin stay as they were.
        assertEquals(Arrays.asList("2", "1", "0"), counts(recap, today.getDayOfMonth() - 1));
    }

    @Test
    public void aMarkCanBeChangedOrClearedAndCancelSendsNothing() {
        // detailPresensi reads the day from this preference, here unpadded day-month-year such as
        // "7-3-" followed by the year.
        Prefs.putString("detailTanggal", today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear());
        MainActivity main = open("detailPresensi");
        RecyclerView students = main.findViewById(R.id.detail_absen_recyler);
        Harness.waitFor(() -> count(students) == 4);

        // a marked student's first choice clears the mark
        choose(students, 0, R.id.dialog_absen_masuk, "Hapus");
        Harness.waitFor(() -> "Belum Absen".equals(statuses(students).get(0)));
        assertNull(school.attendance.marks.get(today).get("1001"));
        assertSnackbar(main, "Hapus Absensi Telah Berhasil");

        // For a marked student, picking izin changes the mark instead of clearing it and shows a
        // different snackbar.
        choose(students, 1, R.id.dialog_absen_izin, "Hapus");
        Harness.waitFor(() -> "Siswa Sedang Izin".equals(statuses(students).get(1)));
        assertEquals("izin", school.attendance.marks.get(today).get("1002"));
        assertSnackbar(main, "Status Absensi Berhasil di Edit");

        // Row 2 had no mark, so the first label reads "Masuk" and alpha is a new mark.
        choose(students, 2, R.id.dialog_absen_alpha, "Masuk");
        Harness.waitFor(() -> "Tanpa Keterangan".equals(statuses(students).get(2)));
        assertEquals("alpha", school.attendance.marks.get(today).get("1003"));

        int requests = Harness.requestCount();
        // Cancel closes the dialog without sending anything, and NIS 1004 stays unmarked on the
        // server.
        choose(students, 3, R.id.dialog_absen_cancel, "Masuk");
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests, Harness.requestCount());
        assertFalse(school.attendance.marks.get(today).containsKey("1004"));

        // the server keeps the marks: a reload shows them all
        MainActivity again = open("detailPresensi");
        // A second MainActivity fetches the day again, so this list comes from the server and not
        // from the first screen.
        RecyclerView reloaded = again.findViewById(R.id.detail_absen_recyler);
        Harness.waitFor(() -> count(reloaded) == 4);
        assertEquals(Arrays.asList("Belum Absen", "Siswa Sedang Izin", "Tanpa Keterangan", "Belum Absen"), statuses(reloaded));
    }

    @Test
    public void aFailedPageShowsTheErrorAndAScrollTriesItAgain() {
        MainActivity main = open("presensi");
        RecyclerView list = main.findViewById(R.id.absen_recycler);
        Harness.waitFor(() -> count(list) >= 7);
        // While failing is set, the server answers the next page request with an error.
        school.attendance.failing = true;
        list.scrollToPosition(count(list) - 1);
        // The failed page is reported in a snackbar.
        assertSnackbar(main, "Terjadi Kesalahan");

        school.attendance.failing = false;
        // Scrolling back to the top and then to the end again makes the list ask for the failed
        // page once more.
        row(list, 0);
        loadAll(list);
        // Every day ends up stored, so the page that failed was fetched on the retry.
        assertEquals(today.lengthOfMonth(), LocalPresensiMingguan.getAllPresensiMingguan().size());
    }

    @Test
    public void aDayWithoutStudentsListsThemOnAPullOnceTheyCome() throws Exception {
        // Keeps a copy of the students so they can be put back after the empty load.
        List<DemoSchool.Student> students = new ArrayList<>(school.school.students);
        school.school.students.clear();
        Prefs.putString("detailTanggal", today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear());
        MainActivity main = open("detailPresensi");
        View noData = main.findViewById(R.id.detail_absen_no_data);
        Harness.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        school.school.students.addAll(students);
        // A pull on the day list fetches again and now finds the four students.
        pull(main.findViewById(R.id.detail_absen_swiper));
        RecyclerView list = main.findViewById(R.id.detail_absen_recyler);
        Harness.waitFor(() -> count(list) == 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The empty-state view is hidden once rows arrive.
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void anEndedSessionLeavesForTheLogInInANewTask() {
        school.school.sessions.clear();
        // Both screens are checked for the same reaction to an ended session.
        for (String tipe : new String[] {"presensi", "detailPresensi"}) {
            // Set again on each pass, because detailPresensi needs the day even when its fetch is
            // refused.
            Prefs.putString("detailTanggal", today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear());
            MainActivity main = open(tipe);
            Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
            // Clears the recorded dialogs so the next pass waits for its own warning.
            ShadowDialog.reset();
        }
    }

    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private mListener field and calls onRefresh on it, the same way the recap test
        // starts a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private MainActivity open(String tipe) {
        // Each call builds and sets up a new MainActivity for the given tipe.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", tipe);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Scrolls to the end until the month's last day is listed. */
    private static void loadAll(RecyclerView list) {
        // Reads the month length at call time, so it matches the screen only while the date does
        // not change during the wait.
        int month = LocalDate.now().lengthOfMonth();
        Harness.waitFor(() -> {
            // Scrolling to the last row makes the list request the next page, and each poll
            // scrolls again.
            list.scrollToPosition(count(list) - 1);
            return count(list) == month;
        });
    }

    /** Taps a row's button and then the dialog's choice; the dialog's first choice reads first. */
    private static void choose(RecyclerView list, int position, int choice, String first) {
        // The button inside the row, not the row itself, opens the dialog.
        row(list, position).findViewById(R.id.item_detail_absen_absen_manual).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Always reads the dialog_absen_masuk slot, whatever choice is tapped next. Its label
        // tells a clear ("Hapus") from a first mark ("Masuk").
        assertEquals(first, ((TextView) dialog.findViewById(R.id.dialog_absen_masuk)).getText().toString());
        dialog.findViewById(choice).performClick();
    }

    private static void assertSnackbar(MainActivity main, String message) {
        Harness.waitFor(() -> {
            // Looks up the snackbar text by the Material library's id; the view is absent until a
            // snackbar is shown.
            TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
            return text != null && message.equals(text.getText().toString());
        });
    }

    private static int count(RecyclerView list) {
        // Takes the adapter size without any layout pass, so rows not yet bound still count.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets RecyclerView bind the row, and waitFor then polls until the holder
        // exists.
        list.scrollToPosition(position);
        Harness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Masuk, sakit and izin of a recap row. */
    private static List<String> counts(RecyclerView list, int position) {
        View row = row(list, position);
        // Positions are 0-based, so callers pass the day of the month minus one.
        return Arrays.asList(text(row, R.id.item_absen_masuk), text(row, R.id.item_absen_sakit), text(row, R.id.item_absen_izin));
    }

    private static List<String> statuses(RecyclerView list) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Each row is scrolled to in turn, so a list longer than the screen is still read in
            // full.
            statuses.add(text(row(list, i), R.id.item_detail_absne_keterangan));
        }
        return statuses;
    }

    /** Taps today in the recap, once all its pages are loaded; the day's list of students. */
    private RecyclerView openToday(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.absen_recycler);
        Harness.waitFor(() -> count(list) >= 7);
        loadAll(list);
        // Today's row sits at day of month minus one, so day 15 is position 14.
        row(list, today.getDayOfMonth() - 1).performClick();
        Harness.waitFor(() -> main.findViewById(R.id.detail_absen_recyler) != null);
        RecyclerView students = main.findViewById(R.id.detail_absen_recyler);
        // The day view should list the class's four students.
        Harness.waitFor(() -> count(students) == 4);
        return students;
    }
}
