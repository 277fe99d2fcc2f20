/*
 * Callbacks PembayaranPresenter uses to drive the screen: progress, list or configurable empty
 * state, timeout, session expiry, passing one row's fields to openPembayaran, and reloading after
 * a class change.
 */
package app.ui.pembayaran;

import com.quateren.androidwali.model.local.LocalPembayaran;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface PembayaranView extends BaseView {
    void showSessionExpired();

    void openPembayaran(String idSiswa, String nameSiswa, String kelasSiswa, String fotoSiswa);

    void showPembayaran(List<LocalPembayaran> pembayaran);

    void showProgress();

    void hideProgress();

    void showTimeout();

    void showNoDataState(String title, String content, int image);

    void refreshData();
}
