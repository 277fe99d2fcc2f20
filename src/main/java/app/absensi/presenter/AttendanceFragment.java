/*
 * Shows the stored weekly attendance rows for the selected class in a RecyclerView and acts as the
 * view that AttendancePresenter drives. Setup runs injection, presenter attach, view binding and
 * the first load in that order. The presenter then calls back into showList, appendList and the
 * loading and error methods. Swipe-to-refresh, a local broadcast whose loadKey extra equals
 * "absen", and a class selection all reload the first page. Scrolling to the last row asks for the
 * page after the last stored date, and a long press opens the detail screen for that row's date.
 */
package app.absensi.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.adapter.AttendanceAdapter;
import app.adapter.KelasAdapter;
import app.presensi.detail.DetailPresensiFragment;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalPresensiMingguan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.StringSelectListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.pixplicity.easyprefs.library.Prefs;

public class AttendanceFragment extends BaseFragment implements AttendanceView, ItemLongClickListener, StringSelectListener {

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Rebuilt by every showList call; the scroll listener reads this and layoutManager when it
     * fires, so it always sees the latest pair.
     */
    AttendanceAdapter adapter;

    LinearLayoutManager layoutManager;

    /**
     * Only notified in onRefresh, and only when it is non-null.
     */
    KelasAdapter callback;

    /**
     * Built in bindViews and registered with LocalBroadcastManager only between onStart and
     * onStop.
     */
    BroadcastReceiver receiver;

    ImageView emptyImage;

    TextView emptyTitle;

    TextView emptyDescription;

    ProgressBar progressBar;

    RelativeLayout emptyLayout, parentLayout;

    @Inject
    AttendancePresenter presenter;

