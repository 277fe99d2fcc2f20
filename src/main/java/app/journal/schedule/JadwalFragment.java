/*
 * Shows the schedule for the day named in the fragment arguments and hands a tapped entry, with
 * all its details, to AddJurnalFragment. onResume passes the arguments to
 * JadwalPresenter.loadJadwal, which answers through the JadwalView callbacks with the list, the
 * empty state, the progress bar or a toast. The fragment injects and attaches the presenter in
 * initViews and detaches it in onDestroyView.
 */
package app.journal.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.adapter.JadwalAdapter;
import app.jurnal.add.AddJurnalFragment;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalJadwal;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists one day's schedule and opens the teaching-journal form for a tapped entry; the presenter
 * lives from initViews until onDestroyView.
 */
public class JadwalFragment extends BaseFragment implements JadwalView, JadwalAdapter.OnJadwalActionListener {

    /**
     * Package-private so that JadwalFragmentMembersInjector can assign it directly.
     */
    @Inject
    JadwalPresenter presenter;
    RecyclerView jadwalList;
    JadwalAdapter adapter;
    LinearLayoutManager layoutManager;
    ConstraintLayout emptyContainer;
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jurnal_jadwal;
    }

    @Override
    protected void initViews(Bundle bundle, View view) {

        // Injection comes first, since attachPresenter dereferences the presenter field.
        setupComponent();
        attachPresenter();
        // Views are bound after the presenter attaches, so the presenter must not call back into
        // the view before onResume triggers loading.
        bindViews(view);

    }

    private void bindViews(View view){

        progressBar = view.findViewById(R.id.jadwal_progres);
        jadwalList = view.findViewById(R.id.jadwal_list);
        emptyContainer = view.findViewById(R.id.jadwal_kontainer_kososng);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the presenter's requests so that no result arrives for views being destroyed.
        detachPresenter();
    }

    public void setupComponent() {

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
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showJadwal(List<LocalJadwal> jadwal) {

        jadwalList.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        // Each call builds a fresh adapter and layout manager, with this fragment as the action
        // listener, so taps reach onJadwalAction.
        adapter = new JadwalAdapter(getActivity(),jadwal);
        layoutManager = new LinearLayoutManager(getActivity());
        jadwalList.setLayoutManager(layoutManager);
        jadwalList.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void showEmptyState() {
        jadwalList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        // The presenter shows this after a failed request and loads the cached schedule
        // separately.
        AppUtils.getInstance().makeToast(getContext(),"Periksa kembali jaringan internet Anda ").show();
    }

    @Override
    public void showNoConnection() {
        // Shown when the device is offline at load time; nothing is loaded, so the list keeps
        // whatever it showed before.
        AppUtils.getInstance().makeToast(getContext(),"Tidak ada koneksi").show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads on every onResume call, so the list is re-fetched each time the fragment comes back,
        // using its arguments for the day.
        presenter.loadJadwal(getArguments());
    }

    /**
     * Copies every field of the tapped entry into string arguments for AddJurnalFragment and
     * replaces the main container with it on the back stack, so Back returns to this list.
     */
    @Override
    public void onJadwalAction(String id,String tanggal,String materi,String metode,String catatan,String matpel,String guru,String siswa,String totalSiswa,String foto1, String foto2) {

        Fragment fragment = new AddJurnalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("tanggal",tanggal);
        bundle.putString("matpel",matpel);
        bundle.putString("guru",guru);
        bundle.putString("materi",materi);
        bundle.putString("metode",metode);
        bundle.putString("catatan",catatan);
        bundle.putString("siswa",siswa);
        bundle.putString("totalsiswa",totalSiswa);
        bundle.putString("foto1",foto1);
        bundle.putString("foto2",foto2);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("addjurnal");
        transaction.replace(R.id.main_container,fragment,"addjurnal");
        transaction.commit();
    }
}
