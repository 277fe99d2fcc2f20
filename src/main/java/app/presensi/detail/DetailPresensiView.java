/*
 * Callbacks through which the presenter drives the attendance screen: loading indicators, the list
 * or its empty state, the status dialog, messages, the timeout notice and the forced logout.
 */
package app.presensi.detail;

import com.quateren.androidwali.model.local.LocalAbsesnsiHari;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface DetailPresensiView extends BaseView {
    void showNoData(String title, String subtitle, int resId);

    /**
     * presensi is the row's current status, which the fragment passes to the dialog as its
     * selected value.
     */
    void showPresensiDialog(String id_siswa, String tanggal, String presensi);

    void showListLoading();
    void showLogoutDialog();

    void hideListLoading();

    void showPresensiList(List<LocalAbsesnsiHari> list);

    void showTimeout();

    void showMessage(String s);
}
