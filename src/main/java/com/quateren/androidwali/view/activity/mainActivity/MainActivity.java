package com.quateren.androidwali.view.activity.mainActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseActivity;

import app.chat.list.ChatListFragment;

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
            case "listPesan":
                // the home hands the conversation to open over in the preferences
                ChatListFragment chatList = new ChatListFragment();
                Bundle chatArguments = new Bundle();
                chatArguments.putString("detailPesan", Prefs.getString("detailPesan", ""));
                chatList.setArguments(chatArguments);
                return chatList;
            default:
                throw new IllegalArgumentException("no feature " + tipe);
        }
    }
}
