/*
 * Shows the stored LocalSiswa list in a RecyclerView and acts as the SiswaView that SiswaPresenter
 * drives. BaseFragment's initViews(Bundle, View) hook injects, attaches the presenter, binds the
 * views and then starts loading, in that order, because each later step needs the injected
 * presenter or the bound views. The presenter answers through showSiswa, showEmptyState and the
 * progress callbacks. A long press on a row passes an id to openPesan, which leads to
 * showPesanScreen replacing this fragment with MessageFragment. The presenter is detached in
 * onDestroyView, which clears its pending requests.
 */
package app.ui.pesansiswa;

import android.content.Intent;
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

import app.adapter.StudentAdapter;
import app.chat.MessageFragment;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSiswa;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class CreatePesanFragment extends BaseFragment implements SiswaView, ItemLongClickListener {

    private RecyclerView siswaList;
    private ProgressBar progressBar;

    private RelativeLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private TextView noDataDescription;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Filled in by the component's inject call in setupDependencies and null until then, so
     * nothing may touch it before initViews(Bundle, View) runs.
     */
    @Inject
    SiswaPresenter presenter;

    /**
     * The first load passes refreshed false, which lets the presenter show stored rows before
     * fetching. The swipe listener is wired afterwards, so a pull always reloads with refreshed
     * true.
     */
    private void loadData() {
        presenter.loadSiswa(getArguments(), false);
        setupRefresh();
    }

    /**
     * The children of the no-data layout are looked up through that layout, so noDataLayout must
     * be found first. A "contact" analytics event is also logged each time the views are bound.
     */
    private void initViews(View v) {
        swipeRefresh = v.findViewById(R.id.create_pesan_search_swiper);
        siswaList = v.findViewById(R.id.create_pesan_recycler);
        progressBar = v.findViewById(R.id.create_pesan_progres);
        noDataLayout = v.findViewById(R.id.create_pesan_no_data);
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataText = noDataLayout.findViewById(R.id.no_data_text);
        noDataDescription = noDataLayout.findViewById(R.id.no_data_keterangan);
        AppUtils.getInstance().logAnalyticsEvent("contact");
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes true, so when online and with no search term in the arguments, the
                // presenter deletes the stored rows before fetching them again.
                presenter.loadSiswa(getArguments(), true);
            }
        });
    }

    @Override
    public void showSiswa(List<LocalSiswa> siswa) {
        // A new adapter and layout manager are built on every call, so each result replaces the
        // whole list rather than updating it.
        final StudentAdapter siswAdapter = new StudentAdapter(getActivity(), siswa);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        siswaList.setLayoutManager(mLayoutManager);
        siswaList.setAdapter(siswAdapter);
        noDataLayout.setVisibility(View.GONE);
        siswaList.setVisibility(View.VISIBLE);
        // Both indicators are ended because showSiswa can follow either a pull or a first load.
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        // Long presses on rows come back to onItemLongClick below through this listener.
        siswAdapter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    @Override
    public void showLoading() {
        // The presenter calls showLoading only when no network is found, so this shows the
        // no-internet toast rather than a loading state.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProgress() {
        // the swipe indicator already shows progress while refreshing
        if (!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeleteConfirm() {
        // The presenter calls this when the list reply carries its error flag. The "delete" dialog
        // cannot be cancelled, and its action wipes all app data before opening login.
        WarningDialog dialogWarning = new WarningDialog(getActivity(),"delete");
        dialogWarning.setCancelable(false);
        dialogWarning.show();
        dialogWarning.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String flag) {
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // The login screen starts a new task in place of the old one, so back does not
                // return to this screen after the data is cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void hideProgress() {
        // The presenter calls this only on the empty-list path, where either indicator may still
        // be showing, so both are cleared.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showEmptyState(String nodata, String nodatadesc, int icon) {
        // The list is hidden here until showSiswa shows it again.
        noDataLayout.setVisibility(View.VISIBLE);
        siswaList.setVisibility(View.GONE);
        // Picasso loads the drawable resource id passed by the presenter into the empty-state
        // image.
        Picasso.get().load(icon).into(noDataImage);
        noDataText.setText(nodata);
        noDataDescription.setText(nodatadesc);
    }

    @Override
    public void showPesanScreen() {
        // The presenter has already stored the chosen id in Prefs before this runs. The "pesan"
        // back stack entry lets back return to this list.
        Fragment nextFrag = new MessageFragment ();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack("pesan");
        fragmentTransaction.replace(R.id.main_container, nextFrag, "pesan");
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_pesan;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View v) {
        setupDependencies();
        attachPresenter();
        initViews(v);
        loadData();
    }

    /**
     * Each call builds a fresh AppComponent for this fragment and injects the presenter field.
     */
    public void setupDependencies() {
        final AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attach(this);
    }

    public void detachPresenter() {
        presenter.detach();
    }

    @Override
    public void onItemLongClick(int position, View v) {
        // StudentAdapter hands the tapped student's id (idSiswa as a number) in place of the
        // position, and that id is stored as the selected student.
        presenter.openPesan(String.valueOf(position));
    }
}
