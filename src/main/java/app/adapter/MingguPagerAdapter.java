/*
 * Pages through the weeks of one month, making a TanggalJurnalFragment per week and saving the
 * week on screen to Prefs. The month, index, chosen week and current position given to the
 * constructor go unchanged to every page; only the week number differs.
 */
package app.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.jurnal.TanggalJurnalFragment;

import com.quateren.androidwali.service.AppKeys;
import com.pixplicity.easyprefs.library.Prefs;

public class MingguPagerAdapter extends FragmentStatePagerAdapter {

    String bulan;
    int jumlahMinggu = 0, index = 0, mingguTerpilih = 0, posisiSekarang = 0;

    public MingguPagerAdapter(FragmentManager fm, String bulan, int jumlahMinggu, int index, int mingguTerpilih, int posisiSekarang) {
        super(fm);
        this.bulan = bulan;
        this.jumlahMinggu = jumlahMinggu;
        this.index = index;
        this.mingguTerpilih = mingguTerpilih;
        this.posisiSekarang = posisiSekarang;
    }

    @Override
    public int getCount() {
        // One page per week, so a jumlahMinggu of zero gives an empty pager.
        return jumlahMinggu;
    }

    @Override
    public Fragment getItem(int position) {

        System.out.println(position);

        Fragment fragment = null;

        Bundle bundle = new Bundle();

        // This week argument is 1-based while setPrimaryItem saves a 0-based one: page position 2
        // gets "3" here but stores "2".
        bundle.putString("minggu", String.valueOf(position + 1));
        bundle.putString("bulan", bulan);
        bundle.putInt("index", index);
        bundle.putInt("mingguterpilih", mingguTerpilih);
        bundle.putInt("posisiSekarang", posisiSekarang);


        fragment = new TanggalJurnalFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stores the week shown, not a neighbouring page the pager builds ahead.
        Prefs.putString(AppKeys.scheduleMonthKey, bulan);
        // Runs on each pager update, rewriting both keys every time.
        Prefs.putString(AppKeys.scheduleWeekKey, String.valueOf(position));
    }
}
