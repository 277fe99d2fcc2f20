/*
 * Callbacks JadwalPresenter uses to drive the schedule screen: progress, the schedule list, the
 * empty state and two network messages.
 */
package app.journal.schedule;

import com.quateren.androidwali.model.local.LocalJadwal;

import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface JadwalView extends BaseView {

    void showLoading();
    void showJadwal(List<LocalJadwal> jadwal);
    void showNetworkError();
    void showEmptyState();
    void hideLoading();
    void showNoConnection();
}
