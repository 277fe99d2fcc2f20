/*
 * Lists the stored LocalPembayaran rows, lets the user pull to refresh, and opens
 * PembayaranActivity for a row that is long-clicked. initViews injects and attaches the presenter
 * before binding views and loading, since the presenter calls back into the views during loadData.
 * Class choices arriving through onStringSelected go to the presenter, which stores the class and
 * calls refreshData to load again. The presenter decides every visible state through the
 * PembayaranView callbacks and is detached when the view is destroyed.
 */
package app.ui.pembayaran;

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

import app.adapter.KelasAdapter;
import app.adapter.PaymentAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalPembayaran;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.activity.pembayaran.PembayaranActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.StringSelectListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class PembayaranFragment extends BaseFragment implements PembayaranView, ItemLongClickListener, StringSelectListener {
    LinearLayoutManager layoutManager;
    RecyclerView pembayaranList;
    ConstraintLayout parentLayout;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    RelativeLayout noDataLayout;
    ImageView noDataImage;
    TextView noDataText;
    TextView noDataDescription;
    KelasAdapter adapterHelper;
    PaymentAdapter pembayaranAdapter;

    @Inject PembayaranPresenter presenter;

    /**
     * The swipe listener is attached only after the first load has started.
     */
    private void loadData(){
        presenter.loadData();
        setupRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pembayaran;
    }

    @Override
    protected void initViews(Bundle bundle, View view) {
        injectComponent();
        attachPresenter();
        bindViews(view);
        loadData();
    }

    private void bindViews(View view){
        pembayaranList = view.findViewById(R.id.pembayaran_recyler);
        parentLayout = view.findViewById(R.id.pembayaran_parent);
        swipeRefresh = view.findViewById(R.id.pembayaran_swiper);
        progressBar = view.findViewById(R.id.pembayaran_progres);
        noDataLayout = view.findViewById(R.id.pembayaran_no_data);
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataText = noDataLayout.findViewById(R.id.no_data_text);
        // These three views live inside the empty-state layout, which showNoDataState fills in.
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);

        // Logged each time the view is built, since bindViews runs from initViews.
        AppUtils.getInstance().logAnalyticsEvent("pembayaran_siswa");
    }

    private void setupRefresh(){
        //setup refresh listener which triggers new data loading
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stays on until hideProgress, which the presenter calls when it
                // shows the stored rows.
                presenter.loadData();
            }
        });
    }

    @Override
    public void showSessionExpired() {
        WarningDialog dialog = new WarningDialog(getActivity(),"delete");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String message) {
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void openPembayaran(String idSiswa, String nameSiswa, String kelasSiswa, String fotoSiswa) {
        Intent intent = new Intent(getContext(), PembayaranActivity.class);
        intent.putExtra(AppKeys.studentIdKey,idSiswa);
        intent.putExtra(AppKeys.studentNameKey,nameSiswa);
        intent.putExtra(AppKeys.studentClassKey, kelasSiswa);
        intent.putExtra(AppKeys.studentPhotoKey,fotoSiswa);
        // Started from the host activity with request code 112, so the result goes to the
        // activity's onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, 112);
    }

    @Override
    public void showPembayaran(List<LocalPembayaran> pembayaran) {
        pembayaranList.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // A new adapter is built on each call, and this fragment is registered as its listener.
        pembayaranAdapter = new PaymentAdapter(getContext(), pembayaran);
        layoutManager = new LinearLayoutManager(getContext());
        pembayaranList.setLayoutManager(layoutManager);
        pembayaranList.setAdapter(pembayaranAdapter);
        pembayaranAdapter.setListener(this);
    }

    public void injectComponent() {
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
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching disposes pending requests, so no callback reaches the destroyed views.
        detachPresenter();
    }

    @Override
    public void refreshData() {
        // adapterHelper is only set where a class picker is shown; this screen has none.
        if (adapterHelper != null) {
            adapterHelper.notifyDataSetChanged();
        }
        // Reached from selectKelas after the new class is stored in Prefs, so this load sends the
        // new class.
        presenter.loadData();
    }

    @Override
    public void showLoading() {
        // Shown by the presenter when no network is available, before it falls back to stored
        // rows.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {
        // Shown for any request error that is not a socket timeout.
        AppUtils.getInstance().showSnackbar(parentLayout,"Terjadi Kesalahan").show();
    }

    @Override
    public void showProgress() {
        // While a pull-to-refresh is running its own spinner already shows the load, so the
        // progress bar stays hidden.
        if (!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // Stops the swipe spinner too, because a refresh started by a swipe ends through this same
        // call.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStringSelected(String value) {
        // The chosen value becomes the stored class; see selectKelas in the presenter.
        presenter.selectKelas(value);
    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(),getString(R.string.time_out)).show();
    }

    @Override
    public void showNoDataState(String title, String content, int drawable) {
        noDataLayout.setVisibility(View.VISIBLE);
        pembayaranList.setVisibility(View.GONE);
        // The image, title and description are set on each call from values the presenter passes.
        Picasso.get()
                .load(drawable)
                .into(noDataImage);
        noDataText.setText(title);
        noDataDescription.setText(content);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        // A long click passes the adapter position; the presenter looks the row up by that index
        // in a fresh query.
        presenter.onPembayaranClick(position);
    }
}
