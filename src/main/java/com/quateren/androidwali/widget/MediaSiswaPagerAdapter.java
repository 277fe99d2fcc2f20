/*
 * Gives a view pager two tabs over one submission's JSON string: position 0 gets the detail
 * fragment and any other position the revision fragment, both created afresh with the same
 * arguments.
 */
package com.quateren.androidwali.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import siswa.media.revisi.MediaRevisiFragment;
import ui.siswa.media.MediaDetailFragment;

/**
 * The two tabs of a student's submission: the assignment ("Tugas") and its revision ("Revisi"),
 * each given the submission as JSON under "data".
 */
public class MediaSiswaPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Tugas", "Revisi"};
    private final String data;

    public MediaSiswaPagerAdapter(FragmentManager fm, String data) {
        // Only the visible tab reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new MediaDetailFragment() : new MediaRevisiFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same array that getCount reads, so positions stay 0 or 1.
        return TITLES[position];
    }
}
