/*
 * Drives MainActivity's subject-attendance screen against a school server that Harness.newSchool
 * builds fresh for each test. Every test logs in first, then picks a date, a class and a subject
 * through the date picker and the chooser dialog, and waits for the student list. It then checks
 * what the screen, the server's subjectMarks map, the local LocalAbsensiMapel rows and the Prefs
 * keys hold. Server work finishes later, so each check after a tap polls through Harness.waitFor
 * instead of asserting at once. The helpers at the end find rows, read texts and tap dialog
 * choices.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalAbsensiMapel;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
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

import standin.AttendanceRoutes;
import standin.SchoolServer;

/** Subject attendance: choosing a lesson, then recording, editing and deleting statuses. */
@RunWith(RobolectricTestRunner.class)
public class SubjectAttendanceTest {
    /**
     * Rebuilt in setUp, so each test starts with its own server data and failure flag.
     */
    private SchoolServer school;
    /** The coming Monday (or today): the guru teaches class 1 "MTK" and class 3 "FIS" then. */
    private final LocalDate monday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
    /**
     * Opened only after logging in, so the screen starts with a session present.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        Harness.logIn(Harness.startApp(), "demo", "guru", "rahasia");
        // The "tipe" extra asks MainActivity for the subject attendance screen these tests drive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", "presensi_mapel");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void choosingADateClassAndSubjectListsTheLessonsStudents() {
        // Before any pick, the date field shows today zero-padded; after a pick it shows the
        // numbers unpadded, so day 5 of month 7 starts as "05-07-…" and becomes "5-7-…".
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(main, R.id.pre_matpel_tanggal));
        pickDate(monday);
        assertEquals(monday.getDayOfMonth() + "-" + monday.getMonthValue() + "-" + monday.getYear(), text(main, R.id.pre_matpel_tanggal));

        Dialog dialog = openChooser(R.id.pre_matpel_kelas);
        RecyclerView classes = dialog.findViewById(R.id.kelas_pelajaran_kelas);
        // The class list comes from the server, so its count is polled rather than read once.
        Harness.waitFor(() -> count(classes) == 2);
        assertEquals(Arrays.asList("X IPA 1", "XI IPS 1"), texts(classes, R.id.bulan_bulan));
        row(classes, 0).performClick();
        RecyclerView subjects = dialog.findViewById(R.id.kelas_pelajaran_pelajaran);
        // The subject list only becomes visible after a class is chosen, and it holds the one
        // lesson of class 1 that day.
        Harness.waitFor(() -> subjects.getVisibility() == View.VISIBLE && count(subjects) == 1);
        assertEquals("X IPA 1", text(dialog, R.id.kelas_pelajaran_kelas_text));
        row(subjects, 0).performClick();
        assertEquals("MTK", text(dialog, R.id.kelas_pelajaran_pelajaran_text));
        dialog.findViewById(R.id.kelas_pelajaran_yes).performClick();

        RecyclerView students = main.findViewById(R.id.pre_matpel_list);
        Harness.waitFor(() -> count(students) == 4);
        assertEquals("X IPA 1", text(main, R.id.pre_matpel_kelas));
        assertEquals("MTK", text(main, R.id.pre_matpel_matpel));
        assertEquals(Arrays.asList("Belum Absen", "Belum Absen", "Belum Absen", "Belum Absen"), statuses(students));
        assertEquals("Andi Pratama 1", text(row(students, 0), R.id.item_detail_absen_nama));
        // The loaded students are also written locally under the date as dialogDate formats it,
        // one row per student.
        assertEquals(4, LocalAbsensiMapel.getAllAbsensiMapel(dialogDate(monday)).size());
    }

    @Test
    public void aChosenStatusIsRecordedWithItsCodeAndShown() {
        RecyclerView students = chooseMondayMath();
        // "Masuk" is the label expected on the dialog's first button while the student has no
        // status yet.
        choose(students, 0, R.id.dialog_absen_izin, "Masuk");
        Harness.waitFor(() -> "Siswa Sedang Izin".equals(statuses(students).get(0)));
        choose(students, 1, R.id.dialog_absen_masuk, "Masuk");
        Harness.waitFor(() -> "Masuk Sekolah".equals(statuses(students).get(1)));
        choose(students, 2, R.id.dialog_absen_sakit, "Masuk");
        Harness.waitFor(() -> "Siswa Sedang Sakit".equals(statuses(students).get(2)));
        choose(students, 3, R.id.dialog_absen_alpha, "Masuk");
        Harness.waitFor(() -> "Tanpa Keterangan".equals(statuses(students).get(3)));

        // Each choice is stored as a numeric code: dialog_absen_izin gives 3, dialog_absen_masuk
        // 1, dialog_absen_sakit 2 and dialog_absen_alpha 0.
        assertEquals(Arrays.asList("1001:3", "1002:1", "1003:2", "1004:0"), marks());
        // Once a status exists, the row's button label changes, so a second tap edits the status
        // instead of creating one.
        assertEquals("Edit Absen", text(row(students, 0), R.id.item_detail_absen_absen_manual));
        // Every record carries the lesson id and the date that was picked, not today's date.
        for (AttendanceRoutes.SubjectMark mark : school.attendance.subjectMarks.values()) {
            assertEquals("101", mark.lessonId);
            assertEquals(monday, mark.date);
        }
    }

    @Test
    public void aRecordedStatusCanBeEditedOrDeleted() {
        RecyclerView students = chooseMondayMath();
        choose(students, 0, R.id.dialog_absen_izin, "Masuk");
        Harness.waitFor(() -> "Siswa Sedang Izin".equals(statuses(students).get(0)));
        // Kept to prove that the edit below updates this record rather than adding another.
        String id = school.attendance.subjectMarks.keySet().iterator().next();

        // With a status recorded, the dialog's first button reads "Hapus", yet choosing another
        // status still replaces the old one.
        choose(students, 0, R.id.dialog_absen_sakit, "Hapus");
        Harness.waitFor(() -> "Siswa Sedang Sakit".equals(statuses(students).get(0)));
        // One record remains, now with code 2, under the same key as before.
        assertEquals(Arrays.asList("1001:2"), marks());
        assertEquals(id, school.attendance.subjectMarks.keySet().iterator().next());

        // The first button, dialog_absen_masuk, now removes the record instead of marking the
        // student present.
        choose(students, 0, R.id.dialog_absen_masuk, "Hapus");
        Harness.waitFor(() -> "Belum Absen".equals(statuses(students).get(0)));
        assertTrue(school.attendance.subjectMarks.isEmpty());
        // Deleting also sets the local row's id_presensi_mapel back to "0", so the student reads
        // as unrecorded.
        assertEquals("0", LocalAbsensiMapel.getAllAbsensiMapel(dialogDate(monday)).get(0).getId_presensi_mapel());
    }

    @Test
    public void choosingADateResetsTheLessonAndADayWithoutLessonsOffersNone() {
        chooseMondayMath();
        // Six days after the Monday is the Sunday of that week, which has no lessons.
        LocalDate sunday = monday.plusDays(6);
        pickDate(sunday);
        // A new date clears the chosen class and subject, both on screen and in Prefs, and hides
        // the student list.
        assertEquals("Kelas", text(main, R.id.pre_matpel_kelas));
        assertEquals("Matpel", text(main, R.id.pre_matpel_matpel));
        assertEquals(View.GONE, main.findViewById(R.id.pre_matpel_list).getVisibility());
        assertEquals("", Prefs.getString("idKelas", ""));
        assertEquals("", Prefs.getString("idMatpel", ""));

        // the subject chooser without a class shows the classes, here none
        Dialog dialog = openChooser(R.id.pre_matpel_matpel);
        // The error text is awaited because the class request completes later.
        Harness.waitFor(() -> dialog.findViewById(R.id.kelas_pelajaran_text_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.kelas_pelajaran_kelas).getVisibility());
        // Cancelling leaves the class label at its placeholder.
        dialog.findViewById(R.id.kelas_pelajaran_no).performClick();
        assertEquals("Kelas", text(main, R.id.pre_matpel_kelas));
    }

    @Test
    public void aFailedLoadOfTheStudentsShowsTheError() {
        // Makes the server fail its attendance requests, so the student load after confirming the
        // lesson fails.
        school.attendance.failing = true;
        pickMondayMath();
        Harness.waitFor(() -> {
            TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && "Terjadi Kesalahan".equals(snackbar.getText().toString());
        });
        assertEquals(View.GONE, main.findViewById(R.id.pre_matpel_list).getVisibility());
    }

    /** Monday, class 1, "MTK": the list of its students. */
    private RecyclerView chooseMondayMath() {
        pickMondayMath();
        RecyclerView students = main.findViewById(R.id.pre_matpel_list);
        // Class 1 has four students.
        Harness.waitFor(() -> count(students) == 4);
        return students;
    }

