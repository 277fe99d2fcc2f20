/*
 * Pages through journal days, one JadwalFragment per entry of hariJurnalList, each given that
 * day's tanggal and hari text as arguments under the AppKeys schedule keys. The page count follows
 * the list size.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.journal.schedule.JadwalFragment;

import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.service.AppKeys;

import java.util.List;

public class JurnalPagerAdapter extends FragmentStatePagerAdapter {

    List<LocalHariJurnal> hariJurnalList;

    public JurnalPagerAdapter(FragmentManager fm, List<LocalHariJurnal> hariJurnalList) {
        super(fm);
        this.hariJurnalList = hariJurnalList;
    }

    @Override
    public int getCount() {
        return hariJurnalList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this when it needs a page it holds no live fragment for, so each
        // fragment must rebuild its content from these arguments.
        Fragment fragment = null;

        Bundle bundle = new Bundle();
        String tanggal = hariJurnalList.get(position).getTanggal();
        String hariText = hariJurnalList.get(position).getHari();

        fragment = new JadwalFragment();

        bundle.putString(AppKeys.scheduleDayKey, tanggal);
        bundle.putString(AppKeys.scheduleDayTextKey, hariText);

        fragment.setArguments(bundle);

        return fragment;
    }
}
