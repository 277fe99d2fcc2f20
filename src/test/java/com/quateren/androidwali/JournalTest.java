/*
 * Drives the teaching journal of the main activity end to end under Robolectric, with a fresh
 * SchoolServer for each test whose journal state the tests read and set directly. Each test logs
 * in, opens the journal, and walks a chain of lookups: the fragment in the main container, its
 * week pager, the shown week page with its six-day strip and day pager, and the shown day's lesson
 * list. The lookup helpers return null until their level is laid out. Tests poll with until, which
 * advances the main looper in 20 ms steps, rather than assuming a load finished after a click.
 * Server state is changed between steps to stage saved journals, photos and failures.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;
import com.quateren.androidwali.widget.FilePickerSheet;
import com.quateren.androidwali.widget.FilterPickerSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.jurnal.TanggalJurnalFragment;
import app.jurnal.add.AddJurnalFragment;
import app.jurnal.JurnalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.JournalRoutes;
import standin.SchoolServer;

/**
 * The teaching journal's jobs, from the home's "jurnal_mengajar" on, as the guru of the demo school:
 * browsing months, weeks, days and lessons, and filling in and editing a lesson's journal. The
 * screen is tall enough for a day's lessons by the hour; Picasso's provider is started as the
 * platform would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JournalTest {
    /**
     * Months in school-year order, starting in July. Calendar month m (1 to 12) sits at index (m +
     * 5) % 12, so 7 gives 0 (Juli) and 1 gives 6 (Januari).
     */
    private static final String[] MONTHS = {"Juli", "Agustus", "September", "Oktober", "November", "Desember",
            "Januari", "Februari", "Maret", "April", "Mei", "Juni"};

    /**
     * The school server for the current test, read back in assertions and altered to stage
     * journals, photos and failures.
     */
    private SchoolServer school;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server state, so journals saved by one test are not seen by
        // another.
        school = Harness.newSchool();
        // Logs in as the teacher account of the "demo" school, whose lessons and name the
        // assertions below expect.
        Harness.logIn(Harness.startApp(), "demo", "guru", "rahasia");
    }

    @Test
    public void browseTheMonthsWeeksDaysAndLessonsBySubjectOrHour() {
        MainActivity activity = openJournal();
        int month = LocalDate.now().getMonthValue();
        // The header shows only the current month's name, looked up with the same (m + 5) % 12
        // index.
        assertEquals(Arrays.asList(MONTHS[(month + 5) % 12]), texts(activity.findViewById(R.id.penjdwalan_bulan)));
        assertEquals(Arrays.asList("Mata Pelajaran"), texts(activity.findViewById(R.id.penjdwalan_filter)));
        // Six school days make one week page, so for example 24 school days give 4 pages.
        assertEquals(JournalRoutes.schoolDays(month).size() / 6, weekPager(activity).getAdapter().getCount());
        // The shown week's index is stored in prefs as its decimal string, such as "0".
        assertEquals(String.valueOf(weekPager(activity).getCurrentItem()), Prefs.getString(AppKeys.scheduleWeekKey, ""));
        List<String> week = texts(dayStrip(activity));
        // Six day cells with two texts each give 12 texts. Day names sit at even indices, so Senin
        // is at 0 and Sabtu is at 10.
        assertEquals(12, week.size());
        assertEquals("Senin", week.get(0));
        assertEquals("Sabtu", week.get(10));

        RecyclerView lessons = openDay(activity, 0);
        // Each lesson row yields five texts: subject, class, time span, student count and fill
        // state. Both lessons start unfilled.
        assertEquals(Arrays.asList("Matematika", "X IPA 1", "07:00 - 08:30", "4 Siswa", "Belum diisi",
                "Informatika", "XI IPS 1", "08:30 - 09:15", "4 Siswa", "Belum diisi"), texts(lessons));

        // another month of the school year, from the month picker
        int next = month % 12 + 1;
        // The top-right button opens the month dialog.
        activity.findViewById(R.id.penjadwalan_atas_kanan).performClick();
        Dialog monthDialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = monthDialog.findViewById(R.id.bulan_list);
        // Clicking before all 12 months are laid out would hit the wrong cell or none. The cell
        // index for month next is (next + 5) % 12.
        until(() -> grid.getChildCount() == 12);
        grid.getChildAt((next + 5) % 12).performClick();
        monthDialog.findViewById(R.id.bulan_yes).performClick();
        // The month code is zero-padded to two digits, so 9 becomes "09", matching the local
        // store's key for that month.
        String code = String.format("%02d", next);
        // The wait needs the pager re-paged for the new month, the day strip back on screen, and
        // every school day of that month in the local store.
        until(() -> weekPager(activity).getAdapter().getCount() == JournalRoutes.schoolDays(next).size() / 6
                && dayStrip(activity) != null && LocalHariJurnal.getAllDataHari(code).size() == JournalRoutes.schoolDays(next).size());
        assertEquals(Arrays.asList(MONTHS[(next + 5) % 12]), texts(activity.findViewById(R.id.penjdwalan_bulan)));
        // The first stored day is the month's first school day, in ISO form.
        assertEquals(JournalRoutes.schoolDays(next).get(0).toString(), LocalHariJurnal.getAllDataHari(code).get(0).getTanggal());

        // by lesson hour: each hour on its own, in the month picked
        PagerAdapter weeksBefore = weekPager(activity).getAdapter();
        // The adapter from before the change is kept so the wait below can tell that the week
        // pages were rebuilt for the new filter, not merely relabelled.
        activity.findViewById(R.id.penjadwalan_atas_kiri).performClick();
        // The filter sheet is shown in the fragment manager that holds the journal fragment, not
        // the activity's own.
        FilterPickerSheet filter = sheet(journal(activity).getFragmentManager(), FilterPickerSheet.class);
        filter.getDialog().findViewById(R.id.item_filter_jam).performClick();
        until(() -> texts(activity.findViewById(R.id.penjdwalan_filter)).equals(Arrays.asList("Jam Pelajaran"))
                && weekPager(activity).getAdapter() != weeksBefore);
        // The chosen filter is stored in prefs as "jam".
        assertEquals("jam", Prefs.getString(AppKeys.scheduleFilterKey, ""));
        List<String> byHour = texts(openDay(activity, 0));
        // By hour, a row's subject sits at offset 0 and its time at offset 2, with five texts per
        // row, hence indices 0/2, 5/7 and 10/12. The 07:00 - 08:30 lesson is split into two
        // 45-minute hours.
        assertEquals(Arrays.asList("Matematika", "07:00 - 07:45", "Matematika", "07:45 - 08:30", "Informatika", "08:30 - 09:15"),
                Arrays.asList(byHour.get(0), byHour.get(2), byHour.get(5), byHour.get(7), byHour.get(10), byHour.get(12)));
        // Changing the filter keeps the month picked before it.
        assertEquals(LocalHariJurnal.getAllDataHari(code).get(0).getTanggal(), JournalRoutes.schoolDays(next).get(0).toString());
    }

    @Test
    public void fillInALessonsJournalWithACameraAndAGalleryPhoto() throws IOException {
        // Without the permissions and a camera activity to resolve the capture intent, the camera
        // path below would have nothing to start.
        grantFileAccess();
        MainActivity activity = openJournal();
        RecyclerView lessons = openDay(activity, 0);
        // The week's Monday is read before the form replaces the journal fragment, which removes
        // the week page.
        String monday = mondayShown(activity);
        lessons.getChildAt(0).performClick();
        until(() -> form(activity) != null);
        // The form shows day, Indonesian month and year. A leading zero of the day is dropped so
        // it compares with getDayOfMonth.
        assertEquals(LocalDate.parse(monday).getDayOfMonth() + " " + indonesianMonth(monday) + " " + monday.substring(0, 4),
                text(activity, R.id.addjurnal_tanggal).replaceFirst("^0", ""));
        assertEquals("Matematika", text(activity, R.id.addjurnal_matpel));
        assertEquals("Budi Santoso", text(activity, R.id.addjurnal_guru));
        assertEquals("4", text(activity, R.id.addjurnal_siswa));

        // the first photo from the camera
        activity.findViewById(R.id.addjurnal_file).performClick();
        sheet(activity.getSupportFragmentManager(), FilePickerSheet.class).getDialog()
                .findViewById(R.id.item_file_picker_camera).performClick();
        // The camera is expected to write into a file the app created in its pictures folder.
        // Exactly one such file exists, so the test writes a 40x30 PNG there, as a camera would,
        // and answers with no data.
        Intent camera = startedForResult(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        File[] shots = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        writeImage(shots[0]);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The pref filejurnal1 is filled once the upload has finished, with the path the server
        // gave. The server must hold exactly that one photo.
        until(() -> !Prefs.getString("filejurnal1", "").isEmpty());
        assertEquals(1, school.journal.photos.size());
        assertTrue(school.journal.photos.containsKey(Prefs.getString("filejurnal1", "")));
        // Once a photo is set, the empty-card background is hidden and the image view gets a
        // drawable.
        assertEquals(View.GONE, activity.findViewById(R.id.addjurnal_bg).getVisibility());
        until(() -> ((ImageView) activity.findViewById(R.id.addjurnal_foto)).getDrawable() != null);

        // the second from the gallery
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "papan.png");
        // The gallery pick points at this file, so it must exist with image content before the
        // result is delivered.
        writeImage(picked);
        activity.findViewById(R.id.addjurnal_file2).performClick();
        sheet(activity.getSupportFragmentManager(), FilePickerSheet.class).getDialog()
                .findViewById(R.id.item_file_picker_file).performClick();
        Intent chooser = startedForResult(activity, Intent.ACTION_CHOOSER);
        // The chooser wraps the actual pick intent, whose MIME type list must allow PNG.
        assertTrue(Arrays.asList(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("image/png"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        until(() -> !Prefs.getString("filejurnal2", "").isEmpty());
        // The uploaded name keeps the picked file's name after an underscore prefix.
        assertTrue(Prefs.getString("filejurnal2", "").endsWith("_papan.png"));

        Harness.type(activity, R.id.addjurnal_materi, "Persamaan kuadrat");
        Harness.type(activity, R.id.addjurnal_metode, "Diskusi");
        Harness.type(activity, R.id.addjurnal_catatan, "Dua siswa izin");
        // The student count is changed from the scheduled 4 to 3, and the lesson row must show it
        // after saving.
        Harness.type(activity, R.id.addjurnal_siswa, "3");
        // The server's photo keys are taken before saving. The saved journal must list exactly
        // these, in this order.
        List<String> photos = new ArrayList<>(school.journal.photos.keySet());
        activity.findViewById(R.id.addjurnal_save).performClick();
        // Saving closes the form and returns to the journal, whose lesson list must be laid out
        // again before it is read.
        until(() -> form(activity) == null && shownLessons(activity) != null);

        assertEquals("Berhasil di Input", ShadowToast.getTextOfLatestToast());
        // Journals are keyed on the server as date|mapel|lesson id.
        JournalRoutes.Journal saved = school.journal.journals.get(monday + "|mapel|" + lessonId("Senin", 0));
        assertEquals("Persamaan kuadrat", saved.materi);
        assertEquals("Diskusi", saved.metode);
        assertEquals("Dua siswa izin", saved.catatan);
        assertEquals("3", saved.jumlahSiswa);
        assertEquals(photos, saved.foto);
        openDay(activity, 0);
        // The reopened day must show the lesson as filled with the new student count.
        until(() -> texts(shownLessons(activity)).contains("Sudah diisi"));
        assertEquals(Arrays.asList("Matematika", "X IPA 1", "07:00 - 08:30", "3 Siswa", "Sudah diisi"),
                texts(shownLessons(activity)).subList(0, 5));

        // opened again, the form shows both saved photos from the server
        shownLessons(activity).getChildAt(0).performClick();
        until(() -> form(activity) != null);
        // Both image views must load back at 40x30, the size written, which shows the form fetched
        // the saved photos from the server rather than keeping a blank card.
        until(() -> "40x30".equals(photoSize(activity, R.id.addjurnal_foto)) && "40x30".equals(photoSize(activity, R.id.addjurnal_foto2)));
    }

    @Test
    public void editAFilledJournalKeepingItsPhotos() {
        MainActivity activity = openJournal();
        openDay(activity, 0);
        String monday = mondayShown(activity);
        // Two photos and a saved journal with id 77 are staged on the server before the day is
        // loaded again.
        school.journal.photos.put("uploads/jurnal/1_a.jpg", new byte[]{1});
        school.journal.photos.put("uploads/jurnal/2_b.jpg", new byte[]{2});
        String key = monday + "|mapel|" + lessonId("Senin", 0);
        school.journal.journals.put(key, new JournalRoutes.Journal(77, "Bilangan", "Ceramah", "",
                "4", Arrays.asList("uploads/jurnal/1_a.jpg", "uploads/jurnal/2_b.jpg")));

        // Moving to another day and back makes the day page load its lessons from the server
        // again.
        openDay(activity, 1);
        openDay(activity, 0);
        until(() -> texts(shownLessons(activity)).contains("Sudah diisi"));
        shownLessons(activity).getChildAt(0).performClick();
        until(() -> form(activity) != null);
        assertEquals("Bilangan", text(activity, R.id.addjurnal_materi));
        assertEquals("Ceramah", text(activity, R.id.addjurnal_metode));
        assertEquals("4", text(activity, R.id.addjurnal_siswa));
        // The form keeps the path of the second saved photo in the second photo pref.
        assertEquals("uploads/jurnal/2_b.jpg", Prefs.getString("filejurnal2", ""));

        Harness.type(activity, R.id.addjurnal_materi, "Bilangan bulat");
        activity.findViewById(R.id.addjurnal_save).performClick();
        until(() -> form(activity) == null);

        // Saving an existing journal updates its single entry, keeping id 77 and both photo paths,
        // rather than adding a new one.
        assertEquals(1, school.journal.journals.size());
        JournalRoutes.Journal saved = school.journal.journals.get(key);
        assertEquals(77, saved.id);
        assertEquals("Bilangan bulat", saved.materi);
        assertEquals(Arrays.asList("uploads/jurnal/1_a.jpg", "uploads/jurnal/2_b.jpg"), saved.foto);
    }

    @Test
    public void aMissingMaterialMethodPhotoOrStudentCountIsRefused() {
        MainActivity activity = openJournal();
        openDay(activity, 0).getChildAt(0).performClick();
        until(() -> form(activity) != null);
        // No request may be sent for any refused save, so the count is compared at the end.
        int requests = Harness.requestCount();

        // Columns: material, method, student count, expected toast. Each row makes the earlier
        // fields valid, so the rows follow the check order. A whitespace-only method counts as
        // empty, a count of 0 counts as missing, and the last row fails only because no photo was
        // picked.
        String[][] cases = {
                {"", "Diskusi", "3", "Materi Pembelajaran Kosong"},
                {"Persamaan", " ", "3", "Metode Pembelajaran Kosong"},
                {"Persamaan", "Diskusi", "0", "Siswa Kosong"},
                {"Persamaan", "Diskusi", "3", "Dokumentasi Kosong"}};
        for (String[] c : cases) {
            Harness.type(activity, R.id.addjurnal_materi, c[0]);
            Harness.type(activity, R.id.addjurnal_metode, c[1]);
            Harness.type(activity, R.id.addjurnal_siswa, c[2]);
            activity.findViewById(R.id.addjurnal_save).performClick();
            // Gives the main looper one 20 ms turn so the toast is shown before it is read.
            until(() -> true);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(requests, Harness.requestCount());
        assertTrue(school.journal.journals.isEmpty());
        // After every refusal the form is still open.
        assertTrue(form(activity) != null);
    }

    @Test
    public void aLessonWithOnlyItsMethodShowsFilledAndAFailedDayShowsItsCache() {
        MainActivity activity = openJournal();
        school.journal.photos.put("uploads/jurnal/1_a.jpg", new byte[]{1});
        // The material is null while the method is set, and the lesson must still count as filled.
        school.journal.journals.put(mondayShown(activity) + "|mapel|" + lessonId("Senin", 0),
                new JournalRoutes.Journal(77, null, "Ceramah", "", "4", Arrays.asList("uploads/jurnal/1_a.jpg")));
        openDay(activity, 1);
        openDay(activity, 0);
        until(() -> texts(shownLessons(activity)).contains("Sudah diisi"));
        // The lessons as last loaded are kept to compare with the list shown once the server
        // fails.
        List<String> filled = texts(shownLessons(activity));

        // the server failing, the day shows its lessons as last loaded, and says so
        school.journal.failing = "500";
        openDay(activity, 1);
        openDay(activity, 0);
        // The day loader's toast ends with a space, unlike the month loader's toast below.
        assertEquals("Periksa kembali jaringan internet Anda ", ShadowToast.getTextOfLatestToast());
        assertEquals(filled, texts(shownLessons(activity)));
    }

    @Test
    public void aMonthTheServerFailsToGiveSaysSoAndLaterMonthsStillLoad() {
        MainActivity activity = openJournal();
        // The month after the current one, wrapping December (12) to 1.
        int next = LocalDate.now().getMonthValue() % 12 + 1;
        school.journal.failing = "500";
        pickMonth(activity, next);
        // The failed month is reported with a toast.
        until(() -> "Periksa kembali jaringan internet Anda".equals(ShadowToast.getTextOfLatestToast()));

        // A second kind of failure. The test waits until its request is sent, then lets the looper
        // run 50 more turns of 20 ms (one second) for any delayed handling.
        school.journal.failing = "error";
        int asked = Harness.requestCount();
        pickMonth(activity, next);
        until(() -> Harness.requestCount() > asked);
        for (int i = 0; i < 50; i++) {
            until(() -> true);
        }
        // With the server answering again, the same month must load fully: every school day stored
        // and one page per six days.
        school.journal.failing = null;
        pickMonth(activity, next);
        until(() -> LocalHariJurnal.getAllDataHari(String.format("%02d", next)).size() == JournalRoutes.schoolDays(next).size()
                && weekPager(activity).getAdapter().getCount() == JournalRoutes.schoolDays(next).size() / 6);
    }

    @Test
    public void aPickedPhotoThatIsGoneOrRefusedLeavesThePhotoCardsFree() throws IOException {
        grantFileAccess();
        MainActivity activity = openJournal();
        openDay(activity, 0).getChildAt(0).performClick();
        until(() -> form(activity) != null);
        int asked = Harness.requestCount();
        // Picking a file that does not exist must not send an upload request.
        pickFile(activity, new File(RuntimeEnvironment.getApplication().getCacheDir(), "hilang.png"));
        until(() -> true);
        assertEquals(asked, Harness.requestCount());

        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kosong.png");
        // A zero-byte file is picked next. The note below the card must become visible, and the
        // first card must still open the picker afterwards.
        assertTrue(empty.createNewFile());
        pickFile(activity, empty);
        until(() -> activity.findViewById(R.id.addjurnal_file_keterangan).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.addjurnal_file).performClick();
        sheet(activity.getSupportFragmentManager(), FilePickerSheet.class);
    }

    @Test
    public void aJournalFileOpensWithTheTypeAfterItsLastDot() throws IOException {
        MainActivity activity = openJournal();
        // The MIME map has no pdf entry until one is registered here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // "catatan" has no dot and must open with no type. In "bab.1.pdf" only "pdf" after the
        // last dot counts, not "1.pdf".
        for (String name : new String[]{"catatan", "bab.1.pdf"}) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            assertTrue(file.createNewFile());
            // The journal opens a file when it receives this local broadcast with the file's
            // absolute path.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent("bukafilejurnalajurnalmenagajar").putExtra("path", file.getAbsolutePath()));
            until(() -> true);
        }
        // Both opens must have started an activity. Their order is not checked, only the two
        // types.
        List<String> types = Arrays.asList(shadowOf(activity).getNextStartedActivity().getType(),
                shadowOf(activity).getNextStartedActivity().getType());
        assertTrue(types.contains(null) && types.contains("application/pdf"));
    }

    /** Picks a month of the school year in the journal's month picker. */
    private static void pickMonth(MainActivity activity, int month) {
        activity.findViewById(R.id.penjadwalan_atas_kanan).performClick();
        Dialog monthDialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = monthDialog.findViewById(R.id.bulan_list);
        until(() -> grid.getChildCount() == 12);
        // Month m's cell is at (m + 5) % 12. The dialog's grid must show all 12 months before the
        // click.
        grid.getChildAt((month + 5) % 12).performClick();
        monthDialog.findViewById(R.id.bulan_yes).performClick();
    }

    /** Taps the first photo card and picks this file from the file picker. */
    private static void pickFile(MainActivity activity, File file) {
        activity.findViewById(R.id.addjurnal_file).performClick();
        sheet(activity.getSupportFragmentManager(), FilePickerSheet.class).getDialog()
                .findViewById(R.id.item_file_picker_file).performClick();
        // The chooser intent found is answered with the file's URI as the picked result.
        shadowOf(activity).receiveResult(startedForResult(activity, Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    private MainActivity openJournal() {
        // The "tipe" extra makes the main activity open the journal directly. The method returns
        // only once a day's lessons are shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", "jurnal_mengajar");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        until(() -> shownLessons(activity) != null);
        return activity;
    }

    private static void grantFileAccess() {
        // Grants camera and storage permissions on the application itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE. The DEFAULT category is needed
        // because implicit intents only resolve to activities that declare it.
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** The last activity started for a result with this action. */
    private static Intent startedForResult(Activity activity, String action) {
        Intent found = null;
        // Drains the whole queue of started-for-result intents and keeps the last one whose action
        // matches. A later call therefore only sees activities started after this one.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            found = action.equals(next.intent.getAction()) ? next.intent : found;
        }
        // Fails with the action as the message if no matching start was found.
        assertTrue(action, found != null);
        return found;
    }

    private static void writeImage(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 40x30 PNG. PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The size of the image that an image view shows, as width x height. */
    private static String photoSize(Activity activity, int id) {
        Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
        // Returns null while the view has no drawable, so a wait on it simply keeps polling.
        return shown == null ? null : shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight();
    }

    /** The id the server gives the n-th lesson of the teacher on a day. */
    private String lessonId(String day, int n) {
        // Reads the id from the server's schedule for that day name, so keys built from it match
        // what the app sends.
        return String.valueOf(school.journal.schedule.get(day).get(n).id);
    }

    private static String indonesianMonth(String date) {
        // Takes an ISO date string, for example month 8 gives index 1, "Agustus".
        return MONTHS[(LocalDate.parse(date).getMonthValue() + 5) % 12];
    }

    /** Runs the main looper, frames included, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each check first advances the main looper by 20 ms, so posted and delayed work and
        // frames run between checks.
        Harness.waitFor(() -> {
            // Idling the looper lets posted and delayed work and frames run before the condition
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static <T extends Fragment> T sheet(FragmentManager manager, Class<T> type) {
        // Waits until a fragment of the type exists and its dialog has been created, since callers
        // look up views on that dialog. The cast assumes the type is a DialogFragment.
        until(() -> manager.getFragments().stream().anyMatch(f -> type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null));
        return manager.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JurnalFragment journal(MainActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Returns null while another fragment is shown, the transaction is pending, or the view is
        // not yet created or already destroyed.
        return shown instanceof JurnalFragment && shown.getView() != null ? (JurnalFragment) shown : null;
    }

    private static AddJurnalFragment form(MainActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The same lookup as for the journal, for the add or edit form, so callers can wait for it
        // to open or close.
        return shown instanceof AddJurnalFragment && shown.getView() != null ? (AddJurnalFragment) shown : null;
    }

    private static ViewPager weekPager(MainActivity activity) {
        // Returns null whenever the journal fragment is not shown with a view.
        return journal(activity) == null ? null : journal(activity).getView().findViewById(R.id.penjadwalan_hari);
    }

    /** The week page the journal shows (the week pager's own page: the screen may hold older ones). */
    private static TanggalJurnalFragment shownWeek(MainActivity activity) {
        Fragment week = shownPage(weekPager(activity));
        return week != null && week.getView() != null ? (TanggalJurnalFragment) week : null;
    }

    private static Fragment shownPage(ViewPager pager) {
        // A pager with no laid-out children has no page yet to return.
        if (pager == null || pager.getAdapter() == null || pager.getChildCount() == 0) {
            return null;
        }
        // For a fragment adapter, the item at the current position is that page's fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static RecyclerView dayStrip(MainActivity activity) {
        TanggalJurnalFragment week = shownWeek(activity);
        // Returns null until a week page with a view is shown.
        return week == null ? null : week.getView().findViewById(R.id.tanggal_jadwal_list_tanggal);
    }

    private static String mondayShown(MainActivity activity) {
        TanggalJurnalFragment week = shownWeek(activity);
        // The week page's "bulan" and "minggu" arguments select its days in the local store. The
        // first one, Monday, is returned as its ISO date string.
        return LocalHariJurnal.getListHariMingguan(week.getArguments().getString("bulan"), week.getArguments().getString("minggu"))
                .get(0).getTanggal();
    }

    /** The lesson list of the day the journal shows, once loaded, or null. */
    private static RecyclerView shownLessons(MainActivity activity) {
        TanggalJurnalFragment week = shownWeek(activity);
        Fragment day = week == null ? null : shownPage(week.getView().findViewById(R.id.tanggal_jadwal_jadwal));
        if (day == null || day.getView() == null) {
            return null;
        }
        RecyclerView list = day.getView().findViewById(R.id.jadwal_list);
        // Returns null until the list has an adapter and at least one laid-out row, so an empty
        // list also reads as not loaded.
        return list.getAdapter() != null && list.getChildCount() > 0 ? list : null;
    }

    /** Taps a day in the week strip, again while the screen still opens another day, and waits for its lessons. */
    private static RecyclerView openDay(MainActivity activity, int position) {
        until(() -> {
            RecyclerView strip = dayStrip(activity);
            // All six days must be laid out before a cell can be tapped.
            if (strip == null || strip.getChildCount() != 6) {
                return false;
            }
            // Returning false after the tap keeps polling, so the tap is repeated until the day
            // pager reaches the position.
            if (((ViewPager) shownWeek(activity).getView().findViewById(R.id.tanggal_jadwal_jadwal)).getCurrentItem() != position) {
                strip.getChildAt(position).performClick();
                return false;
            }
            return shownLessons(activity) != null;
        });
        return shownLessons(activity);
    }

    /** The texts of a view and its descendants, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // EditText and Button count as TextView. Views of every visibility are included, depth
        // first.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