    /** Picks Monday, class 1 and "MTK" and confirms. */
    private void pickMondayMath() {
        pickDate(monday);
        Dialog dialog = openChooser(R.id.pre_matpel_kelas);
        RecyclerView classes = dialog.findViewById(R.id.kelas_pelajaran_kelas);
        Harness.waitFor(() -> count(classes) == 2);
        row(classes, 0).performClick();
        RecyclerView subjects = dialog.findViewById(R.id.kelas_pelajaran_pelajaran);
        Harness.waitFor(() -> subjects.getVisibility() == View.VISIBLE && count(subjects) == 1);
        row(subjects, 0).performClick();
        dialog.findViewById(R.id.kelas_pelajaran_yes).performClick();
    }

    private void pickDate(LocalDate date) {
        main.findViewById(R.id.pre_matpel_tanggal).performClick();
        // Tapping the date field shows the picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 7 is passed as 6.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the positive button so the date field is updated before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog openChooser(int id) {
        main.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here if the tap did not open a dialog.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The date as the chooser hands it on: year-month-day, as the date field wrote it. */
    private static String dialogDate(LocalDate date) {
        // Not zero-padded, matching the key under which the screen stores LocalAbsensiMapel rows.
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    /** Student and status of each record the server holds. */
    private List<String> marks() {
        List<String> marks = new ArrayList<>();
        for (AttendanceRoutes.SubjectMark mark : school.attendance.subjectMarks.values()) {
            // For example "1001:3" is student 1001 with code 3; the entries come in the order the
            // map yields them.
            marks.add(mark.studentId + ":" + mark.status);
        }
        return marks;
    }

    /** Taps a row's button and then the dialog's choice; the dialog's first choice reads first. */
    private static void choose(RecyclerView list, int position, int choice, String first) {
        row(list, position).findViewById(R.id.item_detail_absen_absen_manual).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks which mode the dialog is in before choosing, by its first button's label.
        assertEquals(first, text(dialog, R.id.dialog_absen_masuk));
        dialog.findViewById(choice).performClick();
    }

    private static int count(RecyclerView list) {
        // Zero until an adapter is set, so polls can start before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView only binds rows near the screen, so the row is scrolled to and then awaited
        // until a view holder exists.
        list.scrollToPosition(position);
        Harness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object parent, int id) {
        // Accepts a row view, a dialog or the activity, each of which has its own findViewById.
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((MainActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is scrolled into view in turn, so lists longer than the screen are read in
        // full.
        for (int i = 0; i < count(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private static List<String> statuses(RecyclerView list) {
        return texts(list, R.id.item_detail_absne_keterangan);
    }
}
