/*
 * Lists one student's media items in a RecyclerView, with data supplied by SiswaMediaPresenter.
 * initViews injects the presenter, attaches this fragment as its view, binds views and then asks
 * the presenter to load using the fragment arguments. The presenter then calls back into
 * showProgress, showMedia and the other view methods. A tapped row goes back to the presenter,
 * which serialises the item and calls openDetail to swap in MediaSiswaFragment. The presenter is
 * detached in onDestroyView.
 */
package app.media.siswamedia;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelBantuSiswaMedia;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;

import app.adapter.SiswaMediaAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.media.siswa.MediaSiswaFragment;

import java.util.List;

import javax.inject.Inject;

public class SiswaMediaFragment extends BaseFragment implements SiswaMediaView, SiswaMediaAdapter.OnItemClickListener {

    @Inject
    SiswaMediaPresenter presenter;
    ProgressBar progressBar;
    RecyclerView mediaList;

    SiswaMediaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_siswa_media;
    }

    /**
     * Order matters: the presenter must be injected before attachPresenter uses it. Views must be
     * bound before loadFromBundle, since its callbacks touch progressBar and mediaList.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        setupComponent();
        attachPresenter();
        bindViews(view);
        presenter.loadFromBundle(getArguments());
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showTimeout() {

    }

    @Override
    public void showEmpty() {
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

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.sm_progres);
        mediaList = view.findViewById(R.id.sm_list);
    }

    /**
     * The parameter hides the field of the same name, hence this.mediaList. A new adapter is built
     * for each delivered list.
     */
    @Override
    public void showMedia(List<ModelBantuSiswaMedia> mediaList) {
        adapter = new SiswaMediaAdapter(mediaList);
        this.mediaList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    /**
     * Sends the item's JSON text under the key "data" and adds the swap to the back stack as
     * "detailsiswa", so going back returns to this list.
     */
    @Override
    public void openDetail(String data) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        Bundle bundle = new Bundle();
        Fragment fragment = new MediaSiswaFragment();
        bundle.putString("data", data);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack("detailsiswa");
        transaction.replace(R.id.main_container, fragment, "detailsiswa");
        transaction.commit();
    }

    @Override
    public void onItemClick(int position) {
        presenter.openMediaDetail(position);
    }

    @Override
    public void showLoading() {
    }
}
