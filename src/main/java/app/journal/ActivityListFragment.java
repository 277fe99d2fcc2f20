/*
 * Shows one month of the activity journal as a list, with a date header, a month label that opens
 * a picker, and an add button, and opens the journal form or an attached file when asked.
 * initViews builds the injector, attaches the presenter and binds the views. From then on the
 * presenter drives the screen through the JournalView callbacks: onResume asks it to refresh,
 * clicks go to presenter.onActionClicked, and it calls back into showAddForm or showMonthPicker. A
 * local broadcast registered between onStart and onStop carries file paths to the presenter, which
 * calls openFileWithProvider or openFileDirect. onDestroyView detaches the presenter.
 */
package app.journal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.adapter.JurnalAktifitasAdapter;
import app.journal.form.JournalFormFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalJurnalAktifitas;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.MonthDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.pixplicity.easyprefs.library.Prefs;

public class ActivityListFragment extends BaseFragment implements JournalView,View.OnClickListener,JurnalAktifitasAdapter.OnJurnalClickListener {

    /**
     * Injected by setupComponent, so it can only be used after initViews has called that method.
     */
    @Inject
    ActivityPresenter presenter;
    RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every showJournalList call.
     */
    JurnalAktifitasAdapter adapter;
    FloatingActionButton addButton;
    TextView dateText,monthText;
    ProgressBar progressBar;
    ImageView emptyImage;
    TextView emptyTitle,emptyDescription;
    /**
     * Shared empty-state layout: showLoadError shows it and showJournalList hides it, each time
     * swapping visibility with the list.
     */
    RelativeLayout emptyContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jurnal_aktifitas;
    }

    /**
     * Injection must come before attachPresenter, which dereferences the injected presenter field;
     * attachView only stores references, so no view callback arrives before bindViews.
     */
    @Override
    protected void initViews(Bundle bundle, View view) {

        setupComponent();
        attachPresenter();
        bindViews(view);

    }

    private void bindViews(View view){

        progressBar = view.findViewById(R.id.jurnala_progres);
        recyclerView = view.findViewById(R.id.jurnala_list);
        addButton = view.findViewById(R.id.jurnala_add);
        dateText = view.findViewById(R.id.jurnala_hari);
        monthText = view.findViewById(R.id.jurnala_bulan);

        // Both clicks go to onClick, which passes the view id to the presenter to choose between
        // the add form and the month picker.
        addButton.setOnClickListener(this);
        monthText.setOnClickListener(this);

        emptyContainer = view.findViewById(R.id.jurnala_no_data);
        // The empty-state children are looked up within emptyContainer rather than in the whole
        // fragment view.
        emptyImage = emptyContainer.findViewById(R.id.no_data_img);
        emptyTitle = emptyContainer.findViewById(R.id.no_data_text);
        emptyDescription = emptyContainer.findViewById(R.id.no_data_keterangan);

        Picasso.get().load(R.drawable.ic_nodata_jurnal_aktifitas).into(emptyImage);
        // Only the image and title of the empty state are used here; the description stays hidden.
        emptyDescription.setVisibility(View.GONE);
        emptyTitle.setText("Belum ada data");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching disposes the presenter's pending requests and clears its view reference, so no
        // result arrives for views that are being torn down.
        detachPresenter();
    }

    public void setupComponent() {

        // Builds a new component on each call, with a FragmentModule bound to this fragment, and
        // fills the presenter field.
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
    public void showEmpty() {
    }

    /**
     * The presenter calls this whenever the cached rows for the month are missing or empty, so it
     * also serves as the empty state.
     */
    @Override
    public void showLoadError() {
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String s) {

        // Posted to the UI thread so the presenter can call it from any thread; getActivity() is
        // dereferenced, so the fragment must still be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.getInstance().makeToast(getContext(), s).show();
            }
        });
    }

    @Override
    public void showMonth(String month) {
        monthText.setText(month);
    }

    /**
     * presenter.refresh writes the current month back into the preferences, so a month picked
     * earlier is replaced by the current one after returning from the form.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.refresh();
    }

    @Override
    public void showJournalList(List<LocalJurnalAktifitas> list) {

        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A fresh adapter is built for each list, with this fragment as its listener, so taps on a
        // row reach onJurnalClick.
        adapter = new JurnalAktifitasAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Forwards the "path" extra of a file-open broadcast to the presenter; it only runs between onStart
     * and onStop.
     */
    BroadcastReceiver fileOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            presenter.handleFileIntent(intent);
        }
    };

    /**
     * The presenter uses this below Android N: the intent carries a plain file Uri with the given
     * MIME type, and NEW_TASK with NO_HISTORY keeps the viewer out of this app's back stack.
     */
    @Override
    public void openFileDirect(File file, String typef) {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), typef);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            showMessage("No Application Available to View The File");
        }
    }

    /**
     * Opens the month picker, starting from the current month.
     */
    @Override
    public void showMonthPicker() {

        // Only the current month is taken from the Calendar; Calendar.MONTH is zero-based, so
        // January is passed to MonthDialog as 0.
        final Calendar calendar = Calendar.getInstance();
        MonthDialog monthDialog = new MonthDialog(getActivity(), calendar.get(Calendar.MONTH));
        monthDialog.show();
        // A chosen month updates the label, stores its number under activityMonthKey and fetches
        // that month from the server directly, without the network check refresh makes.
        monthDialog.setListener(new MonthDialog.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(String numberMonth, String month) {

                monthText.setText(month);
                Prefs.putString(AppKeys.activityMonthKey,numberMonth);
                presenter.fetchJurnal(numberMonth);
            }
        });
    }

    /**
     * Builds the same viewer intent as openFileDirect, but the Uri comes from FileProvider under
     * the app's provider authority; the read-grant flag lets the viewer open that content Uri.
     */
    @Override
    public void openFileWithProvider(File file, String typef) {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(getContext(),
                            "com.quateren.androidwali.provider",
                            file),
                            typef);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            showMessage("No Application Available to View The File");
        }
    }

    /**
     * Replaces the main container with a JournalFormFragment in add mode and pushes it on the back
     * stack, so Back returns here and onResume refreshes the list.
     */
    @Override
    public void showAddForm() {

        Fragment fragment = new JournalFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tipe","add");
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("addaktivitas");
        transaction.replace(R.id.main_container,fragment,"addaktivitas");
        transaction.commit();
    }

    @Override
    public void showDate(String date) {
        dateText.setText(date);
    }

    @Override
    public void onClick(View v) {
        presenter.onActionClicked(v.getId());
    }

    /**
     * Opens the same form in edit mode and passes the tapped entry's id, date, activity and place
     * as string arguments.
     */
    @Override
    public void onJurnalClick(String id, String tanggal, String kegiatan, String tempat) {

        Fragment fragment = new JournalFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tipe","edit");
        bundle.putString("id",id);
        bundle.putString("tgljam",tanggal);
        bundle.putString("aktifitas",kegiatan);
        bundle.putString("tempat",tempat);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("addaktifitas");
        transaction.replace(R.id.main_container,fragment,"addaktifitas");
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only broadcasts sent with exactly this action string reach fileOpenReceiver.
        IntentFilter filter = new IntentFilter("bukafilejurnalajurnalaktifitas");
        // Registered in onStart and removed in onStop, so file-open broadcasts are handled only while the
        // fragment is visible.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(fileOpenReceiver,filter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart; after this, path broadcasts no longer reach the
        // presenter.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(fileOpenReceiver);
    }
}
