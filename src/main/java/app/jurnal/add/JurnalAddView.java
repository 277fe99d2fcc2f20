/*
 * Callbacks the presenter uses to drive the add-jurnal screen: filling the form, messages,
 * permission and source requests, going back, and per-slot upload feedback, where each ...1 method
 * targets the first photo slot and each ...2 method the second. AddJurnalFragment implements it.
 */
package app.jurnal.add;

import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface JurnalAddView extends BaseView {
    void showMessage(String message);

    void showFile2UploadFailed();

    void fillForm(String date, String mapel, String guru, String materi, String metode, String catatan, String siswa);

    void openGalleryOrCamera();

    void submitForm();

    void pickFile();

    void showFile1UploadFailed();

    void setUpload2Progress(int progress);

    void hideFile2Info();

    void showFile1Loading(String uri);

    void goBack();

    void showFile2Loading(String uri);

    void hideFile1Info();

    void openCamera();

    void hideFile1Progress();

    void openFilePicker();

    void setUpload1Progress(int progress);

    void requestMissingPermissions(List<String> permissionList);

    void hideFile2Progress();

    void showFile1Preview(String uri);

    void showFile2Preview(String uri);
}
