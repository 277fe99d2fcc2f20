/*
 * Shows the school subjects for a stored class, with the academic year and semester, as a passive
 * view driven by SubjectPresenter through SubjectView callbacks. initViews injects the presenter,
 * attaches it, binds the widgets and then starts loading. The presenter answers with progress,
 * year, list, empty or error calls. A long press on a row goes back to the presenter, which calls
 * openSubjectDetail to swap in NilaiFragment. onDestroyView detaches the presenter, which disposes
 * its pending requests.
 */
package app.ui.subjectlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MapelAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.ui.nilai.NilaiFragment;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalMatpel;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import javax.inject.Inject;
import com.squareup.picasso.Picasso;

public class SubjectFragment extends BaseFragment implements SubjectView, ItemLongClickListener {

    private MapelAdapter subjectAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView subjectList;
    @Inject
    SubjectPresenter presenter;
    TextView taText;
    TextView semesterText;
    RelativeLayout noDataLayout;
    ImageView noDataImage;
    TextView noDataText;
    ProgressBar progressBar;

    ConstraintLayout parentLayout;

    /**
     * Widgets must be bound before the presenter starts loading, because its callbacks write to
     * these fields, and on the offline path they run synchronously inside loadSubjects. The
     * empty-state image and text are looked up inside noDataLayout, not in the root view.
     */
    private void bindViews(View v){
        parentLayout = v.findViewById(R.id.mapel_parent);
        subjectList = v.findViewById(R.id.mapel_list);
        semesterText = v.findViewById(R.id.mapel_semester);
        taText = v.findViewById(R.id.mapel_ta);
        noDataLayout = v.findViewById(R.id.mapel_no_data);
        noDataImage = noDataLayout.findViewById(R.id.no_data_img);
        noDataText = noDataLayout.findViewById(R.id.no_data_text);
        progressBar = v.findViewById(R.id.mapel_progres);
        noDataText.setText(R.string.data_kosong);
        // The same drawable is the request image and the placeholder, so the empty-state picture
        // never changes.
        RequestCreator request = Picasso.get().load(R.drawable.ic_no_data_semester);
        request.placeholder(R.drawable.ic_no_data_semester);
        request.into(noDataImage);
    }

    @Override
    public void showEmpty() {
        subjectList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAcademicYear(String ta, String semester) {
        taText.setText(ta);
        semesterText.setText(semester);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching disposes the presenter's requests and drops its view reference, so no callback
        // touches the views after they are gone.
        releasePresenter();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSessionExpired() {
        // The dialog can't be cancelled, so the only way out is its action, which logs the user
        // out.
        WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
        warningDialog.setCancelable(false);
        warningDialog.show();
        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String actionCmd) {
                AppUtils.getInstance().clearAllData();
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity, so Back can't return
                // to this screen once the stored data is cleared.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
            }
        });
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSubjects(List<LocalMatpel> mapels) {
        subjectList.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // The adapter and layout manager are rebuilt on each call, so a second result replaces the
        // whole list. This fragment is the listener for long presses on rows.
        subjectAdapter = new MapelAdapter(getContext(), mapels);
        layoutManager = new LinearLayoutManager(getContext());
        subjectList.setLayoutManager(layoutManager);
        subjectList.setAdapter(subjectAdapter);
        subjectAdapter.setSelectionListener(this);
    }

    @Override
    public void showTimeout() {
        AppUtils.getInstance().makeToast(getContext(),
                getString(R.string.time_out)).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapel_siswa;
    }

    @Override
    public void showLoading() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();

    }

    @Override
    protected void initViews(Bundle savedInstanceState, View v) {
        // Order matters here. Injection makes the presenter non-null, and attachView creates the
        // disposable container that loadSubjects adds to. bindViews must come before loadSubjects
        // because callbacks can arrive before it returns.
        injectDependencies();
        attachPresenter();
        bindViews(v);
        presenter.loadSubjects();
    }

    @Override
    public void hideLoading() {
        AppUtils.getInstance().showSnackbar(parentLayout, "Terjadi Kesalahan").show();
    }

    public void injectDependencies() {
        // Builds a fresh component from the application instance and a FragmentModule wrapping
        // this fragment, then injects into this fragment.
        AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void releasePresenter() {
        presenter.detachView();
    }

    @Override
    public void openSubjectDetail(String idMapel) {
        NilaiFragment nilaiFragment = new NilaiFragment();
        Bundle b = new Bundle();
        b.putString("id_mapel", idMapel);
        nilaiFragment.setArguments(b);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("nilai");
        transaction.replace(R.id.main_container, nilaiFragment, "nilai");
        transaction.commit();
    }

    @Override
    public void onItemLongClick(int position, View v) {
        presenter.onSubjectClick(position);
    }
}
