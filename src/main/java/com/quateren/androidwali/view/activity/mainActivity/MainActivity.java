package com.quateren.androidwali.view.activity.mainActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseActivity;

import app.absensi.presenter.AttendanceFragment;
import app.announcement.list.AnnouncementListFragment;
import app.chat.list.ChatListFragment;
import app.journal.ActivityListFragment;
import app.journal.media.MediaAddFragment;
import app.jurnal.JurnalFragment;
import app.media.list.MediaListFragment;
import app.presence.PresenceFragment;
import app.presensi.detail.DetailPresensiFragment;
import app.ui.pembayaran.PembayaranFragment;
import app.ui.subjectlist.SubjectFragment;
import presensi.matpel.PresensiMatpelFragment;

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
            case "lokasi":
                return new PresenceFragment();
            case "mapel":
                return new SubjectFragment();
            case "pembayaran":
                return new PembayaranFragment();
            case "media":
                return new MediaListFragment();
            case "pengumuman":
                return new AnnouncementListFragment();
            case "jurnal_aktifitas":
                return new ActivityListFragment();
            case "presensi":
                return new AttendanceFragment();
            case "detailPresensi":
                return new DetailPresensiFragment();
            case "presensi_mapel":
                return new PresensiMatpelFragment();
            case "jurnal_mengajar":
                return new JurnalFragment();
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

    // learning media: "Tambah" opens an empty form above the list
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if ("media".equals(getIntent().getStringExtra("tipe"))) {
            menu.add(Menu.NONE, R.id.menu_media_tambah, Menu.NONE, "Tambah");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_media_tambah) {
            getSupportFragmentManager().beginTransaction().addToBackStack("mediaadd")
                    .replace(R.id.main_container, new MediaAddFragment(), "mediaadd").commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
