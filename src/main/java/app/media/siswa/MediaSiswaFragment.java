/*
 * Fragment with a TabLayout tied to a ViewPager, whose pages come from a MediaSiswaPagerAdapter
 * given the "data" string from the arguments.
 */
package app.media.siswa;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.MediaSiswaPagerAdapter;

public class MediaSiswaFragment extends BaseFragment {

    ViewPager pager;
    TabLayout tabLayout;

    private void bindViews(View view) {
        pager = view.findViewById(R.id.tmd_pager);
        tabLayout = view.findViewById(R.id.tmd_tabLayout);
    }


    /**
     * args must not be null. The first colour is for unselected tab text and the second for the
     * selected tab. setupWithViewPager runs after the adapter is set so the tabs are built from
     * its pages, and GRAVITY_FILL spreads them across the full width.
     */
    private void setupTabs(Bundle args) {
        MediaSiswaPagerAdapter adapter = new MediaSiswaPagerAdapter(getChildFragmentManager(), args.getString("data"));
        pager.setAdapter(adapter);
        tabLayout.setTabTextColors(getResources().getColor(R.color.unselxettext), getResources().getColor(R.color.white));
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_media_siswa;
    }

    /**
     * Views are bound before the tabs are set up because setupTabs uses pager and tabLayout.
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View mRootView) {
        bindViews(mRootView);
        setupTabs(getArguments());
    }
}