    /**
     * Guards paging so only one loadMore runs at a time; cleared when a page is requested and set
     * again by showList, appendList, showLoading and the error messages.
     */
    boolean canLoadMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_absensi;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Order matters: injection sets presenter, and attachPresenter gives it this view and a
        // fresh disposable container. bindViews must find the widgets before loadData, whose first
        // step shows the progress bar through showListLoading.
        initDagger();
        attachPresenter();
        bindViews(view);
        loadData();
    }

    public void initDagger() {
        AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        // inject fills the @Inject presenter field from the component built with the application
        // instance and this fragment; before this line presenter is null.
        builder.build().inject(this);
    }

    public void attachPresenter(){
        presenter.attachView(this);
    }

    public void detachPresenter(){
        presenter.detachView();
    }

    private void loadData(){
        presenter.loadData();
        // The refresh listener is attached after the first request starts; pulling calls the same
        // presenter.loadData.
        setupRefreshListener();
    }

    private void setupScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // last item visible: load the entries after the last stored date
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && canLoadMore){
                    List<LocalPresensiMingguan> listLocal = LocalPresensiMingguan.getAllPresensiMingguan();
                    // canLoadMore is cleared before the request, so further scroll events while it
                    // is in flight do nothing. For example, with 10 rows the check passes once
                    // position 9 is visible, and the date passed is that of the last stored row.
                    canLoadMore = false;
                    presenter.loadMore(listLocal.get(listLocal.size()-1).tanggal);
                }
            }
        });
    }

    private void bindViews(View view){
        recyclerView = view.findViewById(R.id.absen_recycler);
        swipeRefresh = view.findViewById(R.id.absen_swiper);
        parentLayout = view.findViewById(R.id.parent_presensi);
        progressBar = view.findViewById(R.id.absen_progres);

        emptyLayout = view.findViewById(R.id.absen_no_data);
        emptyImage = emptyLayout.findViewById(R.id.no_data_img);
        emptyTitle = emptyLayout.findViewById(R.id.no_data_text);
        emptyDescription = emptyLayout.findViewById(R.id.no_data_keterangan);

        // The empty-state image and texts are filled once here, at binding time.
        Picasso.get().load(R.drawable.empty_state_pengumuman).into(emptyImage);
        emptyTitle.setText("Tidak ada data absensi");
        emptyDescription.setText("Anda bisa membuat pengumuman untuk siswa dengan menekan tombol “+” dibawah ini.");

        setupScrollListener();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is read under AppKeys.loadKey and compared ignoring case, so "ABSEN"
                // also triggers a reload.
                String action = intent.getStringExtra(AppKeys.loadKey);

                if(action.equalsIgnoreCase("absen")){
                    presenter.loadData();
                }
            }
        };

    }

    @Override
    public void showDetail(String date) {
        DetailPresensiFragment fragment = new DetailPresensiFragment() ;
        // The date reaches the detail screen through Prefs under detailTanggal, written before the
        // transaction is committed.
        Prefs.putString("detailTanggal",date);
        FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets Back pop the detail and return to this list.
        ft.addToBackStack("detailPresensi");
        ft.replace(R.id.main_container,fragment,"detailPresensi");
        ft.commit();
    }

    @Override
    public void refreshList() {
        // The old adapter is notified first, then showList builds a fresh adapter from the stored
        // rows, so counts saved by updateAbsenByDate appear.
        adapter.notifyDataSetChanged();
        showList(LocalPresensiMingguan.getAllPresensiMingguan());
    }

    private void setupRefreshListener(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with result code 4444 is handled; the returned tanggalAbsen extra
        // names the date whose counts are re-fetched, and other codes are ignored.
        switch (requestCode){
            case 111 :
                switch (resultCode){
                    case 4444 :
                        presenter.updateAbsenByDate(data.getStringExtra("tanggalAbsen"));
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching clears the presenter's view and disposes its running requests, so their
        // callbacks stop reaching this fragment's widgets.
        detachPresenter();
    }

    @Override
    public void showListLoading() {
        // During a pull-to-refresh the swipe spinner is already showing, so the progress bar stays
        // hidden; hideListLoading clears both.
        if(!swipeRefresh.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showLogoutDialog() {
        WarningDialog warningDialog = new WarningDialog(getActivity(),"delete");
        warningDialog.setCancelable(false);
        warningDialog.show();
        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                // Any action on the dialog clears stored data and returns to login in a new task,
                // clearing the old one; the dialog cannot be dismissed without it.
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void hideListLoading() {
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStringSelected(String id) {
        // The id is passed through unchanged; the presenter stores it as the selected class and
        // calls back onRefresh to reload.
        presenter.selectKelas(id);
    }

    @Override
    public void showList(List<LocalPresensiMingguan> list) {
        // Replaces the whole list: a new adapter and layout manager are created each time, which
        // puts the list back at the top, and paging is reopened.
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter = new AttendanceAdapter(getContext(), list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        swipeRefresh.setRefreshing(false);
        canLoadMore = true;
    }

    @Override
    public void appendList(List<LocalPresensiMingguan> list) {
        canLoadMore = true;
        // Adds a page to the current adapter, so a prior showList must have created it.
        adapter.addItems(list);
    }

    @Override
    public void onRefresh() {
        // The reload runs whether or not callback is set.
        if (callback != null) {
            callback.notifyDataSetChanged();
        }
        presenter.loadData();
    }

    @Override
    public void showLoading() {
        // The presenter calls this when there is no network; it shows the no-internet toast and
        // reopens paging.
        canLoadMore = true;
        AppUtils.getInstance().makeToast(getContext(),getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {
        // An error also reopens paging, so a later scroll can retry.
        canLoadMore = true;
        AppUtils.getInstance().showSnackbar(parentLayout,"Terjadi Kesalahan").show();
    }

    @Override
    public void showTimeout() {
        // Shown after first-page retries run out or a page request times out; reopening paging
        // lets the next scroll try again.
        canLoadMore = true;
        AppUtils.getInstance().makeToast(getContext(),getString(R.string.time_out)).show();
    }

    @Override
    public void onItemLongClick(int position, View v) {
        // position is the adapter row; the presenter reads the date at the same index in the
        // stored rows.
        presenter.openDetail(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only while the fragment is in this state and unregistered in
        // onStop, keeping the two calls paired.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("com.bniedupatrol.androidwali.widget.Commons.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with onStart, so broadcasts sent while stopped are not
        // delivered to this fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
