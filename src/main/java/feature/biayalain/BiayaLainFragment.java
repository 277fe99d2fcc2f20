/*
 * Shows one student's list of other costs (LocalBiayaLain rows) and drives it through
 * BiayaLainPresenter, which calls back through the BiayaLainView methods here. initViews injects
 * the presenter, attaches this fragment as its view, binds the widgets and then asks for a refresh
 * with the student id taken from the arguments; a swipe gesture asks again. The presenter answers
 * with progress, the stored list or an empty state, a toast or snackbar, or a dialog that wipes
 * local data and restarts at login. onDestroyView detaches the presenter, which also disposes its
 * pending requests.
 */
package feature.biayalain;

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

import app.adapter.OtherExpenseAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalBiayaLain;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class BiayaLainFragment extends BaseFragment implements BiayaLainView {

    @Inject
    BiayaLainPresenter presenter;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    OtherExpenseAdapter adapter;

    ImageView noDataImage;
    TextView noDataTitle, noDataDescription;
    ProgressBar progressBar;
    RelativeLayout noDataLayout;

    /**
     * Set only from the "idSiswa" argument; it stays null if that argument is missing and is
     * reused by every swipe refresh.
     */
    String studentId;
    ConstraintLayout parentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_biaya_lain;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // The order matters: the presenter must be injected before attachView, attached before any
        // refresh because it calls back into the view, and the widgets bound before loadArguments,
        // since refresh may call showList or showProgress at once.
        injectDependencies();
        attachPresenter();
        bindViews(view);
        loadArguments();
    }

    private void loadArguments() {

        Bundle args = getArguments();
        // Without a student id no request is made, but the swipe listener is still installed
        // below, so a later swipe calls refresh with a null id.
        if(args != null && args.getString("idSiswa") != null) {
            studentId = args.getString("idSiswa");
            presenter.refresh(studentId);
        }
        setupRefresh();
    }

    private void bindViews(View view) {

        recyclerView = view.findViewById(R.id.lain_recycler);
        swipeRefresh = view.findViewById(R.id.lain_swiper);
        progressBar = view.findViewById(R.id.lain_progres);
        parentLayout = view.findViewById(R.id.lain_parent);
        noDataLayout = view.findViewById(R.id.lain_no_data);

        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataTitle = noDataLayout.findViewById(R.id.no_data_text);
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);

        // The shared no-data layout is filled with this screen's image and texts once; showEmpty
        // only toggles its visibility.
        Picasso.get().load(R.drawable.empty_state_biaya_lain).into(noDataImage);
        noDataTitle.setText("Tidak ada biaya lain");
        noDataDescription.setText("Tidak ada list biaya lain terdaftar");

        AppUtils.getInstance().logAnalyticsEvent("biaya_lain");
    }

    private void setupRefresh() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(studentId);
            }
        });
    }

    public void injectDependencies() {
        AppComponent.builder().application(BniEdupatrolWaliAplication.getInstance())
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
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
        detachPresenter();
    }

    @Override
    public void showLoading() {
        // Called by the presenter when the device is offline, after the stored rows are rendered;
        // it shows the no-internet toast.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {
        // Called by the presenter for request errors other than a timeout; it shows an error
        // snackbar on the parent layout.
        AppUtils.getInstance().showSnackbar(parentLayout, "Terjadi Kesalahan").show();
    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.time_out)).show();
    }

    @Override
    public void showProgress() {

        // During a swipe refresh the swipe spinner is already visible, so the separate progress
        // bar appears only for refreshes started from code.
        if (!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        // Clears both indicators, whichever of them started the load.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showList(List<LocalBiayaLain> biayaLainList) {

        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // A new adapter and layout manager are created on each call; one refresh can call this
        // twice, once with cached rows and once after the network result is stored.
        adapter = new OtherExpenseAdapter(getContext(), biayaLainList);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmpty() {

        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showDeletedDialog() {

        WarningDialog dialog = new WarningDialog(getActivity(), "delete");
        // The dialog cannot be dismissed with back or an outside touch, so its action is the only
        // way on.
        dialog.setCancelable(false);
        dialog.show();

        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                // Any action wipes all local data and opens LoginActivity in a new task with the
                // old task cleared, so back cannot return to this screen.
                AppUtils.getInstance().clearAllData();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }
}
