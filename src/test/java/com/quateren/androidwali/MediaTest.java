/*
 * Drives the learning-media screens of MainActivity through Robolectric against an in-process
 * SchoolServer. Each test logs in as a teacher and opens the activity with the "media" type. It
 * waits for the list to show a card, then acts through views, dialogs and the add form. It checks
 * both the screen and the server's stored media, submissions and files. The helpers share the
 * activity field, and card lookups lay out the decor view before searching RecyclerView children,
 * because rows exist as child views only after a measure and layout pass. Dialog steps read the
 * most recently shown dialog, so each pick must come right after the click that opens it.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.GeneralFileProvider;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import app.journal.media.MediaAddFragment;
import standin.MediaRoutes;
import standin.SchoolServer;

/** Learning media: browse and filter, create, view and edit, publish, delete, download. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Server state made fresh for each test in setUp; assertions read its media, submissions and
     * files maps directly.
     */
    private SchoolServer school;
    /**
     * The media screen under test; most helpers look views up in it, so a test that rebuilds the
     * screen must assign this field again.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is created before logging in, so the log-in and every later request reach it.
        school = Harness.newSchool();
        // Grants the storage permission before any screen starts, ahead of the file picking and
        // download steps.
        prepareApp();
        // Logs in through the app's start screen first; the media activity is built only
        // afterwards, with the session already set.
        Harness.logIn(Harness.startApp(), "demo", "guru", "rahasia");
        // The "tipe" extra picks which screen MainActivity shows; setup() runs create, start and
        // resume before returning.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", "media")).setup().get();
    }

    @Test
    public void browseShowsThisMonthAndTheFilterNarrowsByDatesAndSubject() {
        // The seeded list for the current month holds one card; waiting for its title also waits
        // for the adapter to be set.
        waitForCard("Latihan Aljabar");
        assertEquals(1, cards().getAdapter().getItemCount());
        assertEquals("TUGAS", text(card("Latihan Aljabar"), R.id.imdl_tipe));
        assertEquals("Aktif", text(card("Latihan Aljabar"), R.id.imdl_status_aktif));
        // The card shows two student counts, 2 and 4, as seeded on the server for this item.
        assertEquals("2", text(card("Latihan Aljabar"), R.id.imdl_jumlah_siswa_in));
        assertEquals("4", text(card("Latihan Aljabar"), R.id.imdl_jumlah_siswa));

        // Opens the filter dialog; its start date defaults to the first day of the current month,
        // formatted the same way the app formats dates.
        activity.findViewById(R.id.mdl_kontainer_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals(AppUtils.getInstance().formatDate(LocalDate.now().withDayOfMonth(1).toString()),
                ((TextView) filter.findViewById(R.id.df_rentang_dari)).getText().toString());
        // The class-subject list loads from the server, so the test waits for its adapter before
        // touching rows.
        Harness.waitFor(() -> list(filter, R.id.df_kelas_mapel).getAdapter() != null);
        // Choosing another range opens two date pickers in turn: the first pickDate answers the
        // start date, the second the end date.
        filter.findViewById(R.id.df_tgl_lain).performClick();
        // Sixty days back widens the range beyond the default month.
        LocalDate from = LocalDate.now().minusDays(60);
        pickDate(from);
        pickDate(LocalDate.now());
        // The dialog has its own window, which must be laid out so its list has row views that
        // row() can find.
        layout(filter.getWindow().getDecorView());
        row(list(filter, R.id.df_kelas_mapel), "XI IPS 1/Biologi").performClick();
        filter.findViewById(R.id.df_simpan).performClick();

        // After saving, the list holds only the item for that class and subject in the wider
        // range.
        waitForCard("Sel dan Jaringan");
        assertEquals(1, cards().getAdapter().getItemCount());
        assertEquals("MATERI", text(card("Sel dan Jaringan"), R.id.imdl_tipe));
    }

    @Test
    public void createAnAssignmentWithItsFileAfterMissingFieldsAreRefused() throws Exception {
        waitForCard("Latihan Aljabar");
        shadowOf(activity).clickMenuItem(R.id.menu_media_tambah);
        Harness.waitFor(() -> activity.findViewById(R.id.mda_judul) != null);

        // Counting requests before the first save proves that an empty title is refused on the
        // device, with no request sent.
        int requests = Harness.requestCount();
        activity.findViewById(R.id.mda_simpan).performClick();
        assertEquals("Judul Kosong", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, Harness.requestCount());

        Harness.type(activity, R.id.mda_judul, "Tugas Statistika");
        Harness.type(activity, R.id.mda_catatan, "Kumpulkan tepat waktu");
        LocalDate day = LocalDate.now();
        activity.findViewById(R.id.mda_tanggal).performClick();
        pickDate(day);
        // the form asks for the day's subjects; the picker lists them once they have come
        Harness.waitFor(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(addForm(), "presenter"), "mapelList") != null);
        // The subject picker is a dialog whose list is laid out by hand before its row is tapped.
        activity.findViewById(R.id.mda_matpel).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        layout(picker.getWindow().getDecorView());
        row(list(picker, R.id.dmp_list), "X IPA 1 / Matematika").performClick();
        picker.findViewById(R.id.dmp_simpan).performClick();
        // The deadline opens a date picker and then a time picker; hour 9 and minute 5 become text
        // ending in " 9:05", minutes padded, hour not.
        activity.findViewById(R.id.mda_deadline).performClick();
        pickDate(day.plusDays(3));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted time-picker callback so the field's text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(activity, R.id.mda_deadline).endsWith(" 9:05"));

        // With title, subject and deadline set, the missing file is the next field refused.
        activity.findViewById(R.id.mda_simpan).performClick();
        assertEquals("File Kosong", ShadowToast.getTextOfLatestToast());

        // A real file in the cache directory gives the form bytes to read; ISO-8859-1 maps each
        // character to one byte, so the server's copy can be compared exactly.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "statistika.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 statistika".getBytes(StandardCharsets.ISO_8859_1));
        activity.findViewById(R.id.mda_file).performClick();
        // The file row starts a chooser, but nothing answers it under Robolectric, so the test
        // hands the result straight to the fragment.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result goes to the form's onActivityResult with request code 666, and the data URI
        // names the picked file.
        addForm().onActivityResult(666, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Picking starts the upload; the file row fills in and the progress bar stands at 100 once
        // it is done.
        Harness.waitFor(() -> !text(activity, R.id.mda_file).isEmpty());
        assertEquals(100, ((android.widget.ProgressBar) activity.findViewById(R.id.mda_progres)).getProgress());

        activity.findViewById(R.id.mda_simpan).performClick();
        waitForCard("Tugas Statistika");
        // Looked up by title, since the server assigns the new item's id.
        MediaRoutes.Media made = find("Tugas Statistika");
        assertEquals("tugas", made.kategori);
        // Subject id "1" is the X IPA 1 / Matematika row picked above.
        assertEquals("1", made.subject.id);
        assertEquals(day.plusDays(3).toString(), made.tanggalPengumpulan);
        assertEquals("9:05", made.waktuPengumpulan);
        assertEquals("Kumpulkan tepat waktu", made.keterangan);
        // The part after the last slash of the stored path is the key of the upload in the
        // server's files map.
        String stored = made.file.substring(made.file.lastIndexOf('/') + 1);
        assertEquals("%PDF-1.4 statistika", new String(school.media.files.get(stored), StandardCharsets.ISO_8859_1));
        // A new item starts unpublished.
        assertEquals("Belum Aktif", text(card("Tugas Statistika"), R.id.imdl_status_aktif));
    }

    @Test
    public void aFileThatCannotBeCopiedOrIsRefusedShowsTheUploadFailedAndCanBePickedAgain() throws Exception {
        waitForCard("Latihan Aljabar");
        shadowOf(activity).clickMenuItem(R.id.menu_media_tambah);
        Harness.waitFor(() -> activity.findViewById(R.id.mda_judul) != null);
        // a file that is gone cannot be copied, whether picked as a file or through a provider
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hilang.pdf");
        // A file URI to a missing file fails at the copy step, and the row shows its failure
        // status.
        pick(Uri.fromFile(gone));
        assertTrue(visible(R.id.mda_file_keterangan_status));
        // Registers the app's file provider, so getUriForFile can build a content URI for the same
        // missing file.
        Robolectric.setupContentProvider(GeneralFileProvider.class);
        pick(FileProvider.getUriForFile(activity, "com.quateren.androidwali.provider", gone));
        assertTrue(visible(R.id.mda_file_keterangan_status));

        // the server refuses an empty file
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kosong.pdf");
        // A zero-byte file copies, but the server refuses it, so the status appears only after the
        // request returns, hence the wait.
        Files.write(empty.toPath(), new byte[0]);
        pick(Uri.fromFile(empty));
        Harness.waitFor(() -> visible(R.id.mda_file_keterangan_status));
        // After a failure the row opens the chooser again, so another file can be picked.
        activity.findViewById(R.id.mda_file).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void viewThenEditAnItem() {
        waitForCard("Latihan Aljabar");
        // Tapping a card opens the form in view mode, with its fields disabled.
        card("Latihan Aljabar").performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.mda_judul) != null);
        assertEquals("Latihan Aljabar", text(activity, R.id.mda_judul));
        assertEquals("X IPA 1 / Matematika", text(activity, R.id.mda_matpel));
        assertFalse(activity.findViewById(R.id.mda_judul).isEnabled());

        // The first tap on save switches to edit mode instead of saving; the second tap sends the
        // change.
        activity.findViewById(R.id.mda_simpan).performClick();
        assertTrue(activity.findViewById(R.id.mda_judul).isEnabled());
        Harness.type(activity, R.id.mda_judul, "Latihan Aljabar Linear");
        activity.findViewById(R.id.mda_simpan).performClick();

        waitForCard("Latihan Aljabar Linear");
        // Only the title changed; the note stays as seeded on item "1".
        assertEquals("Latihan Aljabar Linear", school.media.media.get("1").judul);
        assertEquals("Kerjakan nomor 1-10", school.media.media.get("1").keterangan);
    }

    @Test
    public void theSwitchPublishesAndUnpublishes() {
        waitForCard("Latihan Aljabar");
        // opening a published media sends "aktifkan" itself: requests run in turn, so that its
        // answer comes before the switch is turned
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The finally block restores the IO scheduler for later tests even when an assertion
        // fails.
        try {
            card("Latihan Aljabar").performClick();
            Harness.waitFor(() -> activity.findViewById(R.id.mda_status_switch) != null);
            Switch aktif = activity.findViewById(R.id.mda_status_switch);
            assertTrue(aktif.isChecked());
            // Unchecking unpublishes: the status text and the server's statusPublish both change,
            // to "Belum Aktif" and "0".
            aktif.setChecked(false);
            Harness.waitFor(() -> "Belum Aktif".equals(text(activity, R.id.mda_status)));
            assertEquals("0", school.media.media.get("1").statusPublish);
            aktif.setChecked(true);
            Harness.waitFor(() -> "Aktif".equals(text(activity, R.id.mda_status)));
            assertEquals("1", school.media.media.get("1").statusPublish);
        } finally {
            // reset clears every RxJava plugin handler, not just the IO one.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void deleteAfterConfirming() {
        waitForCard("Latihan Aljabar");
        card("Latihan Aljabar").performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.mda_hapus) != null);
        // Delete asks for confirmation first; cancelling leaves the item on the server.
        activity.findViewById(R.id.mda_hapus).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dp_batal).performClick();
        assertTrue(school.media.media.containsKey("1"));

        activity.findViewById(R.id.mda_hapus).performClick();
        // Confirming deletes the item, and the list screen then shows its mdl_peringatan view.
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_simpan).performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.mdl_peringatan) != null && visible(R.id.mdl_peringatan));
        assertFalse(school.media.media.containsKey("1"));
        // Deleting also drops every submission that pointed to the item.
        assertTrue(school.media.submissions.values().stream().noneMatch(s -> s.media.id.equals("1")));
    }

    @Test
    public void downloadItsFileAndOpenIt() throws Exception {
        waitForCard("Latihan Aljabar");
        card("Latihan Aljabar").performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.mda_download) != null);
        activity.findViewById(R.id.mda_download).performClick();
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        Intent[] view = new Intent[1];
        Harness.waitFor(() -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The download is saved in the app's "list" directory under the file's own name.
        File saved = new File(AppUtils.getInstance().getAppDirectory("list"), "soal-aljabar.pdf");
        assertEquals("%PDF-1.4 soal-aljabar.pdf", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1));
        // The viewer gets a content URI rather than a file URI.
        assertEquals("content", view[0].getData().getScheme());
    }

    @Test
    public void aFileServedWithoutATypeAndWithSeveralDotsIsSavedAndOpened() throws Exception {
        // typedFiles set to false serves the file without a type, so the PDF type the viewer gets
        // must come from the file name.
        school.media.typedFiles = false;
        // A name with several dots: the saved name keeps them all, and the type still comes out as
        // PDF.
        school.media.files.put("soal.bab-1.pdf", "%PDF-1.4 bab 1".getBytes(StandardCharsets.ISO_8859_1));
        school.media.media.get("1").file = "api-adm/file/media_pembelajaran/soal.bab-1.pdf";
        // The activity is rebuilt, so the list is fetched again with the changed server data.
        activity = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().get();
        waitForCard("Latihan Aljabar");
        card("Latihan Aljabar").performClick();
        Harness.waitFor(() -> activity.findViewById(R.id.mda_download) != null);
        activity.findViewById(R.id.mda_download).performClick();
        Intent[] view = new Intent[1];
        Harness.waitFor(() -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/pdf", view[0].getType());
        File saved = new File(AppUtils.getInstance().getAppDirectory("list"), "soal.bab-1.pdf");
        assertEquals("%PDF-1.4 bab 1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1));
    }

    // helpers

    /** Taps the file row, which opens the chooser, and comes back with that file. */
    private void pick(Uri uri) {
        activity.findViewById(R.id.mda_file).performClick();
        // getNextStartedActivity also removes the intent from the queue, so each later pick checks
        // its own chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        addForm().onActivityResult(666, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The storage permission, as the user grants it. */
    static void prepareApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MediaAddFragment addForm() {
        // The add form is found by its fragment tag; the result is null while no form is shown.
        return (MediaAddFragment) activity.getSupportFragmentManager().findFragmentByTag("mediaadd");
    }

    private MediaRoutes.Media find(String judul) {
        // Throws NoSuchElementException when no media has that title; with duplicate titles the
        // first match in the map's order wins.
        return school.media.media.values().stream().filter(m -> m.judul.equals(judul)).findFirst().get();
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so LocalDate's month is lowered by one; March, 3,
        // becomes 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted click handling, so the field's text and any follow-up dialog
        // exist when the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean visible(int id) {
        View view = activity.findViewById(id);
        // Returns false for an absent view, so it can be polled before the view is inflated.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private RecyclerView cards() {
        return activity.findViewById(R.id.mdl_media_list);
    }

    private void waitForCard(String judul) {
        // Each check reads the list again, because it may not exist or have an adapter yet; find
        // also lays the window out so new rows appear.
        Harness.waitFor(() -> cards() != null && cards().getAdapter() != null && find(cards(), judul) != null);
    }

    private View card(String judul) {
        return find(cards(), judul);
    }

    private View find(RecyclerView list, String text) {
        // RecyclerView creates child views only during layout, and under Robolectric nothing is
        // laid out unless a test asks.
        layout(activity.getWindow().getDecorView());
        return row(list, text);
    }

    static RecyclerView list(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** The row of a list that shows that text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row outside the laid-out area is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // A match needs the whole text to be equal, not just part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Searches depth-first through nested layouts, so the text may sit anywhere inside a row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void layout(View root) {
        // EXACTLY fixes the root at 1080 by 4000 pixels, a tall box so the short lists here lay
        // out their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as above, but through the activity, since an Activity is not a View.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
