/*
 * Shows the LocalNilai rows for one id_mapel taken from the fragment arguments, switching between
 * a list and an empty-state layout. initViews injects the presenter, attaches it, binds the views
 * and only then asks it to load, because the presenter may call back into the views at once. The
 * presenter drives every visible state through the NilaiView callbacks, and the fragment detaches
 * it when its view is destroyed.
 */
package app.ui.nilai;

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

import app.adapter.NilaiAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalNilai;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import javax.inject.Inject;

public class NilaiFragment extends BaseFragment implements NilaiView {
    /**
     * Filled by injectComponent through the component's inject call; null until then, so nothing
     * may touch it before initViews runs.
     */
    @Inject NilaiPresenter presenter;
    private RecyclerView nilaiList;

    RelativeLayout noDataLayout;
    ImageView noDataImage;
    TextView noDataText;
    ProgressBar progressBar;
    ConstraintLayout parentLayout;

    /**
     * Must run before the presenter loads: with no network the presenter calls showLoading, hides
     * the progress bar and toggles these layouts within the same call. The empty-state image and
     * text are set once here; showNoData only changes visibility.
     */
    private void bindViews(View view){
        nilaiList = view.findViewById(R.id.nilai_list);
        noDataLayout = view.findViewById(R.id.nilai_no_data);
        // The image and text are looked up inside the empty-state layout, so their ids must be
        // nested in nilai_no_data.
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataText = noDataLayout.findViewById(R.id.no_data_text);
        progressBar = view.findViewById(R.id.nilai_progres);
        noDataText.setText(R.string.data_kosong);
        parentLayout = view.findViewById(R.id.nilai_parent);

        RequestCreator requestCreator = Picasso.get().load(R.drawable.ic_no_nilai);
        requestCreator.placeholder(R.drawable.ic_no_nilai);
        requestCreator.into(noDataImage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nilai_siswa;
    }

    @Override
    protected void initViews(Bundle bundle, View view) {
        injectComponent();
        attachPresenter();
        bindViews(view);
        // Does nothing when the arguments lack id_mapel, leaving neither progress, list nor empty
        // state shown.
        presenter.loadFromArguments(getArguments());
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
        // Detaching nulls the presenter's view and disposes its pending requests, so no callback
        // reaches these destroyed views.
        detachPresenter();
    }

    @Override
    public void showLoading() {
        // Called by the presenter when no network is available, just before it falls back to
        // stored rows.
        AppUtils.getInstance().makeToast(getContext(), "No Internet Connection").show();
    }

    @Override
    public void hideLoading() {
        // Called by the presenter for any request error other than a socket timeout.
        AppUtils.getInstance().showSnackbar(parentLayout,"Terjadi Kesalahan").show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSessionExpired() {
        WarningDialog dialog = new WarningDialog(getActivity(), "delete");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String message) {
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing task, so going back cannot return
                // to this screen after the data was cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(),"Mohon Periksa Jaringan Internet Anda").show();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNilai(List<LocalNilai> nilais) {
        nilaiList.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // A new adapter and layout manager are made on every call, replacing whatever list was
        // shown before.
        NilaiAdapter nilaiAdapter = new NilaiAdapter(getContext(), nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        nilaiList.setLayoutManager(layoutManager);
        nilaiList.setAdapter(nilaiAdapter);
    }

    @Override
    public void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        nilaiList.setVisibility(View.GONE);
    }
}
