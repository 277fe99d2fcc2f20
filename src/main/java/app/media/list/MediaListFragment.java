/*
 * Shows a date-filtered list of media items and, on taps, replaces the activity's main container
 * with a student list or an edit form. The fragment is the passive view for MediaListPresenter:
 * initViews injects the presenter, attaches itself, binds widgets and then asks the presenter to
 * load, and the presenter calls back into the MediaListView methods here. Clicks on list rows and
 * on the filter container are forwarded to the presenter, which decides what to show. The
 * presenter is detached in onDestroyView, which also disposes its pending requests.
 */
package app.media.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.adapter.MediaListAdapter;
import app.media.filter.FilterDialog;
import app.journal.media.MediaAddFragment;
import app.media.siswamedia.SiswaMediaFragment;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.MediaListBantu;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import java.util.List;

import javax.inject.Inject;

public class MediaListFragment extends BaseFragment implements MediaListView, MediaListAdapter.MediaListListener, View.OnClickListener{

    /**
     * Widgets are assigned in bindViews and used only after it has run.
     */
    TextView titleText, warningText;
    ImageView warningImage;
    RecyclerView mediaRecycler;
    ProgressBar progressBar;

    /**
     * Fields are reassigned on each navigation; they keep only the most recently shown child
     * screen.
     */
    FragmentManager fragmentManager;
    Fragment childFragment;
    MediaListAdapter adapter;

    @Inject
    MediaListPresenter presenter;

    LinearLayout filterContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_list;
    }

    /**
     * The order matters: injection must set presenter before attachView, and the widgets must be
     * bound before loadData, because loadData calls setTitle and showProgress at once.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        initDependencies();
        attachPresenter();
        bindViews(rootView);
        presenter.loadData(getArguments());
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Empty: the progress bar is shown and hidden only through showProgress and hideProgress.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * Shows the message as a toast, not a dialog.
     */
    @Override
    public void showErrorDialog(String message) {
        AppUtils.getInstance().makeToast(getContext(), message).show();
    }

    @Override
    public void showFilterDialog() {
        FilterDialog filterDialog = new FilterDialog(getActivity());
        // Only the dialog's result is passed on; the presenter decides whether to save it and
        // reload.
        filterDialog.setListener(new FilterDialog.OnFilterListener() {
            @Override
            public void onFilterApplied(String result, String dari, String ke, String id) {
                presenter.onFilterResult(result, dari, ke, id);
            }
        });
        filterDialog.show();
    }

    /**
     * Replaces whatever is in R.id.main_container of the host activity, not a container inside
     * this fragment. The back stack entry lets Back return to this list.
     */
    @Override
    public void showSiswaMediaList(String idMedia) {
        fragmentManager = getActivity().getSupportFragmentManager();
        childFragment = new SiswaMediaFragment();
        // The target fragment reads the media id under the key "id".
        Bundle args = new Bundle();
        args.putString("id", idMedia);
        childFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("siswamedialist");
        transaction.replace(R.id.main_container, childFragment, "siswamedialist");
        transaction.commit();
    }

    /**
     * Each value is stored under a key matching its parameter name, so the receiving fragment must
     * read these exact keys.
     */
    @Override
    public void showMediaAdd(String judul, String idmapel, String keterangan, String katagori, String waktu, String deadline, String tgl, String file, String id, String status, String kelas, String mapel) {
        fragmentManager = getActivity().getSupportFragmentManager();
        childFragment = new MediaAddFragment();
        Bundle args = new Bundle();
        args.putString("judul", judul);
        args.putString("idmapel", idmapel);
        args.putString("keterangan", keterangan);
        args.putString("katagori", katagori);
        args.putString("waktu", waktu);
        args.putString("deadline", deadline);
        args.putString("tgl", tgl);
        args.putString("file", file);
        args.putString("id", id);
        args.putString("status", status);
        args.putString("kelas", kelas);
        args.putString("mapel", mapel);
        childFragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("mediaadd");
        transaction.replace(R.id.main_container, childFragment, "mediaadd");
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's view and disposes in-flight requests, so no callback touches
        // widgets after they are gone.
        detachPresenter();
    }

    /**
     * The third value is passed through as is; the presenter uses it as the index into its current
     * list.
     */
    @Override
    public void onItemAction(String action, int position, int id) {
        presenter.onItemClick(action, position, id);
    }

    @Override
    public void showMediaList(List<MediaListBantu> mediaList) {
        warningText.setVisibility(View.GONE);
        warningImage.setVisibility(View.GONE);
        // A new adapter is built for every result, so the list always reflects the latest load.
        // The listener is set on each new adapter so row taps reach onItemAction.
        adapter = new MediaListAdapter(mediaList);
        mediaRecycler.setAdapter(adapter);
        mediaRecycler.setVisibility(View.VISIBLE);
        adapter.setListener(this);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMediaAddFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        childFragment = new MediaAddFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("mediaadd");
        transaction.replace(R.id.main_container, childFragment, "mediaadd");
        transaction.commit();
    }

    /**
     * Hides the list and shows the warning widgets, which is the reverse of what showMediaList
     * does.
     */
    @Override
    public void showEmptyState() {
        warningText.setVisibility(View.VISIBLE);
        warningImage.setVisibility(View.VISIBLE);
        mediaRecycler.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only the filter container registers this listener; the presenter still checks the id.
     */
    @Override
    public void onClick(View v) {
        presenter.onFilterClick(v.getId());
    }

    /**
     * Builds a fresh component for each call and injects the presenter field through it.
     */
    public void initDependencies() {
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

    private void bindViews(View views) {
        titleText = views.findViewById(R.id.mdl_tgl);
        mediaRecycler = views.findViewById(R.id.mdl_media_list);
        warningImage = views.findViewById(R.id.mdl_im_peringatan);
        warningText = views.findViewById(R.id.mdl_peringatan);
        filterContainer = views.findViewById(R.id.mdl_kontainer_filter);
        // Taps on the whole filter container open the filter dialog through the presenter.
        filterContainer.setOnClickListener(this);
        progressBar = views.findViewById(R.id.mdl_progres);
    }

    @Override
    public void showLoading() {
    }
}
