package com.quateren.androidwali.view.activity.newHome;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseActivity;

import app.profile.teacher.TeacherProfileFragment;
import app.ui.setting.SettingFragment;
import app.wali.help.HelpFragment;
import app.wali.home.HomeFragment;

/**
 * The home, opened after log-in: a row of buttons switches main_container between the home, the
 * teacher's profile, the settings and the help page; the home shows first.
 */
public class NewHome extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.new_home_beranda).setOnClickListener(this);
        findViewById(R.id.new_home_profil).setOnClickListener(this);
        findViewById(R.id.new_home_pengaturan).setOnClickListener(this);
        findViewById(R.id.new_home_bantuan).setOnClickListener(this);
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_home;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.new_home_beranda) {
            show(new HomeFragment());
        } else if (id == R.id.new_home_profil) {
            show(new TeacherProfileFragment());
        } else if (id == R.id.new_home_pengaturan) {
            show(new SettingFragment());
        } else if (id == R.id.new_home_bantuan) {
            show(new HelpFragment());
        }
    }

    /** Replaces what main_container shows, dropping screens the previous one had opened. */
    private void show(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }
}
