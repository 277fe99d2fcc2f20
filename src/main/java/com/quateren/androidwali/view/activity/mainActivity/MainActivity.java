package com.quateren.androidwali.view.activity.mainActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.jurnal2.JurnalFragment;

import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseActivity;

/**
 * Hosts the feature the home opened, chosen by the "tipe" extra, in main_container, where the
 * feature's screens also open the screens that follow.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, featureFragment(getIntent().getStringExtra("tipe")))
                    .commit();
        }
    }

    private Fragment featureFragment(String tipe) {
        switch (tipe) {
            case "jurnal_mengajar":
                return new JurnalFragment();
            default:
                throw new IllegalArgumentException("no feature " + tipe);
        }
    }
}
