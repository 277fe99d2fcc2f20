/*
 * Drives the submissions screen of one assignment in MainActivity's media section against a school
 * server that Harness.newSchool builds fresh for each test. setUp logs in, opens the media list,
 * taps the submissions button of the "Latihan Aljabar" row and waits until the student list is
 * filled. Each test then opens a student's detail pager and checks downloads, grading and the
 * revision switch against the server's submissions map. Row lookup, text reading and forced layout
 * come from MediaTest, and checks after a tap poll through Harness.waitFor because requests and
 * layout finish later.
 */
package com.quateren.androidwali;

import static com.quateren.androidwali.MediaTest.layout;
import static com.quateren.androidwali.MediaTest.row;
import static com.quateren.androidwali.MediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MediaRoutes;
import standin.SchoolServer;

/** Student submissions of an assignment: who submitted, download, grade, allow or stop a revision. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionsTest {
    private SchoolServer school;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        // Runs before logging in, so the app is prepared before any screen starts.
        MediaTest.prepareApp();
        Harness.logIn(Harness.startApp(), "demo", "guru", "rahasia");
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", "media")).setup().get();
        // Polls until the media list is laid out and holds the assignment row, since listed
        // returns null until then.
        Harness.waitFor(() -> listed(R.id.mdl_media_list, "Latihan Aljabar") != null);
        listed(R.id.mdl_media_list, "Latihan Aljabar").findViewById(R.id.imdl_dsiswa).performClick();
        // Waiting for one known student row ensures the list has loaded before a test counts or
        // opens rows.
        Harness.waitFor(() -> listed(R.id.sm_list, "Dina Marlina 1") != null);
    }

    @Test
    public void theStudentsOfTheClassWithTheirSubmissionState() {
        // All four students of the class are listed, whether or not they submitted.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.sm_list)).getAdapter().getItemCount());
        View andi = listed(R.id.sm_list, "Andi Pratama 1");
        assertEquals("Telah Mengirim", text(andi, R.id.ism_status_kirim_text));
        assertEquals("Belum Download", text(andi, R.id.ism_status_download));
        assertEquals("70", text(andi, R.id.ism_nilai));
        View dina = listed(R.id.sm_list, "Dina Marlina 1");
        assertEquals("Belum Mengirim", text(dina, R.id.ism_status_kirim_text));
        // A student without a submission shows an empty grade.
        assertEquals("", text(dina, R.id.ism_nilai));
    }

    @Test
    public void openAStudentAndDownloadTheSubmissionAndTheRevision() throws Exception {
        open("Andi Pratama 1");
        TabLayout tabs = activity.findViewById(R.id.tmd_tabLayout);
        assertEquals("Tugas", tabs.getTabAt(0).getText().toString());
        assertEquals("Revisi", tabs.getTabAt(1).getText().toString());
        // Opening a student shows a pager with a task tab and a revision tab.
        assertEquals("Telah mengirim file", text(activity, R.id.mts_kirim_status));

        // The download saves the file and then starts a viewing Intent for it.
        activity.findViewById(R.id.mts_btn_download).performClick();
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // The file lands in the app's "tugas" folder under the name at the end of the server path,
        // holding the server's bytes.
        assertEquals("%PDF-1.4 tugas-1001.pdf", saved("tugas", "tugas-1001.pdf"));
        // Downloading marks the submission as fetched by the teacher on the server.
        assertEquals("1", submission("Andi Pratama 1").statusKirimGuru);

        activity.findViewById(R.id.mtsr_btn_download).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals("%PDF-1.4 revisi-1001.pdf", saved("revisi", "revisi-1001.pdf"));
    }

    @Test
    public void filesServedWithoutATypeAndARevisionWithSeveralDotsAreSavedAndOpened() throws Exception {
        // The server now sends files without a content type, yet the Intent type below is still
        // PDF.
        school.media.typedFiles = false;
        school.media.files.put("revisi.bab-1.pdf", "%PDF-1.4 bab 1".getBytes(StandardCharsets.ISO_8859_1));
        // A revision path whose file name holds several dots; the saved file keeps the whole name.
        submission("Andi Pratama 1").fileRevisi = "api-adm/file/media_pembelajaran/revisi.bab-1.pdf";
        open("Andi Pratama 1");
        activity.findViewById(R.id.mts_btn_download).performClick();
        assertEquals("application/pdf", nextStarted().getType());
        assertEquals("%PDF-1.4 tugas-1001.pdf", saved("tugas", "tugas-1001.pdf"));
        activity.findViewById(R.id.mtsr_btn_download).performClick();
        assertEquals("application/pdf", nextStarted().getType());
        assertEquals("%PDF-1.4 bab 1", saved("revisi", "revisi.bab-1.pdf"));
    }

    @Test
    public void gradeIsSentAndShownButOnlyForASubmission() {
        open("Andi Pratama 1");
        activity.findViewById(R.id.mts_btn_edit_nilai).performClick();
        // Tapping the edit button shows the grade dialog, so it is the latest dialog.
        Dialog nilai = ShadowDialog.getLatestDialog();
        ((EditText) nilai.findViewById(R.id.dn_nilai)).setText("85");
        nilai.findViewById(R.id.dn_simpan).performClick();
        // Polled because the grade reaches the server later; the screen then shows it too.
        Harness.waitFor(() -> "85".equals(submission("Andi Pratama 1").nilai));
        assertEquals("85", text(activity, R.id.mts_nilai));

        // Goes back to the list; idling the looper lets the return finish before the list is
        // searched.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Harness.waitFor(() -> listed(R.id.sm_list, "Dina Marlina 1") != null);
        open("Dina Marlina 1");
        // Kept so the check below can prove that no new dialog opened for a student without a
        // submission.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.mts_btn_edit_nilai).performClick();
        assertEquals("Siswa Belum Upload Tugas", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSwitchAllowsAndStopsARevisionAfterConfirming() {
        open("Bunga Citra 1");
        Switch revisi = activity.findViewById(R.id.mtsr_switch_revisi);
        // This student starts with revision off and the warning container shown.
        assertFalse(revisi.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mtrs_kontainer_revisi_peringantan).getVisibility());

        revisi.setChecked(true);
        // Switching shows a confirmation dialog, and its save button sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_simpan).performClick();
        Harness.waitFor(() -> "1".equals(submission("Bunga Citra 1").statusRevisi));
        Harness.waitFor(() -> "aktif".equals(text(activity, R.id.mtsr_status_revisi)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mtrs_kontainer_revisi).getVisibility());

        // Turning the switch off asks again and sets the server state back to "0".
        revisi.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_simpan).performClick();
        Harness.waitFor(() -> "Belum Aktif".equals(text(activity, R.id.mtsr_status_revisi)));
        assertEquals("0", submission("Bunga Citra 1").statusRevisi);
    }

    private void open(String student) {
        listed(R.id.sm_list, student).performClick();
        // The detail pager is added after the tap, so its presence is awaited first.
        Harness.waitFor(() -> activity.findViewById(R.id.tmd_pager) != null);
        Harness.waitFor(() -> {
            // Forces a layout on each poll so the pager creates both tab pages' views; the name
            // check rules out a page still showing an earlier student.
            layout(activity.getWindow().getDecorView());
            return activity.findViewById(R.id.mts_nama) != null && activity.findViewById(R.id.mtsr_nama) != null
                    && student.equals(text(activity, R.id.mts_nama));
        });
    }

    private Intent nextStarted() {
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda hand out the Intent it found, because a local variable
        // captured by a lambda cannot be reassigned.
        Harness.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String saved(String folder, String name) throws Exception {
        File file = new File(AppUtils.getInstance().getAppDirectory(folder), name);
        // ISO-8859-1 maps each byte to one char, so the file's bytes compare exactly with the
        // expected text.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private MediaRoutes.Submission submission(String student) {
        // Finds the submission by student name; get throws NoSuchElementException if no submission
        // has that name.
        return school.media.submissions.values().stream().filter(s -> s.student.name.equals(student)).findFirst().get();
    }

    private View listed(int list, String text) {
        // Lays out the whole window first so the RecyclerView has rows to match; a null result
        // means the list is not on screen yet, which lets callers poll.
        layout(activity.getWindow().getDecorView());
        RecyclerView view = activity.findViewById(list);
        return view == null ? null : row(view, text);
    }
}
