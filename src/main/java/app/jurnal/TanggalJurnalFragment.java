/*
 * Shows a week as a six-column grid of days above a ViewPager with one page per day, and keeps the
 * two in step. initViews injects and attaches the presenter, binds views and loads the week from
 * the arguments. onResume then calls showToday, which may reopen the page that onPageSelected
 * saved under "last". Grid taps go to presenter.reloadWeek, which rebuilds both views, and the
 * presenter is detached in onDestroyView.
 */
package app.jurnal;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.OnPresenceSelectedListener;

import app.adapter.DayJurnalAdapter;
import app.adapter.JurnalPagerAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;

public class TanggalJurnalFragment extends BaseFragment implements HariJurnalView, OnPresenceSelectedListener, ViewPager.OnPageChangeListener {

    @Inject
    HariJurnalPresenter presenter;
    private RecyclerView weekList;
    private DayJurnalAdapter weekAdapter;
    ViewPager dayPager;
    JurnalPagerAdapter dayAdapter;
    ConstraintLayout emptyContainer;
    Group contentGroup;
    /**
     * Page last reported by onPageSelected; 0 also means none yet, so refreshWeekSelection then
     * falls back to the pager's current item.
     */
    int selectedIndex = 0;

    private void bindViews(View view) {
        weekList = view.findViewById(R.id.tanggal_jadwal_list_tanggal);
        dayPager = view.findViewById(R.id.tanggal_jadwal_jadwal);
        emptyContainer = view.findViewById(R.id.tanggal_kontainer_kosong);
        contentGroup = view.findViewById(R.id.tanggal_group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tanggal_jurnal;
    }

    /**
     * Order matters: injection fills presenter before attach uses it, and views are bound before
     * loadWeek calls back into them. "last" is cleared before onResume's showToday can reopen a
     * page left over from an earlier screen.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View mRootView) {
        injectComponent();
        attachPresenter();
        bindViews(mRootView);
        // forget the day stored by a previous screen
        Prefs.remove("last");
        presenter.loadWeek(getArguments());
    }

    public void injectComponent() {
        AppComponent.AppComponentBuilder componentBuilder = AppComponent.builder();
        componentBuilder.application(BniEdupatrolWaliAplication.getInstance());
        componentBuilder.fragmentModule(new FragmentModule(this));
        componentBuilder.build().inject(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void showSelectedDate(String day) {
        // a week without days has no grid to mark
        if (weekAdapter != null) {
            weekAdapter.selectByDate(day);
        }
    }

    /**
     * Needs weekAdapter to exist. For example, with selectedIndex 0 and the pager on page 3, grid
     * cell 3 is marked.
     */
    public void refreshWeekSelection(){
        if (selectedIndex == 0) {
            weekAdapter.markSelected(dayPager.getCurrentItem());
        } else if (selectedIndex != 0) {
            weekAdapter.markSelected(selectedIndex);
        }
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * A new pager adapter is built on each call, and this fragment is registered as a page
     * listener again. The current item is set before refreshing so getCurrentItem already returns
     * the target. Changing the page fires onPageSelected, which writes "last".
     */
    @Override
    public void showDayPages(List<LocalHariJurnal> listHariJurnals, int currentPosition) {
        dayAdapter = new JurnalPagerAdapter(getChildFragmentManager(), listHariJurnals);
        dayPager.setAdapter(dayAdapter);
        dayPager.addOnPageChangeListener(this);
        dayPager.setCurrentItem(currentPosition);
        refreshWeekSelection();
    }

    /**
     * The six columns match the % 6 the presenter applies to day positions.
     */
    @Override
    public void showWeekGrid(List<LocalHariJurnal> listHariJurnals) {
        contentGroup.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        weekList.setVisibility(View.VISIBLE);
        weekAdapter = new DayJurnalAdapter(getActivity(), listHariJurnals);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        weekList.setLayoutManager(layoutManager);
        weekList.setAdapter(weekAdapter);
        weekAdapter.setListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Saving the index under "last" lets showToday in onResume reopen this page.
     */
    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        refreshWeekSelection();
        dayPager.setCurrentItem(selectedIndex);
        Prefs.putInt("last", selectedIndex);
    }

    /**
     * A grid tap passes its month, week and day to the presenter, which reselects and redraws.
     */
    @Override
    public void onPresenceSelected(int position, String bulan, String minggu, String day) {
        presenter.reloadWeek(position, bulan, minggu, day);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.showToday();
    }

    @Override
    public void selectDay(int toggleSelected) {
        dayPager.setCurrentItem(toggleSelected);
    }

    /**
     * The grid may be missing when the week had no days, so only the pager is moved then.
     */
    @Override
    public void restoreLastDay(int lastPrefs) {
        dayPager.setCurrentItem(lastPrefs);
        if (weekAdapter != null) {
            weekAdapter.markSelected(lastPrefs);
            weekAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the group and the empty container are switched; the visibility of weekList is left as
     * it was.
     */
    @Override
    public void showEmpty() {
        emptyContainer.setVisibility(View.VISIBLE);
        contentGroup.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
