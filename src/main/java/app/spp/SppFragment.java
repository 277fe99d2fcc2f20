/*
 * Shows one student's fee payment rows, with the student taken from the fragment arguments, in a
 * list with pull-to-refresh and an empty-state panel. When the view is created it injects and
 * attaches a presenter, binds views, then asks the presenter to load. The presenter calls back
 * through the SppView methods to toggle progress, list, empty panel and messages. The presenter is
 * detached when the view is destroyed, and an expired session sends the user to the login screen
 * with the task cleared.
 */
package app.spp;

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

import app.adapter.SppAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSpp;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class SppFragment extends BaseFragment implements SppView {

    @Inject
    SppPresenter presenter;

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler;
    LinearLayoutManager layoutManager;
    SppAdapter adapter;
    ImageView noDataImage;
    TextView noDataTitle;
    TextView noDataDescription;
    ProgressBar progressBar;
    RelativeLayout noDataLayout;
    String studentId;
    ConstraintLayout parentLayout;

    /**
     * A load starts only when the "idSiswa" argument is present. The refresh listener is installed
     * either way, so without that argument a pull refreshes with whatever studentId holds, which
     * is null on a new fragment.
     */
    private void loadSpp() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("idSiswa") != null) {
            studentId = bundle.getString("idSiswa");
            presenter.loadSpp(studentId);
        }
        setupRefresh(studentId);
    }

    private void bindViews(View view) {
        recycler = view.findViewById(R.id.spp_recycler);
        swipeRefresh = view.findViewById(R.id.spp_swiper);
        progressBar = view.findViewById(R.id.spp_progres);
        noDataLayout = view.findViewById(R.id.spp_no_data);
        parentLayout = view.findViewById(R.id.spp_parent);
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataTitle = noDataLayout.findViewById(R.id.no_data_text);
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);

        // The shared no-data panel is filled with this screen's image and texts once, so showEmpty
        // only has to toggle visibility.
        Picasso.get().load(R.drawable.empty_state_biaya_lain).into(noDataImage);
        noDataTitle.setText("Tidak ada biaya lain");
        noDataDescription.setText("Tidak ada list biaya lain terdaftar");

        AppUtils.getInstance().logAnalyticsEvent("spp");
    }

    /**
     * The id is captured when the listener is created, so each pull reloads that same student.
     */
    private void setupRefresh(String id) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadSpp(id);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching disposes any request still running, so its callbacks stop reaching views that
        // are gone.
        detachPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spp;
    }

    /**
     * Order matters. Injection sets the presenter, and attaching gives it this view and a fresh
     * disposable set. Views must be bound before loadSpp because the presenter's callbacks and
     * setupRefresh use them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        injectDependencies();
        attachPresenter();
        bindViews(rootView);
        loadSpp();
    }

    public void injectDependencies() {
        AppComponent.AppComponentBuilder component = AppComponent.builder();
        component.application(BniEdupatrolWaliAplication.getInstance());
        component.fragmentModule(new FragmentModule(this));
        component.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void showProgress() {
        // During a pull the swipe spinner is already showing, so the centre progress bar stays
        // hidden to avoid two indicators.
        if (!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        // Stops both indicators, whichever one was started.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showData(List<LocalSpp> data) {
        recycler.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        // A new adapter and layout manager are created on every call, replacing whatever list was
        // shown before.
        adapter = new SppAdapter(getContext(), data);
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.time_out)).show();
    }

    @Override
    public void showEmpty() {
        noDataLayout.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The presenter calls this in its offline branch, where it shows the no-internet toast.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {
        // The presenter calls this for errors other than timeouts, and it shows an error snackbar
        // anchored to the parent layout.
        AppUtils.getInstance().showSnackbar(parentLayout, "Terjadi Kesalahan").show();
    }

    @Override
    public void showSessionExpired() {
        final WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
        // Back presses and outside touches cannot dismiss the warning.
        warningDialog.setCancelable(false);
        warningDialog.show();
        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK drops the existing back stack, so after stored
                // data is cleared the user cannot navigate back into this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
