/*
 * Calls the presenter makes on its screen, which MediaDetailFragment implements; the presenter
 * makes them only while attached, since detachView sets its view to null.
 */
package ui.siswa.media;

import com.quateren.androidwali.view.base.BaseView;

import java.io.File;

public interface MediaDetailView extends BaseView{
  void showMediaDetail(String nama, int downloadIconVisibility, String downloadStatus,
      int kirimIconVisibility, String kirimStatus, String namaFile,
      String keterangan, String nilai, int downloadButtonVisibility);

  void showEditDialog(String id);

  void showNilai(String nilai, int color);

  void onDownloadRequested();

  void openFileWithProvider(File file, String type);

  void requestStoragePermission();

  void openFile(File file, String type);

  void showMessage(String message);
}
