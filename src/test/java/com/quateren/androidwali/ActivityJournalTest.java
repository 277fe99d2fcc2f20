/*
 * Drives the activity-journal screen of MainActivity under Robolectric against the server from
 * Harness.newSchool, checking both what the screen lists and what the server stored. setUp logs in
 * as "pegawai", opens MainActivity with tipe "jurnal_aktifitas" and waits until two entries are
 * listed, so every test starts from that seeded month. Rows are read through activities and row,
 * which first force a layout pass, because a RecyclerView that has not been laid out binds no view
 * holders. Clearing the server's sessions is how the tests make it refuse a call.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.model.local.LocalJurnalAktifitas;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.JurnalPegawaiRoutes;
import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityJournalTest {
    /**
     * Month names in Calendar.MONTH order (0 is "Januari"), compared with the month label the
     * screen shows.
     */
    private static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    private SchoolServer school;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Reassigned by activities on each call, because the list view is looked up again after the
     * screen changes.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        Harness.logIn(Harness.startApp(), "demo", "pegawai", "rahasia");
        Intent intent = new Intent(Harness.startApp(), MainActivity.class).putExtra("tipe", "jurnal_aktifitas");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        list = main.findViewById(R.id.jurnala_list);
        // Waits for the first fetch to finish: the two seeded entries of the current month.
        Harness.waitFor(() -> activities().size() == 2);
    }

    /** Stops the screen, so its receiver leaves the process-wide broadcast manager. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theMonthShowsItsEntriesAndThePickerShowsAnother() {
        Calendar today = Calendar.getInstance();
        // The day label is checked against the same "EEEE, dd MMMM yyyy" pattern in the "id"
        // locale, so it matches whatever day the test runs.
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy", new Locale("id")).format(today.getTime()),
                text(main, R.id.jurnala_hari));
        assertEquals(MONTHS[today.get(Calendar.MONTH)], text(main, R.id.jurnala_bulan));
        // Newest first: "Rapat koordinasi" is listed above "Apel pagi".
        assertEquals(Arrays.asList("Rapat koordinasi", "Apel pagi"), activities());
        View apel = row(1);
        assertEquals("07:30", text(apel, R.id.item_ja_jam));
        assertEquals("Sekolah", text(apel, R.id.item_ja_tempat));
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy", new Locale("id")).format(today.getTime()), text(apel, R.id.item_ja_tgl));

        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        main.findViewById(R.id.jurnala_bulan).performClick();
        // getLatestDialog returns the dialog the tap just opened, the month picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView months = picker.findViewById(R.id.bulan_list);
        // Lays the grid out so its cells exist. The next line's position (month + 6) % 12 maps a
        // Calendar month to its cell; for example March (2) gives 8, the ninth cell counting from
        // July.
        layOut(months);
        // the grid runs from July to June
        months.findViewHolderForAdapterPosition((monthAgo.get(Calendar.MONTH) + 6) % 12).itemView.performClick();
        picker.findViewById(R.id.bulan_yes).performClick();
        // Once the chosen month is fetched, only that month's single seeded entry should remain.
        Harness.waitFor(() -> activities().equals(Arrays.asList("Pelatihan kurikulum")));
        assertEquals(MONTHS[monthAgo.get(Calendar.MONTH)], text(main, R.id.jurnala_bulan));
        // The local store is keyed by the 1-based month number as a string, hence the + 1, so
        // March is "3". One cached entry proves the fetch was saved.
        assertEquals(1, LocalJurnalAktifitas.getJurnalAktifitas(String.valueOf(monthAgo.get(Calendar.MONTH) + 1)).size());
    }

    @Test
    public void anAddedEntryIsPostedAndListed() {
        main.findViewById(R.id.jurnala_add).performClick();
        // The add button replaces the list with the entry form, and the form's save button
        // appearing marks that switch.
        Harness.waitFor(() -> main.findViewById(R.id.adja_simpan) != null);
        // The location field comes pre-filled with "Sekolah".
        assertEquals("Sekolah", text(main, R.id.adja_lokasi));

        // nothing is sent before the date is picked
        int requests = Harness.requestCount();
        Harness.type(main, R.id.adja_aktifitas, "Piket perpustakaan");
        main.findViewById(R.id.adja_simpan).performClick();
        assertEquals("Tanggal Kosong", ShadowToast.getTextOfLatestToast());
        // An unchanged request count proves the missing date was refused before any network call.
        assertEquals(requests, Harness.requestCount());

        Calendar today = Calendar.getInstance();
        main.findViewById(R.id.adja_tanggal).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks today, so the expected text below can be built from the same Calendar.
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens a time picker, so the test waits for it before setting 14:05.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Month and day are not zero-padded here, so month 3 and day 7 appear as "3-7". That
        // matches how the form shows the picked date before " 14:05".
        String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        Harness.waitFor(() -> text(main, R.id.adja_tanggal).equals(day + " 14:05"));

        main.findViewById(R.id.adja_simpan).performClick();
        // Saving returns to the list, which then shows the new entry above the two seeded ones.
        Harness.waitFor(() -> activities().size() == 3);
        assertEquals(Arrays.asList("Piket perpustakaan", "Rapat koordinasi", "Apel pagi"), activities());
        assertEquals("14:05", text(row(0), R.id.item_ja_jam));
        // The server adds the new entry last. It carries the logged-in account and a zero-padded
        // "yyyy-MM-dd HH:mm:ss" date, unlike the form's text.
        JurnalPegawaiRoutes.Entry posted = school.jurnalPegawai.entries.get(school.jurnalPegawai.entries.size() - 1);
        assertEquals(school.school.accounts.get("pegawai"), posted.account);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime()) + " 14:05:00", posted.tanggal);
        assertEquals("Sekolah", posted.tempatKegiatan);
    }

    @Test
    public void anEditedEntryChangesOnTheServerAndInTheList() {
        // Tapping the seeded "Apel pagi" row opens the same form in edit mode, filled from that
        // entry.
        row(1).performClick();
        Harness.waitFor(() -> main.findViewById(R.id.adja_simpan) != null);
        // The server-side entry, found by account and name. It is checked again after saving to
        // prove the edit changed this very object.
        JurnalPegawaiRoutes.Entry apel = school.jurnalPegawai.entries.stream()
                .filter(e -> e.account.username.equals("pegawai") && e.namaKegiatan.equals("Apel pagi")).findFirst().get();
        // The form shows the server's stored tanggal as it stands.
        assertEquals(apel.tanggal, text(main, R.id.adja_tanggal));
        assertEquals("Apel pagi", text(main, R.id.adja_aktifitas));
        assertEquals("Sekolah", text(main, R.id.adja_lokasi));

        int entries = school.jurnalPegawai.entries.size();
        Harness.type(main, R.id.adja_aktifitas, "Apel pagi dan senam");
        Harness.type(main, R.id.adja_lokasi, "Lapangan");
        main.findViewById(R.id.adja_simpan).performClick();
        Harness.waitFor(() -> activities().contains("Apel pagi dan senam"));
        assertEquals(Arrays.asList("Rapat koordinasi", "Apel pagi dan senam"), activities());
        assertEquals("Lapangan", text(row(1), R.id.item_ja_tempat));
        assertEquals("Lapangan", apel.tempatKegiatan);
        // The same count means the save updated the existing entry instead of posting a new one.
        assertEquals(entries, school.jurnalPegawai.entries.size());
    }

    @Test
    public void anErrorAnswerShowsTheCachedMonthAndHidesTheSpinner() {
        // the server has ended the session, so it answers with its error
        school.school.sessions.clear();
        // Pausing and resuming makes the screen fetch again, and with no sessions left that fetch
        // gets an error answer.
        controller.pause().resume();
        Harness.waitFor(() -> main.findViewById(R.id.jurnala_progres).getVisibility() == View.GONE);
        // After the error the list still shows the two entries saved earlier in the local store.
        assertEquals(Arrays.asList("Rapat koordinasi", "Apel pagi"), activities());
    }

    @Test
    public void aRefusedEditHidesTheProgressAndSaysSo() {
        row(1).performClick();
        Harness.waitFor(() -> main.findViewById(R.id.adja_simpan) != null);
        // Clearing sessions only after the form has opened makes just the save call fail.
        school.school.sessions.clear();
        main.findViewById(R.id.adja_simpan).performClick();
        Harness.waitFor(() -> "Gagal edit".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.adja_progres).getVisibility());
    }

    @Test
    public void aRefusedAddHidesTheProgressAndSaysSo() {
        main.findViewById(R.id.jurnala_add).performClick();
        Harness.waitFor(() -> main.findViewById(R.id.adja_simpan) != null);
        Harness.type(main, R.id.adja_aktifitas, "Piket perpustakaan");
        // The pickers are confirmed with their preset values, so any date and time will do; the
        // test only waits until the field is no longer empty.
        main.findViewById(R.id.adja_tanggal).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> !text(main, R.id.adja_tanggal).isEmpty());
        // Sessions are cleared only once the form is complete, so the refusal comes from the
        // server and not from the form's own checks.
        school.school.sessions.clear();
        main.findViewById(R.id.adja_simpan).performClick();
        Harness.waitFor(() -> "Gagal input".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.adja_progres).getVisibility());
    }

    /**
     * Returns an empty list while the journal list is off screen, hidden or without an adapter.
     * waitFor conditions built on it then keep polling instead of throwing.
     */
    private List<String> activities() {
        List<String> names = new ArrayList<>();
        if (main.findViewById(R.id.jurnala_list) == null) {
            return names;
        }
        list = main.findViewById(R.id.jurnala_list);
        layOut(list);
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return names;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's item_ja_isi text, in adapter order.
            names.add(text(row(i), R.id.item_ja_isi));
        }
        return names;
    }

    private View row(int position) {
        layOut(list);
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out.
        // The tall layout in layOut leaves room for the few rows these tests use.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Measures and lays out at a fixed 480 by 4000 pixels, so RecyclerView creates and binds view
     * holders without a real window.
     */
    private static void layOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
    }

    /**
     * Casts the view found by id to TextView, so the id must belong to a TextView on the screen
     * shown at that moment.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
