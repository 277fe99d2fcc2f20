/*
 * Shows the locally stored chat conversations, lets the user start a new message or open one, and
 * hands every user action to ChatListPresenter. initViews sets the order: inject the presenter,
 * attach this view to it, bind the widgets, then request the first load. The presenter answers
 * through the ChatListView methods, which show the list, the empty state or progress, or swap
 * another fragment into R.id.main_container. A local broadcast receiver, registered only between
 * onStart and onStop, passes incoming-message intents to the presenter, and onDestroyView detaches
 * the presenter.
 */
package app.chat.list;

import android.app.Activity;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListPesan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import app.adapter.ContactAdapter;
import app.chat.MessageFragment;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.ui.pesansiswa.CreatePesanFragment;

import java.util.List;

import javax.inject.Inject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.pixplicity.easyprefs.library.Prefs;

public class ChatListFragment extends BaseFragment implements ChatListView, ItemLongClickListener {

    @Inject
    ChatListPresenter presenter;

    ContactAdapter adapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    FloatingActionButton fab;
    ImageView noDataImage;
    TextView noDataTitle, noDataDescription;
    ProgressBar progressBar;
    RelativeLayout noDataLayout;

    /**
     * Both are reassigned on every fragment swap, so they only ever hold the most recent target
     * and its manager.
     */
    Fragment contentFragment;
    FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    /**
     * bindViews must run before loadInitialData because the presenter's first callbacks (showList,
     * showEmpty, showProgress) touch recyclerView, noDataLayout and progressBar. setupFab and
     * setupRefresh come after binding because fab and swipeRefreshLayout are null until then.
     */
    @Override protected void initViews(Bundle savedInstanceState, View view) {
        injectDependencies();
        attachPresenter();
        bindViews(view);
        loadInitialData();
        setupFab();
        setupRefresh();
    }

    public void injectDependencies() {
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
    public void showCreateMessage() {
        // The create form is pushed on the back stack under "createPesan", so Back returns to this
        // list.
        contentFragment = new CreatePesanFragment();
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("createPesan");
        transaction.replace(R.id.main_container, contentFragment, "createPesan");
        transaction.commit();
    }

    @Override
    public void onItemLongClick(int position, View v) {
        // The adapter position becomes the id string, e.g. position 3 is sent as "3", which
        // openDetail stores as the student id.
        presenter.openDetail((String.valueOf(position)));
    }

    @Override
    public void showList(List<LocalListPesan> messageList) {
        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // Each call builds a new adapter and layout manager, so every refresh replaces the whole
        // list rather than updating rows in place.
        adapter = new ContactAdapter(getContext(), messageList);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
    }

    @Override
    public void showEmpty() {
        // showList and showEmpty toggle the same two views in opposite directions, so only one of
        // the list and the no-data layout is visible at a time.
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showDetail(String msgId) {
        // msgId is not read here; loadMessages stores it under AppKeys.studentIdKey before
        // calling. Unlike showMessageFragment, this transaction is not added to the back stack.
        contentFragment = new MessageFragment();
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_container, contentFragment, "pesanNotif");
        transaction.commit();
    }

    @Override
    public void showMessageFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        contentFragment = new MessageFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("pesan");
        transaction.replace(R.id.main_container, contentFragment, "pesan");
        transaction.commit();
    }

    @Override
    public void showDeleteAccountDialog() {
        // The dialog cannot be cancelled, so the only way out is the listener below, which clears
        // all app data and starts login whatever action string it receives.
        WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
        warningDialog.setCancelable(false);
        warningDialog.show();
        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                AppUtils.getInstance().clearAllData();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                // Login starts a new task in place of the old one, so the cleared session cannot be
                // navigated back to.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    @Override
    public void showProgress() {
        // While the swipe gesture shows its own indicator, the extra spinner is skipped so only
        // one indicator appears; hideProgress clears both.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // The presenter calls this when no network is available, so it shows the no-internet toast
        // rather than a spinner.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {

    }

    private void setupFab() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter opens the create form only when online; the analytics event is
                // logged on every click either way.
                presenter.onCreateClick();
                AppUtils.getInstance().logAnalyticsEvent("to_contact");
            }
        });
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No arguments and refresh=true makes the presenter clear the local table and
                // refetch when online, or show the cache when offline.
                presenter.loadMessages(null, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer marks the stored student's conversation read.
        if(requestCode == 822 && resultCode == Activity.RESULT_OK){
            presenter.markAsRead(Prefs.getString(AppKeys.studentIdKey, "0"));
        } else if (requestCode == 844) {
            presenter.loadMessages(null, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching nulls the presenter's view and disposes pending requests, so network callbacks
        // cannot reach views that have been destroyed.
        detachPresenter();
    }

    // Receiver untuk menangkap pesan yang masuk
    BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update fragment ini
            presenter.onNewMessageReceived(intent);
        }
    };

    @Override public void onStart() {
        super.onStart();

        // Only broadcasts with action "PESAN" are received, and only while the fragment is
        // started; ones sent while it is stopped never reach it.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(chatReceiver, new IntentFilter("PESAN"));
    }

    @Override public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatReceiver);
    }

    private void bindViews(View view) {
        fab = view.findViewById(R.id.list_pesan_fab);
        recyclerView = view.findViewById(R.id.list_pesan_recycler);
        swipeRefreshLayout = view.findViewById(R.id.list_pesan_swiper);
        progressBar = view.findViewById(R.id.list_pesan_progres);
        noDataLayout = view.findViewById(R.id.list_pesan_no_data);
        // The no-data children are looked up inside noDataLayout, and their image and texts are
        // set once here.
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataTitle = noDataLayout.findViewById(R.id.no_data_text);
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);
        Picasso.get()
                .load(R.drawable.empty_state_pesan)
                .into(noDataImage);
        noDataTitle.setText("Tidak ada percakapan");
        noDataDescription.setText("Anda bisa memulai percakapan privat dengan orang tua siswa.");
        AppUtils.getInstance().logAnalyticsEvent("list_pesan");
    }

    private void loadInitialData() {
        // Arguments may be null; the presenter checks for the "searchPesan" and "detailPesan" keys
        // itself.
        Bundle bundle = getArguments();
        presenter.loadMessages(bundle, false);
    }
}
