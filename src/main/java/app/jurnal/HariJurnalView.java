/*
 * Callbacks the presenter uses to render a week: the day grid, the day pages, which day is
 * selected, a date highlight and the empty state.
 */
package app.jurnal;

import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

/**
 * Contract between Presenter and View.
 */
public interface HariJurnalView extends BaseView {

    void showSelectedDate(String day);
    /**
     * currentPosition is the page index to open in the list just passed.
     */
    void showDayPages(List<LocalHariJurnal> listHariJurnals, int currentPosition);

    void showWeekGrid(List<LocalHariJurnal> listHariJurnals);

    void selectDay(int currentItem);

    void restoreLastDay(int lastPrefs);

    void showEmpty();
}
