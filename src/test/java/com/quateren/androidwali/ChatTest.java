/*
 * Robolectric tests drive MainActivity's parent-chat screens against a school server that answers
 * through MockWebServer dispatchers. They cover the conversation list, the new-chat student list,
 * thread paging, sending text and files, resending after failure, downloads and an ended session.
 * setUp builds a fresh school and logs in before every test. Each test opens the list with
 * openChat, reaches a thread by tapping a row, then checks both the stored LocalPesan rows and
 * what school.chat recorded. Outage tests swap the server's dispatcher and put school back in a
 * finally block, because that server is a static field of Harness and every later test expects it
 * to answer normally. Helpers run the paused main looper, poll with waitFor, and lay lists out at
 * 480x4000 so rows are bound before their texts are read.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalListPesan;
import com.quateren.androidwali.model.local.LocalPesan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.AutoLoadJobService;
import com.quateren.androidwali.service.PushMessageService;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.FilePickerSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.chat.MessageFragment;
import app.imagedetail.ImageDetailFragment;
import app.ui.pesansiswa.CreatePesanFragment;
import feature.sentfile.SentFileFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import standin.ChatRoutes;
import standin.SchoolServer;
import standin.StandInServer;

/** Messages with parents, from the home's "pesan" feature on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Student id of the thread most tests use; it keys both LocalPesan.getAllPesanbySiswa and
     * school.chat.thread.
     */
    private static final String ANDI = "1001";
    /**
     * Rebuilt in setUp for each test; tests add parent or teacher messages to its chat routes and
     * read back what the app sent.
     */
    private SchoolServer school;
    /**
     * Kept so a test can call pause().resume(), which is the point where these tests expect failed
     * messages to be sent again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The school must exist before logging in, since the login goes to it; a null result from
        // logIn fails every test at once.
        school = Harness.newSchool();
        assertNotNull(Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia"));
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any test starts, so the camera, file and download paths do not stop at a
        // runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The job scheduler, keeping the work that is queued for a job as the system does. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so every scheduler instance adds to the same list; the push test expects exactly
         * one item here and removes it, leaving the list empty again.
         */
        static final List<JobWorkItem> items = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // The work is recorded before delegating, so the test can later replay its intent;
            // super still schedules the job as the Robolectric shadow normally does.
            items.add(work);
            return super.enqueue(job, work);
        }
    }

    @Test
    @Config(shadows = QueuedWork.class)
    public void conversationsShowEachParentAndReloadOnRefreshAndOnPush() throws Exception {
        // Two conversations at first: Bunga's is on top with one unread message and Andi's second
        // with two, both also stored in LocalListPesan.
        RecyclerView list = openChat();
        waitForRows(list, 2);
        List<String> texts = texts(list);
        assertEquals("Wali Bunga Citra 1", texts.get(1));
        assertTrue(texts.containsAll(List.of("Bunga Citra 1", "Selamat pagi, Bu", "Wali Andi Pratama 1", "Andi Pratama 1")));
        assertEquals("1", unread(list, 0));
        assertEquals("2", unread(list, 1));
        assertEquals(2, LocalListPesan.getAllListPesanDariSiswa().size());

        // pull to refresh
        school.chat.fromParent("1003", "Assalamualaikum");
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, as a finished pull gesture would; the new message from 1003 must then put
        // Candra's conversation on top.
        SwipeRefreshLayout swiper = activity.findViewById(R.id.list_pesan_swiper);
        ((SwipeRefreshLayout.OnRefreshListener) field(swiper, "mListener")).onRefresh();
        waitForRows(list, 3);
        assertEquals("Wali Candra Wijaya 1", texts(list).get(1));

        // a push: the messaging service hands it to AutoLoadJobService, whose work broadcasts PESAN
        ChatRoutes.Message pushed = school.chat.fromParent("1004", "Izin sakit");
        Bundle data = new Bundle();
        data.putString("IDSISWA", "1004");
        // UNIXMESSAGE carries the pushed message's server time as text, the same value the thread
        // stores as unix.
        data.putString("UNIXMESSAGE", String.valueOf(pushed.unix));
        Robolectric.buildService(PushMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // the system then runs the job that the receiver queued
        AutoLoadJobService service = Robolectric.buildService(AutoLoadJobService.class).create().get();
        // onHandleWork is not public, so it is found and opened by reflection and run with the
        // queued item's intent, as the system would run the job.
        Method work = AutoLoadJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // Exactly one item means the push queued its work once; remove(0) then consumes it, so
        // this shadow's static list is clean for later tests.
        assertEquals(1, QueuedWork.items.size());
        work.invoke(service, QueuedWork.items.remove(0).getIntent());
        waitForRows(list, 4);
        assertEquals("Wali Dina Marlina 1", texts(list).get(1));
        assertEquals("Izin sakit", texts(list).get(3));
        // After the push Dina's conversation is first, its text is at index 3 and it shows one
        // unread message.
        assertEquals("1", unread(list, 0));
    }

    @Test
    public void newChatListsTheClassStudentsAndOpensTheThreadWithTheChosenParent() {
        // The FAB opens CreatePesanFragment, which loads the class's four students; tapping one
        // stores its id and parent name in Prefs and opens MessageFragment on that thread.
        waitForRows(openChat(), 2);
        activity.findViewById(R.id.list_pesan_fab).performClick();
        idle();
        assertTrue(shown() instanceof CreatePesanFragment);
        RecyclerView students = activity.findViewById(R.id.create_pesan_recycler);
        waitForRows(students, 4);
        assertTrue(texts(students).containsAll(List.of("Wali Dina Marlina 1", "Candra Wijaya 1")));

        tap(students, "Candra Wijaya 1");
        idle();
        assertTrue(shown() instanceof MessageFragment);
        assertEquals("1003", Prefs.getString(AppKeys.studentIdKey, ""));
        assertEquals("Wali Candra Wijaya 1", Prefs.getString(AppKeys.parentNameKey, ""));
        send("Selamat siang, Pak");
        // Student 1003 had no messages before, so a thread size of 1 means only this text arrived.
        waitFor(() -> school.chat.thread("1003").size() == 1);
        assertEquals("Selamat siang, Pak", school.chat.thread("1003").get(0).pesan);
    }

    @Test
    public void aThreadShowsInOrderWithDateHeadersAndLoadsOlderMessagesAtTheTop() {
        RecyclerView thread = openThread("Andi Pratama 1");
        // The first load brings exactly ChatRoutes.PAGE messages, both in the adapter and in local
        // storage.
        assertEquals(ChatRoutes.PAGE, thread.getAdapter().getItemCount());
        assertEquals(ChatRoutes.PAGE, LocalPesan.getAllPesanbySiswa(ANDI).size());

        // Scrolling to position 0 and laying out again makes the top row visible, which must
        // trigger loading older pages until all messages are present.
        thread.scrollToPosition(0);
        layout(thread);
        int all = school.chat.thread(ANDI).size();
        waitForRows(thread, all);
        List<String> shown = new ArrayList<>();
        for (LocalPesan row : LocalPesan.getAllPesanbySiswa(ANDI)) {
            shown.add(row.getUnix());
        }
        List<String> sent = new ArrayList<>();
        for (ChatRoutes.Message message : school.chat.thread(ANDI)) {
            sent.add(String.valueOf(message.unix));
        }
        // The local rows must keep the server's order exactly, compared by unix time.
        assertEquals(sent, shown);
        List<String> texts = texts(thread);
        assertEquals("Pesan wali 1", texts.get(2));
        assertTrue(texts.indexOf("Balasan guru 12") > texts.indexOf("Pesan wali 1"));
        // one header a day: two days ago, yesterday and today
        assertEquals(3, visibleDateHeaders(thread));
    }

    @Test
    public void aTextShowsAtOnceReachesTheServerAndAFailedOneIsSentAgain() throws Exception {
        RecyclerView thread = openThread("Andi Pratama 1");
        send("Terima kasih, Bu");
        // A new text is stored and shown before the server answers; until then its unix field
        // starts with "kosong".
        LocalPesan pending = last(ANDI);
        assertEquals("Terima kasih, Bu", pending.getPesan());
        assertTrue(pending.getUnix().startsWith("kosong"));
        assertTrue(texts(thread).contains("Terima kasih, Bu"));
        // Once the server accepts it, the row's unix is replaced by the server's own value, and
        // keAdmin "0" marks it as sent from this side.
        waitFor(() -> !last(ANDI).getUnix().startsWith("kosong"));
        ChatRoutes.Message received = lastOnServer(ANDI);
        assertEquals("Terima kasih, Bu", received.pesan);
        assertEquals("0", received.keAdmin);
        assertEquals(String.valueOf(received.unix), last(ANDI).getUnix());

        // While every request returns 503, the new row's unix turns to a "gagal" value and the
        // server keeps the earlier text as its last message.
        StandInServer standIn = serveOnly503();
        try {
            send("Besok saya hadir");
            waitFor(() -> last(ANDI).getUnix().startsWith("gagal"));
        } finally {
            standIn.serve(school);
        }
        assertEquals("Terima kasih, Bu", lastOnServer(ANDI).pesan);

        // Pause and resume resend the failed row; afterwards it carries the server's unix and
        // getPesanGagal finds nothing for the student.
        controller.pause().resume();
        waitFor(() -> lastOnServer(ANDI).pesan.equals("Besok saya hadir"));
        waitFor(() -> last(ANDI).getUnix().equals(String.valueOf(lastOnServer(ANDI).unix)));
        assertTrue(LocalPesan.getPesanGagal(ANDI).isEmpty());
    }

    @Test
    public void aPhotoAndADocumentWithACaptionReachTheServerAndShowInTheThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the app find a camera; without it
        // no capture intent would be started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        RecyclerView thread = openThread("Andi Pratama 1");
        ShadowActivity host = shadowOf(activity);

        // the camera writes its photo where it was asked to
        pick(R.id.item_file_picker_camera);
        ShadowActivity.IntentForResult capture = host.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        byte[] photo = jpeg();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the JPEG into the external Pictures folder under the output URI's last
        // path segment, so that segment must be the file name the app reads back.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), photo);
        // RESULT_OK with null data, as a camera returns when it was given EXTRA_OUTPUT; the app
        // must then open SentFileFragment with a caption field.
        host.receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(shown() instanceof SentFileFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sent_file_input_text).getVisibility());
        Harness.type(activity, R.id.sent_file_add_caption, "Tugas menggambar");
        activity.findViewById(R.id.sent_file_send).performClick();
        idle();
        assertTrue(shown() instanceof MessageFragment);
        // The wait needs both the server to hold one file and the local row to have left its
        // "kosong" state, so the checks below see the finished send.
        waitFor(() -> lastOnServer(ANDI).files.size() == 1 && !last(ANDI).getUnix().startsWith("kosong"));
        ChatRoutes.Message sentPhoto = lastOnServer(ANDI);
        assertEquals("Tugas menggambar", sentPhoto.pesan);
        // Type 1 is the photo, and its bytes must match the written JPEG exactly.
        assertEquals(1, sentPhoto.files.get(0).type);
        assertArrayEquals(photo, sentPhoto.files.get(0).content);
        waitFor(() -> texts(activity.findViewById(R.id.pesan_recycler)).contains("Tugas menggambar"));

        // a document from the file chooser
        File document = new File(app.getCacheDir(), "laporan.pdf");
        byte[] pdf = "%PDF-1.4 laporan kelas".getBytes(StandardCharsets.UTF_8);
        Files.write(document.toPath(), pdf);
        pick(R.id.item_file_picker_file);
        ShadowActivity.IntentForResult chooser = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        host.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        idle();
        waitFor(() -> lastOnServer(ANDI).files.size() == 1 && lastOnServer(ANDI).files.get(0).type == 2
                && !last(ANDI).getUnix().startsWith("kosong"));
        assertEquals("laporan.pdf", lastOnServer(ANDI).files.get(0).title);
        assertArrayEquals(pdf, lastOnServer(ANDI).files.get(0).content);
        assertTrue(shown() instanceof MessageFragment);
        waitFor(() -> texts(activity.findViewById(R.id.pesan_recycler)).contains("laporan.pdf"));
    }

    @Test
    public void aFileOverTheLimitIsRefusedAndNothingIsSent() throws Exception {
        openThread("Andi Pratama 1");
        int before = school.chat.messages.size();
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.pdf");
        // 2100 × 1024 = 2,150,400 zero bytes; the app must refuse it with the "File Besar" toast.
        Files.write(big.toPath(), new byte[2100 * 1024]);
        pick(R.id.item_file_picker_file);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        idle();
        assertEquals("File Besar", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MessageFragment);
        // No "chat" attachment row and an unchanged server message count show the refusal happened
        // before anything was stored or uploaded.
        assertTrue(com.quateren.androidwali.model.local.LocalFileAttachment.getAllAttachment("chat").isEmpty());
        assertEquals(before, school.chat.messages.size());
    }

    @Test
    public void anImageOpensInFullAndADocumentIsDownloadedAndOpened() throws Exception {
        RecyclerView thread = openThread("Andi Pratama 1");
        tap(thread, "Foto kegiatan");
        idle();
        Fragment detail = shown();
        assertTrue(detail instanceof ImageDetailFragment);
        // The image row tapped belongs to message 13 of Andi's thread, and its URL must be passed
        // to the detail fragment as "imageurl".
        String url = school.chat.thread(ANDI).get(13).files.get(0).url;
        assertEquals(url, detail.getArguments().getString("imageurl"));
        ImageView image = activity.findViewById(R.id.image_prev_image);
        // Picasso hands its results over in batches after a short delay, on the device's clock
        long end = System.currentTimeMillis() + 15000;
        // Advances the main looper's clock 100 ms at a time and sleeps briefly so background
        // loading can post its result; gives up after 15 seconds of real time.
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());

        // Returning to the thread rebuilds its list, so the code waits for a full page again
        // before tapping.
        activity.getSupportFragmentManager().popBackStack();
        idle();
        RecyclerView again = activity.findViewById(R.id.pesan_recycler);
        waitFor(() -> rows(again) >= ChatRoutes.PAGE);
        // the app saves and opens the download in an AsyncTask; here it runs on the main looper
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        tap(again, "rapor.pdf");
        // The download starts with a "Download File" toast and saves under the app's document
        // folder on external storage.
        assertEquals("Download File", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "Demoschool/DemoschoolWali Document/rapor.pdf");
        // One-element array so the lambda can keep the intent; getNextStartedActivity consumes
        // what it returns, so the value must be kept from the call that found it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent view = started[0];
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.quateren.androidwali.provider", view.getData().getAuthority());
        assertArrayEquals(school.chat.thread(ANDI).get(12).files.get(0).content, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theNewChatListShowsStudentsAfterAnEmptyLoadAndAnEndedSessionStartsLoginAfresh() throws Exception {
        // Copied before clear(), since clear() empties the very list the copy is made from.
        List<standin.DemoSchool.Kelas> classes = new ArrayList<>(school.school.accounts.get("walikelas").classes);
        school.school.accounts.get("walikelas").classes.clear();
        waitForRows(openChat(), 2);
        activity.findViewById(R.id.list_pesan_fab).performClick();
        idle();
        // With no classes the student list loads empty and must show the no-data view.
        waitFor(() -> activity.findViewById(R.id.create_pesan_no_data).getVisibility() == View.VISIBLE);
        school.school.accounts.get("walikelas").classes.addAll(classes);
        SwipeRefreshLayout swiper = activity.findViewById(R.id.create_pesan_search_swiper);
        ((SwipeRefreshLayout.OnRefreshListener) field(swiper, "mListener")).onRefresh();
        RecyclerView students = activity.findViewById(R.id.create_pesan_recycler);
        waitForRows(students, 4);
        assertTrue(texts(students).contains("Candra Wijaya 1"));
        // After the classes are restored, a refresh must fill the list with four students and hide
        // the no-data view again.
        assertEquals(View.GONE, activity.findViewById(R.id.create_pesan_no_data).getVisibility());

        // Clearing the sessions makes the next refresh fail as an ended session, which must show a
        // warning dialog.
        school.school.sessions.clear();
        ((SwipeRefreshLayout.OnRefreshListener) field(swiper, "mListener")).onRefresh();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts with exactly NEW_TASK and CLEAR_TASK, so nothing of the old task
        // stays behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void messagesThatAllFailedSurviveAReturnToTheThreadAndAScrollToItsTop() throws Exception {
        waitForRows(openChat(), 2);
        activity.findViewById(R.id.list_pesan_fab).performClick();
        idle();
        RecyclerView students = activity.findViewById(R.id.create_pesan_recycler);
        waitForRows(students, 4);
        tap(students, "Candra Wijaya 1");
        idle();
        StandInServer standIn = serveOnly503();
        try {
            // All six sends fail under 503, so each row ends in the failed state.
            for (int i = 1; i <= 6; i++) {
                send("Pesan " + i);
            }
            waitFor(() -> LocalPesan.getPesanGagal("1003").size() == 6);
            RecyclerView thread = activity.findViewById(R.id.pesan_recycler);
            // Scrolling to the top and resuming both reload the thread; the failed rows must still
            // be listed afterwards, checked by the first and last of them.
            thread.scrollToPosition(0);
            layout(thread);
            idle();
            controller.pause().resume();
            idle();
            assertTrue(texts(activity.findViewById(R.id.pesan_recycler)).containsAll(List.of("Pesan 1", "Pesan 6")));
        } finally {
            standIn.serve(school);
        }
    }

    @Test
    public void leavingTheThreadWhileAFailedMessageIsResentAndNewOnesLoadIsSafe() throws Exception {
        openThread("Andi Pratama 1");
        StandInServer standIn = serveOnly503();
        send("Besok saya hadir");
        waitFor(() -> last(ANDI).getUnix().startsWith("gagal"));
        // A new parent message gives the reload something to fetch while the failed one is resent.
        school.chat.fromParent(ANDI, "Baik, Bu");
        // the school's answers now come slowly
        standIn.serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Every answer from school still arrives, but with its body delayed one second, so
                // requests are still open when the screen closes.
                return school.dispatch(request).setBodyDelay(1, java.util.concurrent.TimeUnit.SECONDS);
            }
        });
        // what reaches RxJava's error handler would end the app on a device
        List<Throwable> crashes = new ArrayList<>();
        // Errors reaching RxJava's global handler are collected instead; the test passes only if
        // none arrive.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Resuming starts the resend and reload, and popBackStack leaves the thread straight
            // after, while both requests are pending.
            controller.pause().resume();
            activity.getSupportFragmentManager().popBackStack();
            idle();
            // 2.5 seconds is longer than the one-second delay, so the late answers arrive after
            // the thread is gone.
            Thread.sleep(2500);
            idle();
        } finally {
            standIn.serve(school);
            // Resets the error handler so later tests get RxJava's default again.
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        assertTrue(shown() instanceof app.chat.list.ChatListFragment);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aReusedImageRowPutsTheTimeBesideTheCaption() throws Exception {
        for (ChatRoutes.Message image : List.of(school.chat.fromTeacher(ANDI, ""), school.chat.fromTeacher(ANDI, "Lomba"),
                school.chat.fromParent(ANDI, ""))) {
            // Each message gets one type-1 JPEG attachment, so the thread has image rows with and
            // without captions.
            image.files.add(new ChatRoutes.Attachment(image.id, "foto" + image.id + ".jpg", 1, jpeg(), "image/jpeg"));
        }
        RecyclerView thread = openThread("Andi Pratama 1");
        RecyclerView.Adapter adapter = thread.getAdapter();
        List<LocalPesan> rows = LocalPesan.getAllPesanbySiswa(ANDI);
        for (String keAdmin : List.of("0", "1")) {
            // The loop keeps the last plain and the last captioned image row for this side; an
            // index stays -1 if no such row exists, so the data must hold both kinds for each
            // side.
            int plain = -1;
            int captioned = -1;
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getType() == 1 && rows.get(i).getKeAdmin().equals(keAdmin)) {
                    plain = rows.get(i).getPesan().isEmpty() ? i : plain;
                    captioned = rows.get(i).getPesan().isEmpty() ? captioned : i;
                }
            }
            // a row scrolled away is bound again to another picture, as the list recycles it
            RecyclerView.ViewHolder row = adapter.createViewHolder(thread, adapter.getItemViewType(plain));
            // Binding a plain row and then a captioned one to the same holder repeats what
            // recycling does; the time view must then lose its start and end constraints and sit
            // to the right of the caption.
            adapter.bindViewHolder(row, plain);
            adapter.bindViewHolder(row, captioned);
            View time = row.itemView.findViewById(keAdmin.equals("0") ? R.id.item_img_me_waktu : R.id.item_img_other_waktu);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) time.getLayoutParams();
            assertEquals(ConstraintLayout.LayoutParams.UNSET, params.startToStart);
            assertEquals(ConstraintLayout.LayoutParams.UNSET, params.endToEnd);
            assertEquals(keAdmin.equals("0") ? R.id.item_img_me_text : R.id.item_img_other_text, params.leftToRight);
        }
    }

    @Test
    public void aDocumentAlreadyInTheAppFolderIsSentWhole() throws Exception {
        openThread("Andi Pratama 1");
        // The picked file lies inside the app's own document folder, the same place downloads are
        // saved.
        File folder = AppUtils.getInstance().getAppDirectory("DemoschoolWali Document");
        byte[] kept = "%PDF-1.4 rapor tersimpan".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "rapor.pdf").toPath(), kept);
        pick(R.id.item_file_picker_file);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent().setData(Uri.fromFile(new File(folder, "rapor.pdf")));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        idle();
        waitFor(() -> lastOnServer(ANDI).files.size() == 1 && !last(ANDI).getUnix().startsWith("kosong"));
        assertArrayEquals(kept, lastOnServer(ANDI).files.get(0).content);
        // The server gets every byte, and the file in the folder still holds the same content
        // afterwards.
        assertArrayEquals(kept, Files.readAllBytes(new File(folder, "rapor.pdf").toPath()));
    }

    @Test
    public void aMissingOrCutOffDownloadIsReportedAndADottedNameOpensAsItsType() throws Exception {
        // 40,000 bytes of 'a', large enough that a connection cut during the body leaves the file
        // incomplete.
        byte[] content = new byte[40000];
        java.util.Arrays.fill(content, (byte) 'a');
        ChatRoutes.Message report = school.chat.fromParent(ANDI, "");
        report.files.add(new ChatRoutes.Attachment(report.id, "rapor.semester.1.pdf", 2, content, "application/pdf"));
        RecyclerView thread = openThread("Andi Pratama 1");
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        // The server is a static field of Harness, so it is read by reflection with a null target.
        StandInServer standIn = (StandInServer) field(null, Harness.class, "standIn");
        // An array, so the anonymous dispatcher can count the requests made for this one file.
        int[] downloads = {0};
        standIn.serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse answer = school.dispatch(request);
                // Every other request is answered by school unchanged.
                if (!request.getPath().contains("rapor.semester")) {
                    return answer;
                }
                // first the server cannot find it, then the connection breaks off halfway through it
                return downloads[0]++ == 0 ? new MockResponse().setResponseCode(404)
                        : answer.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            }
        });
        try {
            for (int i = 0; i < 2; i++) {
                // The toast is reset each round, so the wait sees only the toast from this tap.
                ShadowToast.reset();
                tap(thread, "rapor.semester.1.pdf");
                waitFor(() -> "File not Found".equals(ShadowToast.getTextOfLatestToast()));
            }
        } finally {
            standIn.serve(school);
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "Demoschool/DemoschoolWali Document/rapor.semester.1.pdf");
        // Neither failure may leave a file behind, so the third tap must download afresh.
        assertFalse(saved.exists());
        tap(thread, "rapor.semester.1.pdf");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The name holds several dots, yet the type comes from the last extension and the saved
        // bytes are complete.
        assertEquals("application/pdf", started[0].getType());
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Opens the feature as the home does, and gives the conversation list. */
    private RecyclerView openChat() {
        // Set to null before each launch, so every test starts MainActivity with the same stored
        // value for this key.
        Prefs.putString("detailPesan", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tipe", "listPesan");
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found right away.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity.findViewById(R.id.list_pesan_recycler);
    }

    /** Taps the conversation with that student and waits for the thread's first page. */
    private RecyclerView openThread(String student) {
        RecyclerView list = openChat();
        waitForRows(list, 2);
        tap(list, student);
        idle();
        assertTrue(shown() instanceof MessageFragment);
        // Waits for at least one page, since loading older messages may add more rows.
        waitFor(() -> rows(activity.findViewById(R.id.pesan_recycler)) >= ChatRoutes.PAGE);
        return activity.findViewById(R.id.pesan_recycler);
    }

    private void send(String text) {
        // Only types and clicks; callers wait for the effects they need, since nothing runs the
        // looper here.
        Harness.type(activity, R.id.pesan_tulis_pesan, text);
        activity.findViewById(R.id.pesan_send).performClick();
    }

    /** Taps the attach button, then the sheet's camera or file button. */
    private void pick(int button) {
        activity.findViewById(R.id.pesan_attach).performClick();
        idle();
        FilePickerSheet sheet = null;
        // Keeps the last FilePickerSheet among the fragments; its buttons live in the sheet's
        // dialog, not the activity's views.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FilePickerSheet) {
                sheet = (FilePickerSheet) fragment;
            }
        }
        assertNotNull(sheet);
        sheet.getDialog().findViewById(button).performClick();
        idle();
    }

    private Fragment shown() {
        // The fragment currently in main_container, which is how tests tell which screen is
        // showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static LocalPesan last(String idSiswa) {
        List<LocalPesan> rows = LocalPesan.getAllPesanbySiswa(idSiswa);
        // The last row in the order getAllPesanbySiswa returns; with no rows this throws.
        return rows.get(rows.size() - 1);
    }

    private ChatRoutes.Message lastOnServer(String idSiswa) {
        List<ChatRoutes.Message> thread = school.chat.thread(idSiswa);
        // Same for the server's thread, which throws if the student has no messages.
        return thread.get(thread.size() - 1);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        Harness.waitFor(condition);
    }

    private static void idle() {
        // Runs what is due now on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // -1 when the list or its adapter does not exist yet, so a wait keeps polling instead of
        // failing on null.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void waitForRows(RecyclerView list, int count) {
        waitFor(() -> rows(list) == count);
        // Laid out only after the count matches, so the children exist for texts and badges.
        layout(list);
    }

    /** Lays the list out tall enough to hold every row. */
    private static void layout(RecyclerView list) {
        // Exactly 480x4000 px; the layout call that follows makes RecyclerView create and bind its
        // child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The texts of the visible TextViews, in order. */
    private static List<String> texts(View view) {
        // Depth-first; a hidden or gone view drops its whole subtree, and every nested
        // RecyclerView is laid out again before it is read.
        List<String> texts = new ArrayList<>();
        if (view instanceof RecyclerView) {
            layout((RecyclerView) view);
        }
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static TextView find(View view, String text) {
        // Returns the first TextView, depth-first, whose text matches exactly, visible or not, or
        // null if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row (or the part of it that listens) that shows the text. */
    private static void tap(RecyclerView list, String text) {
        layout(list);
        View view = find(list, text);
        assertNotNull(text, view);
        // Climbs from the text to the nearest ancestor with a click listener, such as the row's
        // root view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String unread(RecyclerView list, int row) {
        // row is a child index in the laid-out list; a badge that is not visible counts as "0".
        TextView badge = list.getChildAt(row).findViewById(R.id.item_contact_notif);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "0";
    }

    private static int visibleDateHeaders(RecyclerView list) {
        // Date header ids for text, file and image rows on both sides; every visible one among the
        // children adds one to the count.
        int[] ids = {R.id.item_pesan_text_tanggal, R.id.item_pesan_text_other_tanggal, R.id.item_pesan_file_me_tanggal,
                R.id.item_pesan_file_other_tanggal, R.id.item_pesan_image_me_tanggal, R.id.item_pesan_image_other_tanggal};
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                View header = list.getChildAt(i).findViewById(id);
                count += header != null && header.getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        return count;
    }

    /** Makes every request fail with 503 until the test serves the school again; returns the stand-in. */
    private static StandInServer serveOnly503() throws Exception {
        // The static server of Harness, read by reflection; the caller must serve school again
        // when done.
        StandInServer standIn = (StandInServer) field(null, Harness.class, "standIn");
        standIn.serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(503);
            }
        });
        return standIn;
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the exact class of the target, not its superclasses.
        return field(target, target.getClass(), name);
    }

    /**
     * A null target reads a static field.
     */
    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 64x48 RGB image that is all black by default, encoded by ImageIO into real JPEG bytes
        // the app can decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
