/*
 * Drives MainActivity's subject list and each subject's grade list under Robolectric against a
 * fresh SchoolServer, after logging in as the class teacher. Each test opens MainActivity on its
 * "mapel" screen and waits through rows() until a list is visible and bound with the expected
 * count. It then checks row text against the server's GradesRoutes data and the LocalMatpel and
 * LocalNilai stores. popBackStackImmediate on the activity's fragment manager brings the subject
 * list back between taps. The failure cases are a refused session and moving to an unloaded
 * subject while offline.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalMatpel;
import com.quateren.androidwali.model.local.LocalNilai;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GradesRoutes;
import standin.SchoolServer;

/** The class's subjects for the school year and a subject's grades, as the wali kelas sees them. */
@RunWith(RobolectricTestRunner.class)
public class GradesTest {
    /**
     * Replaced before every test; tests read its routes to know what the screens must show, and
     * change it to force failures.
     */
    private SchoolServer school;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The school must be served before logging in, because the login talks to whichever school
        // the server holds; the Intent the login returns is not used, since openSubjects builds
        // its own.
        school = Harness.newSchool();
        Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia");
    }

    private void openSubjects() {
        // startApp runs again only to get a Context; the "tipe" extra selects the screen
        // MainActivity shows, as HomeTest also checks for the home's features.
        Intent intent = new Intent(Harness.startApp(), MainActivity.class).putExtra("tipe", "mapel");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Throws if the id is absent or not a TextView, so a wrong screen fails the test at once.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list with this id shows the given number of rows, and returns it. */
    private RecyclerView rows(int id, int count) {
        Harness.waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            // Checking both the adapter count and the child count means the rows are bound and
            // laid out, so getChildAt(i) returns real rows; a missing list keeps the wait polling
            // instead of failing.
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        // Looked up again because the condition lambda cannot hand the list back.
        return activity.findViewById(id);
    }

    @Test
    public void theSubjectsShowWithTheSchoolYearAndSemester() {
        openSubjects();
        RecyclerView list = rows(R.id.mapel_list, 3);

        GradesRoutes grades = school.grades;
        assertEquals(grades.ta, text(activity.getWindow().getDecorView(), R.id.mapel_ta));
        // Semester "1" must show as "Ganjil" and any other value as "Genap".
        assertEquals(grades.semester.equals("1") ? "Ganjil" : "Genap", text(activity.getWindow().getDecorView(), R.id.mapel_semester));
        for (int i = 0; i < 3; i++) {
            // Rows appear in the order the server lists the subjects under key "1".
            assertEquals(grades.subjects.get("1").get(i).name, text(list.getChildAt(i), R.id.item_mapel_mapel));
        }
        // Every listed subject is also cached locally.
        assertEquals(3, LocalMatpel.getAllmatpel().size());
    }

    @Test
    public void aSubjectShowsEachStudentsGradesOrTheEmptyState() {
        openSubjects();
        RecyclerView subjects = rows(R.id.mapel_list, 3);
        subjects.getChildAt(0).performClick();

        RecyclerView list = rows(R.id.nilai_list, 4);
        // Grade of the student with NIS "1001" in subject "1", the first row's subject.
        GradesRoutes.Grade grade = school.grades.grades.get("1").get("1001");
        View first = list.getChildAt(0);
        assertEquals("1001", text(first, R.id.item_nilai_nis));
        assertEquals("Andi Pratama 1", text(first, R.id.item_nilai_nama));
        assertEquals(String.valueOf(grade.uts), text(first, R.id.item_nilai_uts));
        assertEquals(String.valueOf(grade.uas), text(first, R.id.item_nilai_uas));
        // The report column shows the grade's finalGrade(), not a value the test computes itself.
        assertEquals(String.valueOf(grade.finalGrade()), text(first, R.id.item_nilai_rapor));
        // Opening a subject stores its name in Prefs.
        assertEquals("Matematika", Prefs.getString("namaMapel", ""));
        assertEquals(4, LocalNilai.getAllNilai("1").size());

        // back to the subjects; the third has no grades yet
        activity.getSupportFragmentManager().popBackStackImmediate();
        rows(R.id.mapel_list, 3).getChildAt(2).performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.nilai_no_data) != null
                && activity.findViewById(R.id.nilai_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.nilai_list).getVisibility());
        // After the subject without grades, nothing is left under key "1".
        assertEquals(0, LocalNilai.getAllNilai("1").size());
    }

    @Test
    public void aRefusedSessionShowsTheWarning() {
        // Clearing the server's sessions makes it refuse the token from setUp.
        school.school.sessions.clear();
        // Counted first, to prove that the refused answer leaves the cache as it was.
        int stored = LocalMatpel.getAllmatpel().size();
        openSubjects();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).getVisibility());
        assertEquals(stored, LocalMatpel.getAllmatpel().size());
        // its button logs out to a fresh task, leaving no screen of the session to go back to
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
        // Exact equality means the log-in is started with these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(activity).getNextStartedActivity().getFlags());
    }

    @Test
    public void offlineAnotherSubjectShowsNoneOfTheLastSubjectsGrades() {
        openSubjects();
        rows(R.id.mapel_list, 3).getChildAt(0).performClick();
        rows(R.id.nilai_list, 4);
        activity.getSupportFragmentManager().popBackStackImmediate();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        rows(R.id.mapel_list, 3).getChildAt(1).performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.nilai_no_data) != null
                && activity.findViewById(R.id.nilai_no_data).getVisibility() == View.VISIBLE);
        // The list is hidden instead of showing the four rows of the subject opened before.
        assertEquals(View.GONE, activity.findViewById(R.id.nilai_list).getVisibility());
        // the first subject's stored grades still show for it
        activity.getSupportFragmentManager().popBackStackImmediate();
        rows(R.id.mapel_list, 3).getChildAt(0).performClick();
        // Offline, the first subject still shows its four rows, so its earlier load was kept.
        rows(R.id.nilai_list, 4);
    }
}
