/*
 * Shows a month's journal days as week pages in a ViewPager, under a month title and a filter
 * label. Clicks on the two header layouts go to the presenter by view id, and the presenter calls
 * back to open a month dialog or a filter sheet. A chosen month is stored in Prefs and reloaded. A
 * chosen filter changes the label and reloads the stored month. Each load ends in showDayPages,
 * which builds a new pager adapter. Between onStart and onStop a local broadcast receiver passes
 * intents to the presenter, which may call back openFileDirect or openFileWithProvider to launch a
 * viewer for a file.
 */
package app.jurnal;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.MingguPagerAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.FilterPickerSheet;
import com.quateren.androidwali.widget.MonthDialog;

import java.io.File;
import java.util.Calendar;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;

public class JurnalFragment extends BaseFragment implements JurnalView, ViewPager.OnPageChangeListener, View.OnClickListener {


    @Inject
    JurnalPresenter presenter;

    ViewPager viewPager;
    MingguPagerAdapter adapter;
    ConstraintLayout topRightLayout;
    ConstraintLayout topLeftLayout;

    TextView monthText;
    TextView filterText;
    /**
     * Position of the last page the user selected. It starts at 0 and is passed into every new
     * adapter built by showDayPages.
     */
    int pageIndex = 0;

    /**
     * Passes every broadcast on to the presenter, which ignores any intent without a "path" extra.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onIntentReceived(intent);
        }
    };

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.penjadwalan_hari);
        monthText = view.findViewById(R.id.penjdwalan_bulan);
        filterText = view.findViewById(R.id.penjdwalan_filter);
        // Registers this fragment as page listener so onPageSelected keeps pageIndex in step with the visible
        // page.
        viewPager.addOnPageChangeListener(this);

        topRightLayout = view.findViewById(R.id.penjadwalan_atas_kanan);
        topLeftLayout = view.findViewById(R.id.penjadwalan_atas_kiri);

        // Both header layouts share one click handler; the presenter tells them apart by view id.
        topRightLayout.setOnClickListener(this);
        topLeftLayout.setOnClickListener(this);
    }

    @Override
    public void showMonthPicker() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January is passed as 0.
        MonthDialog monthDialog = new MonthDialog(getActivity(), cal.get(Calendar.MONTH));
        monthDialog.show();
        monthDialog.setListener(new MonthDialog.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(String month, String monthname) {


                monthText.setText(monthname);
                // Storing the choice lets a later filter change in showFilter reload the same
                // month instead of the current one.
                Prefs.putString(AppKeys.selectedMapelMonthKey, month);
                // The presenter adds a leading zero to a single-digit month code before comparing
                // it with today's month.
                presenter.loadJurnalForDate(month);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showTitles(String monthText, String filterText) {
        // The parameters hide the fields of the same names, so this. is needed to reach the
        // TextViews.
        this.monthText.setText(monthText);
        this.filterText.setText(filterText);

    }

    @Override
    public void showFilterPicker() {
        FilterPickerSheet filterPickerSheet = new FilterPickerSheet();
        filterPickerSheet.setFilterListener(new FilterPickerSheet.FilterSelectListener() {
            @Override
            public void onFilterSelected(String filter) {
                // The presenter turns the filter code into a label and calls showFilter, which
                // also reloads the journal.
                presenter.updateFilterLabel(filter);

            }
        });
        filterPickerSheet.show(getFragmentManager(), filterPickerSheet.getTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachView();
    }

    @Override
    public void onPageSelected(int position) {
        // Only recorded here; the value takes effect the next time showDayPages builds an adapter.
        pageIndex = position;
    }

    @Override
    public void showError() {
        // Shown for every load failure the presenter reports.
        showMessage("Periksa kembali jaringan internet Anda");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the month goes back to the current month and any earlier month
        // pick is replaced.
        presenter.loadHeader();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixel) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jurnal;
    }

    @Override
    public void openFileDirect(final File file, final String mimType) {

        try {
            // The outer catch only handles exceptions thrown while posting the runnable, such as
            // getActivity() returning null.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri
                            .fromFile(file), mimType);
                    // The viewer starts in its own task and is kept out of the back stack, with
                    // read access granted on the URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // caught here, as the runnable may run after the try around it has ended
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showMessage("No Application Available to View The File");
                    }
                }
            });

        } catch (Exception e) {
            showMessage("No Application Available to View The File");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only local broadcasts with exactly this action reach the receiver.
        IntentFilter filter = new IntentFilter("bukafilejurnalajurnalmenagajar");
        // Registered on start and removed in onStop, so broadcasts are only handled while the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Injection has to come before attachView, because presenter is null until then.
        injectDependencies();
        attachView();
        initViews(view);
    }

    @Override
    public void openFileWithProvider(final File file, final String mimType) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Builds a content URI through the FileProvider registered under this
                    // authority; the presenter uses this path on Android N and later.
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.quateren.androidwali.provider", file);
                    intent.setDataAndType(uri, mimType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // caught here, as the runnable may run after the try around it has ended
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showMessage("No Application Available to View The File");
                    }
                }
            });

        } catch (Exception e) {
            showMessage("No Application Available to View The File");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver never stays registered while the
        // screen is stopped.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public void injectDependencies() {
        AppComponent.AppComponentBuilder mBuilder = AppComponent.builder();
        mBuilder.application(BniEdupatrolWaliAplication.getInstance());
        mBuilder.fragmentModule(new FragmentModule(this));
        // A new component is built on every call and fills the injected presenter field.
        mBuilder.build().inject(this);
    }

    public void attachView() {
        presenter.attachView(this);
    }

    @Override
    public void showMessage(String message) {
        // Posts to the UI thread, so the presenter can report messages from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.getInstance().makeToast(getContext(), message).show();
            }
        });

    }

    public void detachView() {
        presenter.detachView();

    }

    @Override
    public void onClick(View v) {
        // Every click is passed on by view id; the presenter ignores ids it does not know.
        presenter.handleClick(v.getId());
    }

    @Override
    public void showFilter(String message) {

        filterText.setText(message);
        // Reloads the month stored in Prefs, or the current month number if none is stored yet.
        presenter.loadJurnalForDate(Prefs.getString(AppKeys.selectedMapelMonthKey, AppUtils.getInstance().getCurrentMonthNumber()));

    }

    @Override
    public void showDayPages(String month, int numOfWeek, int selectedWeek, int day) {
        // A new adapter is built on every load, so pages from the previous month are replaced
        // completely.
        adapter = new MingguPagerAdapter(getChildFragmentManager(), month, numOfWeek, day, selectedWeek, pageIndex);
        viewPager.setAdapter(adapter);


        // selectedWeek counts from 1 and pager items from 0, so week 1 selects item 0.
        viewPager.setCurrentItem(selectedWeek - 1);

    }

    /**
     * This screen shows no loading indicator; both loading callbacks do nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
