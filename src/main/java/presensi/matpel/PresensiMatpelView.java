/*
 * Calls the presenter makes to update the attendance screen, on top of those inherited from
 * BaseView.
 */
package presensi.matpel;

import com.quateren.androidwali.model.local.LocalAbsensiMapel;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface PresensiMatpelView extends BaseView {

    void showAbsensiList(List<LocalAbsensiMapel> data);
    /**
     * idPresensi identifies an existing record, which is edited or deleted.
     */
    void showEditAbsensiDialog(String id, String tanggal, String status, String idPresensi);
    void showInputDialog(String type);
    void setTanggal(String tanggal);
    void showDatePicker();
    void setKelasMatpel(String kelas, String matpel);
    /**
     * Used for students with no record yet; the choice creates one.
     */
    void showAbsensiOptionDialog(String id, String tanggal, String status);
    void showEmptyState(String message, String detail, int drawable);
}
