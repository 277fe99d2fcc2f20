package app.ui.pesansiswa;

import com.quateren.androidwali.model.local.LocalSiswa;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

/**
 * Callbacks the student presenter makes to its screen; the numbered names are kept as they are.
 */
public interface SiswaView extends BaseView {
    void showSiswa(List<LocalSiswa> siswa);
    void showLoading7();
    void showDeleteConfirm();
    void hideLoading6();
    void showEmptyState(String nodata, String nodatadesc, int icon);
    void showPesanScreen();
}
