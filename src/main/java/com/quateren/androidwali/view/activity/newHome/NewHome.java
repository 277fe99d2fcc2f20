package com.quateren.androidwali.view.activity.newHome;

import android.os.Bundle;

import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseActivity;

/**
 * The home, opened after log-in.
 */
public class NewHome extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_home;
    }
}
