/*
 * Loads the days of one week from LocalHariJurnal and passes them to a HariJurnalView, which shows
 * them as a grid and as swipeable day pages. It also marks today as the active date and restores a
 * page index saved in Prefs under "last". attachView must run before any other method, because
 * every path uses view, and detachView disposes the collection that attachView creates.
 */
package app.jurnal;

import android.os.Bundle;

import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.service.AppKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads the days of a week for {@link TanggalJurnalFragment} and updates the UI as required.
 */
public class HariJurnalPresenter {


    HariJurnalView view;
    private CompositeDisposable disposables;

    List<LocalHariJurnal> listHariJurnals;


    @Inject
    public HariJurnalPresenter() {
    }


    /**
     * Does nothing unless both "bulan" and "minggu" are present, not even showEmpty. The stored
     * "index" is used only when "mingguterpilih" equals the parsed "minggu". For example, index 8
     * opens page 8 % 6 = 2; any other week opens page 0. A "minggu" that is not numeric makes
     * Integer.valueOf throw.
     */
    public void loadWeek(Bundle args) {
        if (args != null && args.getString("bulan") != null && args.getString("minggu") != null) {
            listHariJurnals = LocalHariJurnal.getListHariMingguan(args.getString("bulan"), args.getString("minggu"));
            if (listHariJurnals != null && listHariJurnals.size() > 0) {
                view.showWeekGrid(listHariJurnals);
                // open the stored day only in the week that was picked
                if (args.getInt("mingguterpilih") == Integer.valueOf(args.getString("minggu")))
                    view.showDayPages(listHariJurnals, args.getInt("index", 0) % 6);
                else
                    view.showDayPages(listHariJurnals, 0);
            } else {
                view.showEmpty();
            }
        }
    }

    public void attachView(HariJurnalView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void detachView() {
        view = null;
        disposables.dispose();
    }

    /**
     * Calls editAktif before setAktifkan(today), with today formatted as yyyy-MM-dd. A saved
     * "last" of 0 cannot be told apart from no saved value, so page 0 falls through to
     * showSelectedDate.
     */
    public void showToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        LocalHariJurnal.editAktif();
        LocalHariJurnal.setAktifkan(today);
        if (Prefs.getInt("last", 0) != 0) {
            view.restoreLastDay(Prefs.getInt("last", 0));
        } else {
            view.showSelectedDate(today);
        }
    }

    /**
     * The day is stored and the pager is moved before the week is rebuilt. If the week comes back
     * empty, those two steps still stand and nothing is redrawn. For position 7, the pages open at
     * 7 % 6 = 1.
     */
    public void reloadWeek(int position, String bulan, String minggu, String hari) {
        Prefs.putString(AppKeys.scheduleDayKey, hari);
        view.selectDay(position);
        List<LocalHariJurnal> weekDays = LocalHariJurnal.getListHariMingguan(bulan, minggu);
        if (weekDays != null && weekDays.size() > 0) {
            view.showWeekGrid(weekDays);
            view.showDayPages(weekDays, position % 6);
        }
    }
}
