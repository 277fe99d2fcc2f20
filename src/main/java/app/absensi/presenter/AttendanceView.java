/*
 * Callbacks AttendancePresenter uses to drive the attendance list screen, implemented by
 * AttendanceFragment.
 */
package app.absensi.presenter;

import com.quateren.androidwali.model.local.LocalPresensiMingguan;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface AttendanceView extends BaseView {

    void showDetail(String tanggal);

    void refreshList();

    void showListLoading();

    void showLogoutDialog();

    void hideListLoading();

    /**
     * Replaces the whole list, whereas appendList adds one page to the current list.
     */
    void showList(List<LocalPresensiMingguan> list);

    void appendList(List<LocalPresensiMingguan> list);

    void showTimeout();

    void onRefresh();
}
