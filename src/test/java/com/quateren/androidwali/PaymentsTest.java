/*
 * Checks the payment screens the walikelas account sees. MainActivity with the "pembayaran" type
 * lists the class's students with a bill status, and tapping a row starts PembayaranActivity with
 * that student's SPP months and other fees. Each test logs in and opens the overview with
 * openOverview, which sets the main field that openStudent and the offline steps use. Besides the
 * screen, tests read the rows the app stores through LocalPembayaran, LocalSpp and LocalBiayaLain,
 * and change the server's bills or sessions to see how the app reacts. The tall screen qualifier
 * lets whole lists be laid out, which rows() needs.
 */
package com.quateren.androidwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.pembayaran.PembayaranFragment;

import com.quateren.androidwali.model.local.LocalBiayaLain;
import com.quateren.androidwali.model.local.LocalPembayaran;
import com.quateren.androidwali.model.local.LocalSpp;
import com.quateren.androidwali.view.activity.mainActivity.MainActivity;
import com.quateren.androidwali.view.activity.pembayaran.PembayaranActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PaymentsRoutes;
import standin.SchoolServer;

/** The class's payment overview and a student's SPP and other fees, as the wali kelas sees them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PaymentsTest {
    /**
     * A fresh server for each test; tests change its bills and sessions directly.
     */
    private SchoolServer school;
    /**
     * Set by openOverview; openStudent and the offline tests read started activities and the
     * connectivity service through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        school = Harness.newSchool();
        Harness.logIn(Harness.startApp(), "demo", "walikelas", "rahasia");
    }

    private RecyclerView openOverview() {
        // The object from Harness.startApp() serves as the context for the intent.
        Intent intent = new Intent(Harness.startApp(), MainActivity.class).putExtra("tipe", "pembayaran");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Four rows, one for each seeded student in the class.
        return rows(main, R.id.pembayaran_recyler, 4);
    }

    /** Taps the student's row and opens the screen it starts, as the system would. */
    private PembayaranActivity openStudent(RecyclerView overview, int row) {
        // The row click starts the student screen for a result; Robolectric does not launch it, so
        // the test builds it from the recorded intent.
        overview.getChildAt(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 112 is the request code the overview uses for the student screen.
        assertEquals(112, started.requestCode);
        return Robolectric.buildActivity(PembayaranActivity.class, started.intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list with this id shows the given number of rows, and returns it. */
    private static RecyclerView rows(FragmentActivity activity, int id, int count) {
        // Both counts must match: the adapter count shows the data arrived, and the child count
        // shows every row was laid out, so getChildAt works.
        Harness.waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            // Visibility is checked as well, because the empty and offline states hide the list.
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return activity.findViewById(id);
    }

    /** What the swipe layout does once pulled: shows its spinner and tells its listener. */
    private static void pull(SwipeRefreshLayout swiper) throws Exception {
        // The listener field is private in SwipeRefreshLayout, so reflection reads mListener to
        // call it the way a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on first, as a real pull does, lets the test check that the screen
        // turns it off afterwards.
        swiper.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swiper)).onRefresh();
    }

    @Test
    public void theOverviewShowsWhoHasOutstandingBillsAndRefreshesOnPull() throws Exception {
        RecyclerView list = openOverview();
        // As seeded, the first student has paid everything and the other three each have bills
        // open.
        String[] expected = {"Semua Tagihan Telah Lunas", "Terdapat Tagihan Belum Lunas",
                "Terdapat Tagihan Belum Lunas", "Terdapat Tagihan Belum Lunas"};
        for (int i = 0; i < 4; i++) {
            assertEquals(school.school.students.get(i).name, text(list.getChildAt(i), R.id.item_pembayaran_nama));
            assertEquals(expected[i], text(list.getChildAt(i), R.id.item_pembayaran_keterangan));
        }
        List<LocalPembayaran> stored = LocalPembayaran.getAllPembayaran();
        // The overview is also stored locally; before any payment the third student's entry counts
        // 14 open bills.
        assertEquals(14, (int) stored.get(2).jumTagihan);

        // the third student pays everything; a pull shows it
        PaymentsRoutes payments = school.payments;
        // Setting paid equal to amount on every SPP and fee bill of student 1003 clears them all
        // on the server; the screen changes only after the pull.
        for (PaymentsRoutes.Bill bill : payments.spp.get("1003")) {
            bill.paid = bill.amount;
        }
        for (PaymentsRoutes.Bill bill : payments.fees.get("1003")) {
            bill.paid = bill.amount;
        }
        SwipeRefreshLayout swiper = main.findViewById(R.id.pembayaran_swiper);
        pull(swiper);
        Harness.waitFor(() -> text(rows(main, R.id.pembayaran_recyler, 4).getChildAt(2), R.id.item_pembayaran_keterangan)
                .equals("Semua Tagihan Telah Lunas"));
        // The pull rewrites the stored overview too, so that student's count drops to 0.
        assertEquals(0, (int) LocalPembayaran.getPembayaranById("1003").jumTagihan);
        // The spinner stops once the reload finishes.
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void aStudentsSppRunsFromJulyToJuneWithPaidOrRemaining() {
        // Row 1 is the second student, stored under id 1002, as the LocalSpp lookup below shows.
        PembayaranActivity activity = openStudent(openOverview(), 1);
        assertEquals("Bunga Citra 1", text(activity.getWindow().getDecorView(), R.id.pembayaran_nama));
        assertEquals("X IPA 1", text(activity.getWindow().getDecorView(), R.id.pembayaran_kelas));

        // Twelve months, from July to June.
        RecyclerView list = rows(activity, R.id.spp_recycler, 12);
        assertEquals("Juli", text(list.getChildAt(0), R.id.item_spp_nama));
        assertEquals("Juni", text(list.getChildAt(11), R.id.item_spp_nama));
        // A month with nothing paid shows the full fee, Rp 250.000, with dots grouping the
        // thousands.
        assertEquals("Rp 250.000", text(list.getChildAt(3), R.id.item_spp_nominal));
        // November is paid in part: what remains shows
        assertEquals("November", text(list.getChildAt(4), R.id.item_spp_nama));
        // Rp 250.000 due and Rp 150.000 left means Rp 100.000 was paid.
        assertEquals("Rp 150.000", text(list.getChildAt(4), R.id.item_spp_nominal));
        assertEquals("Rp 250.000", text(list.getChildAt(5), R.id.item_spp_nominal));
        List<LocalSpp> stored = LocalSpp.getAllSpp("1002");
        // idBulan holds the calendar month number, so July, the first row, is "7".
        assertEquals("7", stored.get(0).idBulan);
        // terbayar is true for a month paid in full and false for November's partial payment.
        assertEquals(true, stored.get(3).terbayar);
        assertEquals(false, stored.get(4).terbayar);
    }

    @Test
    public void aStudentsOtherFeesShowOrTheEmptyState() {
        RecyclerView overview = openOverview();
        PembayaranActivity activity = openStudent(overview, 1);
        rows(activity, R.id.spp_recycler, 12);
        // The other-fees tab loads its own list, separate from the SPP list.
        activity.findViewById(R.id.pembayaran_biaya_lain).performClick();
        RecyclerView list = rows(activity, R.id.lain_recycler, 2);
        assertEquals("Buku Paket", text(list.getChildAt(0), R.id.item_lain_nama));
        assertEquals("Rp 400.000", text(list.getChildAt(0), R.id.item_lain_nominal));
        assertEquals("Study Tour", text(list.getChildAt(1), R.id.item_lain_nama));
        assertEquals("Rp 1.500.000", text(list.getChildAt(1), R.id.item_lain_nominal));
        // The stored first fee keeps jumlah2 as the plain digit string "150000".
        assertEquals("150000", LocalBiayaLain.getAllBiayaLain("1002").get(0).jumlah2);

        // the fourth student has none
        PembayaranActivity other = openStudent(overview, 3);
        other.findViewById(R.id.pembayaran_biaya_lain).performClick();
        Harness.waitFor(() -> other.findViewById(R.id.lain_no_data) != null
                && other.findViewById(R.id.lain_no_data).getVisibility() == View.VISIBLE);
        assertEquals("Tidak ada biaya lain", text(other.findViewById(R.id.lain_no_data), R.id.no_data_text));
        assertEquals(View.GONE, other.findViewById(R.id.lain_recycler).getVisibility());
        // After the fourth student's empty fees load, nothing is left stored under 1002, so the
        // fee store is replaced, not kept per student.
        assertEquals(0, LocalBiayaLain.getAllBiayaLain("1002").size());
    }

    @Test
    public void offlineAPullShowsTheStoredOverviewWithoutARequest() throws Exception {
        openOverview();
        // With no active network, the app treats the device as offline.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The request count taken before the pull must not grow, which shows the offline path uses
        // stored data only.
        int requests = Harness.requestCount();

        pull(main.findViewById(R.id.pembayaran_swiper));
        Harness.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The four rows still show, from the stored overview.
        assertEquals(4, rows(main, R.id.pembayaran_recyler, 4).getChildCount());
        assertEquals(requests, Harness.requestCount());
    }

    @Test
    public void offlineAnotherChildsScreenShowsNoneOfTheFirstChildsPayments() {
        RecyclerView overview = openOverview();
        // The first student's SPP and fees are stored while online; then the network is removed.
        PembayaranActivity first = openStudent(overview, 1);
        rows(first, R.id.spp_recycler, 12);
        first.findViewById(R.id.pembayaran_biaya_lain).performClick();
        rows(first, R.id.lain_recycler, 2);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Offline, the third student's screen has no stored data of its own and must not show the
        // first student's, so both lists show their empty states.
        PembayaranActivity other = openStudent(overview, 2);
        Harness.waitFor(() -> other.findViewById(R.id.spp_no_data).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.pembayaran_biaya_lain).performClick();
        Harness.waitFor(() -> other.findViewById(R.id.lain_no_data) != null
                && other.findViewById(R.id.lain_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.lain_recycler).getVisibility());
    }

    @Test
    public void choosingAClassReloadsTheOverviewForIt() {
        openOverview();
        PembayaranFragment fragment = (PembayaranFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // onStringSelected takes the chosen class id as a string; "2" reloads the overview for
        // that class, whose first student differs.
        fragment.onStringSelected("2");
        Harness.waitFor(() -> text(rows(main, R.id.pembayaran_recyler, 4).getChildAt(0), R.id.item_pembayaran_nama)
                .equals("Andi Pratama 2"));
    }

    @Test
    public void aRefusedSessionLogsOutToAFreshTask() {
        // Clearing the sessions makes the server refuse the logged-in token on the next request.
        school.school.sessions.clear();
        Intent intent = new Intent(Harness.startApp(), MainActivity.class).putExtra("tipe", "pembayaran");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the warning starts the next screen with flags for a new task and clearing the
        // old one, so Back cannot return into the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.dwarning_submit).performClick();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(main).getNextStartedActivity().getFlags());
    }
}
