/*
 * Lists what JournalMediaPresenter can ask its screen to do: fill in entry details, open date,
 * time, subject and file pickers, show upload progress and results, report warnings and success,
 * and run the storage-permission step. The presenter holds one between attachView and detachView.
 */
package app.journal.media;

import com.quateren.androidwali.model.local.ModelPilihMapel;
import com.quateren.androidwali.view.base.BaseView;

import java.io.File;
import java.util.List;

public interface JournalMediaView extends BaseView {


    void setVisibility(int visibility);

    void showDatePicker(boolean forDeadline);

    void showUploadProgress();

    void hideSaving();
    void setProgress(int progress);
    void showEditing();

    void submitNewEntry();
    void showEmptyMapel();

    void showMapelPicker(List<ModelPilihMapel> mapelList);

    void showFileChooser();

    void openFileLegacy(File file, String type);


    /**
     * openFile calls this on API 24 (N) and above, and openFileLegacy below that.
     */
    void openFileSecure(File file, String type);

    void requestStoragePermission();

    void showMessage(String message);

    void submitEdit();

    void showDeadlinePicker();

    /**
     * position is 0 for a "tugas" entry and 1 otherwise. deadline and tanggal come already
     * formatted by AppUtils.formatDate.
     */
    void showJournalDetail(String judul, String mapel, String keterangan, String jam, String deadline, String tanggal, String file,
                           String kelas, String status, boolean isAktif, int position, int visibility);

    void showDeadline(String deadline);

    void showDate(String tgl);

    void confirmDelete(String journalId);

    void showActiveStatus(String aktif);

    void showNewEntryForm();


    void showUploadStart();


    /**
     * Receives the server path that the upload returned, which also becomes the presenter's
     * fileUrl.
     */
    void showUploadedFile(String responseModel);

    void showUploadError(String error);


    void showSaving();

    void showWarning(String error);

    void showMapelList();


    void showSuccess();

    void checkStoragePermission();

}
