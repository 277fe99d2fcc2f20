/*
 * Contract that MediaRevisiPresenter calls to drive the screen. The visibility ints are View
 * visibility constants and color is a color resource id. onDownloadRequested asks the view to
 * check storage permission and report back through onPermissionChecked.
 */
package siswa.media.revisi;

import com.quateren.androidwali.view.base.BaseView;

import java.io.File;

public interface MediaRevisiView extends BaseView {
    void requestStoragePermission();

    void showMedia(String namaMedia, boolean revisiActive, String statusText,
            int fileStatusVisibility, String fileStatus, String fileRevisi, String keterangan,
            String nilai, int revisiVisibility, int unactiveVisibility);

    void showEditNilaiDialog(String id);

    void setNilai(String nilai, int color);

    void showMessage(String message);

    void setRevisiState(int unactiveVisibility, boolean revisiActive, String statusText,
            int revisiVisibility);

    void openFileWithProvider(File pdfFile, String mime);

    void openFile(File pdfFile, String mime);

    void showEditDialog(String action, String namaMedia);

    void onDownloadRequested();
}
