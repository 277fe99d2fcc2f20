/*
 * Shows one day's attendance list for a class and lets the user change a single student's status.
 * initViews injects the presenter, attaches this fragment to it, binds the widgets and starts the
 * fetch. The presenter then calls back through the DetailPresensiView methods to toggle the
 * loading indicators, switch between the list and the empty state, and show messages, a timeout
 * toast or the logout dialog. A long press on a row goes to the presenter, which may ask for the
 * status dialog, and the chosen action is passed back to presenter.submitAbsen. onDestroyView
 * detaches the presenter, which clears its view and disposes its pending calls.
 */
package app.presensi.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalAbsesnsiHari;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AbsenDialog;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import app.adapter.AbsensiDetailAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import java.util.List;

import javax.inject.Inject;
import androidx.constraintlayout.widget.ConstraintSet;

public class DetailPresensiFragment extends BaseFragment implements DetailPresensiView, ItemLongClickListener {
    /**
     * Filled by the members injector inside initInjector and null before that, so attachPresenter
     * and every later presenter call must come after injection.
     */
    @Inject
    DetailPresensiPresenter presenter;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Created only in showPresensiList, yet showMessage calls notifyDataSetChanged on it, so the
     * list must have been shown before any submit result arrives.
     */
    AbsensiDetailAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    Snackbar snackbar;
    RelativeLayout noDataLayout;
    ImageView noDataImage;
    TextView noDataText, noDataDescription;
    ConstraintLayout presensiLayout;
    /**
     * Keeps a second status dialog from opening: it is set true after each long press and reset to
     * false only when the dialog reports a selection, so presses in between reach the presenter as
     * already clicked and are ignored.
     */
    boolean itemLongClicked = false;

    public DetailPresensiFragment() {
    }

    /**
     * Runs the first fetch, then registers the pull-to-refresh listener, which reruns the same
     * fetch.
     */
    private void requestData() {
        presenter.fetchDetail();
        setupRefresh();
    }


    /**
     * The three empty-state views are looked up inside noDataLayout rather than the root view; the
     * analytics event is logged once each time the view is built.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.detail_absen_recyler);
        swipeRefresh = view.findViewById(R.id.detail_absen_swiper);
        progressBar = view.findViewById(R.id.detail_absen_progres);
        noDataLayout = view.findViewById(R.id.detail_absen_no_data);
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataText = noDataLayout.findViewById(R.id.no_data_text);
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);
        presensiLayout= view.findViewById(R.id.detail_presensi);
        AppUtils.getInstance().logAnalyticsEvent("absensi_detail");
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.fetchDetail();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching clears the presenter's view reference and disposes its pending calls, so
        // network results that arrive later do not touch destroyed widgets.
        detachPresenter();
    }

    @Override
    public void showPresensiDialog(String id_siswa, String tanggal, String selected) {
        // The dialog is preset with the row's current status, and it cannot be cancelled, so the
        // user has to pick an action.
        AbsenDialog dialog = new AbsenDialog(getActivity(), selected);
        dialog.setCancelable(false);
        dialog.show();

        dialog.setSimpleListener(new AbsenDialog.OnSimpleSelectedListener() {
            @Override
            public void onSelected(String action) {
                presenter.submitAbsen(action, id_siswa, tanggal);
                // Reset only after the submit has started, so the next long press can open a
                // dialog again.
                itemLongClicked = false;
            }
        });


    }

    @Override
    public void showListLoading() {
        // During a pull-to-refresh the swipe spinner is already visible, so the progress bar is
        // shown only for loads started in code, which avoids showing two spinners.
        if (!swipeRefresh.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLogoutDialog() {
        WarningDialog dialog = new WarningDialog(getActivity(), "delete");
        dialog.setCancelable(false);
        dialog.show();

        // The action string from the dialog is not read; any confirmation clears the data and
        // opens login.
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                // All stored data is cleared before opening login in a new task, clearing the old
                // one, so the next screen starts without the old token.
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    public void hideListLoading() {
        // Both indicators are cleared because either one may be showing, depending on how the load
        // was started.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showPresensiList(List<LocalAbsesnsiHari> list) {
        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // A new adapter and layout manager are built on every call, replacing the previous list;
        // the fragment registers itself as the long-press listener so that row presses reach
        // onItemLongClick.
        adapter = new AbsensiDetailAdapter(getContext(), list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setListener(this);

    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(),getString(R.string.time_out)).show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_presensi;

    }

    @Override
    public void showMessage(String message) {
        new ConstraintSet();
        // The snackbar is anchored to the root constraint layout; its action handler is empty, but
        // tapping a Snackbar action still dismisses the bar.
        snackbar = Snackbar.make(presensiLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.setAction("TUTUP", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimarymuada));
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        snackbar.getView();
        snackbar.show();

        // Redraws the rows after a submit result, using the adapter that showPresensiList created.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // The order matters: injection fills presenter, attaching gives it this view and a fresh
        // disposable set, and the views must be bound before requestData because fetchDetail calls
        // showListLoading at once.
        initInjector();
        attachPresenter();
        bindViews(view);
        requestData();
    }

    @Override
    public void showLoading() {
        showListLoading();
    }

    @Override
    public void hideLoading() {
        // The presenter calls this for fetch errors other than timeouts, so it shows a fixed error
        // snackbar rather than hiding anything.
        AppUtils.getInstance().makeSnackbar(presensiLayout,"Terjadi Kesalahan").show();

    }

    @Override
    public void showNoData(String title, String subtitle, int resId) {
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // resId is a drawable resource id, which Picasso loads into the empty-state image.
        Picasso.get().load(resId).into(noDataImage);
        noDataText.setText(title);
        noDataDescription.setText(subtitle);
    }

    /* mvp*/

    public void initInjector() {
        // Builds the component from the application and a FragmentModule wrapping this fragment,
        // then injects the presenter field.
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
    public void onItemLongClick(int position, View view) {
        // The flag is passed before it is set. For example, the first press passes false and opens
        // the dialog, while a second press made before any choice passes true and does nothing.
        presenter.handleItemClick(position, itemLongClicked);
        itemLongClicked = true;
    }
}
