/*
 * Checks the announcement screens as the "walikelas" account sees them: the list in MainActivity
 * with tipe "pengumuman", DetailPengumuman and CreatePengumuman. Each test builds activities
 * directly with Robolectric from the intents that MainActivity starts. Results go back through
 * receiveResult, so the tests drive both sides of each start-for-result round trip. Every list
 * opened through openList is kept in opened so that tearDown can destroy it. Expected values come
 * from the server's seeded data and are checked against both the screen and the server's state.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quateren.androidwali.model.local.LocalDetailPengumuman;
import com.quateren.androidwali.model.local.LocalListPengumuman;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.view.activity.createPengumuman.CreatePengumuman;
import com.quateren.androidwali.view.activity.detailPengumuman.DetailPengumuman;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PengumumanRoutes;
import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    private SchoolServer school;
    /**
     * Holds each controller that openList built, including the second list in the refresh test, so
     * tearDown reaches all of them.
     */
    private final java.util.List<ActivityController<MainActivity>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia");
    }

    @Test
    public void theClassListRefreshesOnPullAndFetchesNewerOnesOnReturn() throws Exception {
        MainActivity main = openList();
        RecyclerView list = main.findViewById(R.id.pengumuman_recycler_pengumuman);
        Harness.waitFor(() -> count(list) == 2);
        // Newest first.
        assertEquals(Arrays.asList("Libur semester", "Rapat orang tua"), titles(list));

        // Posted for class "1"; it shows up only after the pull below.
        school.pengumuman.add("Pentas seni", "Pentas seni di aula.", System.currentTimeMillis(), "1");
        SwipeRefreshLayout swipe = main.findViewById(R.id.pengumuman_swiper);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it starts the refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Harness.waitFor(() -> count(list) == 3);
        assertEquals("Pentas seni", titles(list).get(0));

        // Of these two, only the announcement that includes class "1" should appear. The one for
        // class "2" alone is left out, so the count goes from 3 to 4.
        school.pengumuman.add("Lomba kebersihan", "Lomba kebersihan kelas.", System.currentTimeMillis() + 1000, "1", "3");
        school.pengumuman.add("Hanya kelas 2", "Tidak untuk kelas 1.", System.currentTimeMillis() + 2000, "2");
        MainActivity again = openList();
        RecyclerView list2 = again.findViewById(R.id.pengumuman_recycler_pengumuman);
        // The freshly opened list reaches four items. The local store for class "1" also holds
        // four, so the class-2 announcement was not stored under it.
        Harness.waitFor(() -> count(list2) == 4);
        assertEquals("Lomba kebersihan", titles(list2).get(0));
        assertEquals(4, LocalListPengumuman.getAllListPengumumanbyKelas("1").size());
    }

    @Test
    public void tappingAnAnnouncementShowsItsDetail() {
        MainActivity main = openList();
        RecyclerView list = main.findViewById(R.id.pengumuman_recycler_pengumuman);
        Harness.waitFor(() -> count(list) == 2);
        // Position 0 is the newest, "Libur semester", whose id is "2".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap starts DetailPengumuman for a result, and that intent is reused to build the
        // detail activity.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("2", open.getStringExtra(AppKeys.announcementIdKey));
        DetailPengumuman detail = Robolectric.buildActivity(DetailPengumuman.class, open).setup().get();
        Harness.waitFor(() -> text(detail, R.id.detail_pengumuman_judul).equals("Libur semester"));
        assertEquals("Libur semester dimulai minggu depan.", text(detail, R.id.detail_pengumuman_isi));
        // The fetched detail is cached locally under its id.
        assertEquals("Libur semester", LocalDetailPengumuman.findByselected("2").judul);
        // No files are attached, so the attachment view is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_pengumuman_lampiran).getVisibility());
    }

    @Test
    public void anAnnouncementGoneFromTheServerLeavesTheList() {
        MainActivity main = openList();
        RecyclerView list = main.findViewById(R.id.pengumuman_recycler_pengumuman);
        Harness.waitFor(() -> count(list) == 2);
        // Removing id 2 after the list loaded makes the detail fetch find nothing.
        school.pengumuman.announcements.removeIf(a -> a.id == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        DetailPengumuman detail = Robolectric.buildActivity(DetailPengumuman.class, open).setup().get();
        // The detail screen reports the missing announcement with result code 12345.
        Harness.waitFor(() -> shadowOf(detail).getResultCode() == 12345);
        assertEquals("Pengumuman tidak ditemukan.", ShadowToast.getTextOfLatestToast());
        // Handing that code back to the list makes it drop the row.
        shadowOf(main).receiveResult(open, 12345, null);
        Harness.waitFor(() -> count(list) == 1);
        assertEquals(Arrays.asList("Rapat orang tua"), titles(list));
    }

    @Test
    public void postingToAClassAndAStudentWithAFileListsIt() throws Exception {
        MainActivity main = openList();
        RecyclerView list = main.findViewById(R.id.pengumuman_recycler_pengumuman);
        Harness.waitFor(() -> count(list) == 2);
        main.findViewById(R.id.pengumuman_fab).performClick();
        Intent openCreate = shadowOf(main).getNextStartedActivityForResult().intent;
        CreatePengumuman create = Robolectric.buildActivity(CreatePengumuman.class, openCreate).setup().get();

        // recipients: the whole of class "X IPA 2" and one student of class "X IPA 1"
        create.findViewById(R.id.create_pengumuman_kepada).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recipients = dialog.findViewById(R.id.dialog_kepada_recycler);
        // The recipients dialog lists 12 rows, classes and students together. clickRow finds a row
        // by its class or student label.
        Harness.waitFor(() -> count(recipients) == 12);
        clickRow(recipients, "X IPA 2");
        clickRow(recipients, "Andi Pratama 1");
        dialog.findViewById(R.id.dialog_kepada_selesai).performClick();
        // The label counts the chosen class's students plus the single student. The five NIS
        // values checked at the end give "5 siswa".
        assertEquals("1 kelas, 5 siswa", text(create, R.id.create_pengumuman_kepada));

        // A 2048-byte file in the cache directory is handed back as the picker's result through a
        // file Uri.
        File picked = new File(create.getCacheDir(), "jadwal.pdf");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[2048]);
        }
        create.findViewById(R.id.create_pengumuman_lampiran).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        RecyclerView files = create.findViewById(R.id.create_pengumuman_recycler);
        layOut(files);
        assertEquals("jadwal.pdf", ((TextView) files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_file_doc_nama)).getText().toString());
        // 2048 bytes are shown as "2 kb" (2048 / 1024).
        assertEquals("2 kb", ((TextView) files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_file_doc_size)).getText().toString());

        // an empty title is refused before anything is sent
        int requests = Harness.requestCount();
        Harness.type(create, R.id.create_pengumuman_isi, "Jadwal ujian terlampir.");
        // With body text present, the first check to fail is the empty title.
        create.findViewById(R.id.create_pengumuman_kirim).performClick();
        assertEquals("Judul Kosong", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(requests, Harness.requestCount());

        Harness.type(create, R.id.create_pengumuman_judul, "Jadwal ujian");
        create.findViewById(R.id.create_pengumuman_kirim).performClick();
        // A valid post finishes the create screen with result code 5555. The toast and the new
        // list row appear only after the list receives that result.
        assertTrue(create.isFinishing());
        assertEquals(5555, shadowOf(create).getResultCode());
        shadowOf(main).receiveResult(openCreate, 5555, null);
        assertEquals("Sending Announcment", ShadowToast.getTextOfLatestToast());

        Harness.waitFor(() -> count(list) == 3);
        assertEquals("Jadwal ujian", titles(list).get(0));
        // The new announcement is the server's fourth, at index 3 after the three seeded ones.
        PengumumanRoutes.Announcement posted = school.pengumuman.announcements.get(3);
        assertEquals("Jadwal ujian terlampir.", posted.isi);
        // Class ids in the order posted: "2" for the whole class, then "1" for the single
        // student's class.
        assertEquals(Arrays.asList("2", "1"), Arrays.asList(posted.classIds.toArray()));
        // Sorted before comparing, so the order in which NIS values were sent does not matter.
        assertEquals(Arrays.asList("1001", "1005", "1006", "1007", "1008"), posted.nis.stream().sorted().collect(java.util.stream.Collectors.toList()));
        // The server records each file as its name and its byte size.
        assertEquals(Arrays.asList("jadwal.pdf (2048 B)"), posted.files);
    }

    @Test
    public void aPostWithoutTextOrRecipientsIsRefusedBeforeSending() {
        MainActivity main = openList();
        main.findViewById(R.id.pengumuman_fab).performClick();
        CreatePengumuman create = Robolectric.buildActivity(CreatePengumuman.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Harness.type(create, R.id.create_pengumuman_judul, "Tanpa isi");
        create.findViewById(R.id.create_pengumuman_kirim).performClick();
        // The checks run in order: title, then body, then recipients.
        assertEquals("Isi Kosong", ShadowToast.getTextOfLatestToast());
        Harness.type(create, R.id.create_pengumuman_isi, "Ada isi");
        create.findViewById(R.id.create_pengumuman_kirim).performClick();
        assertEquals("Penerima Kosong", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Still the three seeded announcements: neither refused attempt reached the server.
        assertEquals(3, school.pengumuman.announcements.size());
    }

    @Test
    public void anEndedSessionSendsTheListToLogInInANewTask() {
        school.school.sessions.clear();
        MainActivity main = openList();
        // With no sessions, the list's fetch is refused and a warning dialog appears; its
        // dwarning_submit button leads to the login screen.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Compares the flags exactly, so the login screen starts a new task and clears the old
        // one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    /** Stops the lists opened, so their "BARU" receivers leave the process-wide broadcast manager. */
    @After
    public void tearDown() {
        for (ActivityController<MainActivity> list : opened) {
            list.pause().stop().destroy();
        }
    }

    private MainActivity openList() {
        Intent intent = new Intent(Harness.startApp(), MainActivity.class).putExtra("tipe", "pengumuman");
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(list);
        return list.get();
    }

    /**
     * A fixed 480 by 4000 layout, so view holders get bound without a window.
     */
    private static void layOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
    }

    private static int count(RecyclerView recycler) {
        layOut(recycler);
        // Zero while there is no adapter or the list is hidden, so waitFor keeps polling.
        return recycler.getAdapter() == null || recycler.getVisibility() != View.VISIBLE ? 0 : recycler.getAdapter().getItemCount();
    }

    private static java.util.List<String> titles(RecyclerView list) {
        layOut(list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_pengumuman_judul)).getText().toString());
        }
        return titles;
    }

    private static void clickRow(RecyclerView recycler, String name) {
        layOut(recycler);
        // Walks the laid-out children, not adapter positions, so a row below the laid-out area
        // would not be found.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // Class rows and student rows use different label ids; a row counts as a class row
            // when it has item_kepada_kelas_kelas.
            TextView label = row.findViewById(row.findViewById(R.id.item_kepada_kelas_kelas) != null
                    ? R.id.item_kepada_kelas_kelas : R.id.item_kepada_siswa_nama);
            if (label != null && label.getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        // Fails the test at once when no shown row carries the label.
        throw new AssertionError("no row " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
