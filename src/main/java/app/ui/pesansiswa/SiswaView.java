/*
 * Each method is called by SiswaPresenter, on the main thread whenever it follows a network reply;
 * CreatePesanFragment implements them all.
 */
package app.ui.pesansiswa;

import com.quateren.androidwali.model.local.LocalSiswa;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

/**
 * Callbacks the student presenter makes to its screen.
 */
public interface SiswaView extends BaseView {
    void showSiswa(List<LocalSiswa> siswa);
    void showProgress();
    void showDeleteConfirm();
    void hideProgress();
    void showEmptyState(String nodata, String nodatadesc, int icon);
    void showPesanScreen();
}
