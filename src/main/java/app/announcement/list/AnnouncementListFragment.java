/*
 * Shows the announcement list screen and forwards user actions to AnnouncementListPresenter, which
 * calls back through AnnouncementListView to show the list, an empty state, progress and errors.
 * initViews runs injection, attaches the presenter and binds the views before it starts the first
 * load, because a load can call back into the view at once. A local broadcast receiver, live
 * between onStart and onStop, triggers a reload or a failure toast. Results from the create and
 * detail screens come back through onActivityResult, and the detail result redraws the list from
 * the cache.
 */
package app.announcement.list;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListPengumuman;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.createPengumuman.CreatePengumuman;
import com.quateren.androidwali.view.activity.detailPengumuman.DetailPengumuman;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.StringSelectListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import app.adapter.AnnouncementAdapter;
import app.adapter.KelasAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;

public class AnnouncementListFragment extends BaseFragment implements AnnouncementListView, ItemLongClickListener, StringSelectListener {

    RecyclerView announcementRecycler;
    FloatingActionButton addButton;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    ImageView noDataImage;
    TextView noDataTitle, noDataDescription;
    RelativeLayout noDataLayout;
    RelativeLayout parentLayout;
    LinearLayoutManager layoutManager;

    /**
     * Reads the extra under AppKeys.loadNewKey, compared ignoring case. "pengumumanBaru" reloads
     * without a bundle: a non-empty cache is shown and the server is asked using the first cached
     * id, and an empty cache gets a full fetch. "pengumumangagal" only shows a toast, and any
     * other value or a missing extra does nothing.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getStringExtra(AppKeys.loadNewKey) != null && intent.getStringExtra(AppKeys.loadNewKey).equalsIgnoreCase("pengumumanBaru")){
                presenter.loadAnnouncements(null, false);
            } else if (intent != null && intent.getStringExtra(AppKeys.loadNewKey) != null && intent.getStringExtra(AppKeys.loadNewKey).equalsIgnoreCase("pengumumangagal")){
                AppUtils
                        .getInstance()
                        .makeToast(getContext(), "Gagal Membuat Pengumuman")
                        .show();
            }
        }
    };

    @Inject
    AnnouncementListPresenter presenter;

    AnnouncementAdapter adapter;

    KelasAdapter refreshableAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pengumuman2;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Injection fills presenter, so it must run before attachPresenter. Views are bound before
        // initActions because loadAnnouncements can call showAnnouncements or showProgress
        // synchronously, and both read the bound views.
        initInjection();
        attachPresenter();

        bindViews(view);
        initActions();
    }

    /**
     * The receiver is registered here and unregistered in onStop, so broadcasts on "BARU" reach the
     * list only between these two calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("BARU"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    private void initActions() {
        Bundle bundle = getArguments();
        // The fragment arguments may carry a "search" string, and with one the presenter reads
        // only the local cache.
        presenter.loadAnnouncements(bundle, false);
        // The refresh listener captures the same bundle, so a pull on a search result repeats the
        // local search instead of clearing the cache and fetching.
        setupSwipeRefresh(bundle);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter opens the create screen only when online; offline it calls
                // showLoading, which shows the no-internet toast.
                presenter.onAddClicked();
                AppUtils.getInstance().logAnalyticsEvent("to_create_pengumuman");
            }
        });
    }

    private void bindViews(View view) {
        swipeRefresh = view.findViewById(R.id.pengumuman_swiper);
        announcementRecycler = view.findViewById(R.id.pengumuman_recycler_pengumuman);
        progressBar = view.findViewById(R.id.pengumuman_progres);
        addButton = view.findViewById(R.id.pengumuman_fab);
        parentLayout = view.findViewById(R.id.pengumuman_parent);
        noDataLayout = view.findViewById(R.id.pengumuman_no_data);
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataTitle = noDataLayout.findViewById(R.id.no_data_text);
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);
    }

    private void setupSwipeRefresh(Bundle bundle) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadAnnouncements(bundle, true);
            }
        });
    }

    @Override
    public void showProgress() {
        // the swipe indicator already shows progress while refreshing
        if(!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the no-internet toast; the presenter calls this when it finds the device offline.
     */
    @Override
    public void showLoading() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    /**
     * Shows a generic error snackbar; the presenter calls this when a full load fails with
     * anything other than a timeout.
     */
    @Override
    public void hideLoading() {
        AppUtils.getInstance().showSnackbar(parentLayout, "Terjadi Kesalahan").show();

    }

    /**
     * Clears both indicators, the progress bar and the swipe spinner, since a load may have
     * started from either.
     */
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The dialog cannot be cancelled. Its action clears the session and starts LoginActivity with
     * NEW_TASK and CLEAR_TASK, which drops the back stack. The presenter calls this when a server
     * reply has its error flag set.
     */
    @Override
    public void showDeleteConfirm() {
        WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
        warningDialog.setCancelable(false);
        warningDialog.show();
        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String tag) {
                AppUtils.getInstance().clearSession();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager around the given list rather than updating
     * the old ones. It registers this fragment for long clicks again and stops the swipe spinner.
     */
    @Override
    public void showAnnouncements(List<LocalListPengumuman> announcements) {
        announcementRecycler.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        adapter = new AnnouncementAdapter(getContext(), announcements);
        layoutManager = new LinearLayoutManager(getContext());
        announcementRecycler.setLayoutManager(layoutManager);
        announcementRecycler.setAdapter(adapter);
        adapter.setListener(this);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
        showAnnouncements(LocalListPengumuman.getAllListPengumumanbyKelas(Prefs.getString(AppKeys.studentClassKey,"0")));
    }

    @Override
    public void showEmptyState(String title, String description, int drawable) {
        noDataLayout.setVisibility(View.VISIBLE);
        announcementRecycler.setVisibility(View.GONE);
        Picasso.get().load(drawable).into(noDataImage);
        noDataTitle.setText(title);
        noDataDescription.setText(description);
    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.time_out)).show();
    }

    @Override
    public void onItemLongClick(int i, View view) {
        presenter.onItemClicked(i);
    }

    @Override
    public void openCreateAnnouncement() {
        startActivityForResult(new Intent(getActivity(), CreatePengumuman.class), 111);

    }

    @Override
    public void openDetail(String id) {
        Intent intent = new Intent(getActivity(), DetailPengumuman.class);
        intent.putExtra(AppKeys.announcementIdKey, id);
        startActivityForResult(intent, 113);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code pairs with one result code: 111 with 5555 shows a sending toast, and
        // 113 with 12345 redraws the list from the cache. Any other pair, including a cancelled
        // result, does nothing.
        if (requestCode == 111 && resultCode == 5555){
            AppUtils
                    .getInstance()
                    .makeToast(getContext(), "Sending Announcment")
                    .show();
        } else if (requestCode == 113 && resultCode == 12345){
            refreshList();
        }
    }

    public void initInjection() {
        AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onStringSelected(String name) {
        presenter.selectKelas(name);
    }

    @Override
    public void onDestroyView() {
        // Detaching disposes pending requests and clears the presenter's view, so an in-flight
        // load cannot call back into views that are gone.
        super.onDestroyView();
        detachPresenter();
    }

    /**
     * refreshableAdapter is never assigned here, so the class picker is redrawn only when one is set.
     */
    @Override
    public void onReload() {
        if (refreshableAdapter != null) {
            refreshableAdapter.notifyDataSetChanged();
        }
        // With no bundle, this loads the class that selectKelas just stored in preferences.
        presenter.loadAnnouncements(null, false);
    }
}
