/*
 * Contract between the chat presenter and its screen, implemented by MessageFragment. It covers
 * building, appending to and prepending to the message list, progress, toasts and the delete
 * dialog, navigation, opening files, and starting the camera or file picker.
 */
package app.chat;

import com.quateren.androidwali.model.local.LocalPesan;
import com.quateren.androidwali.view.base.BaseView;

import java.io.File;
import java.util.List;

public interface MessageView extends BaseView {
    void addMessages(List<LocalPesan> pesan);
    void reloadMessages();
    void showToast(String warning);
    void openSentFragment(String jenis);
    void openImageDetail(String url);
    void setupList(List<LocalPesan> pesans);
    void showProgress();
    void showDeleteDialog();
    void hideProgress();
    void openFile(File file, String fileType);
    void openAttachmentFile(String path);
    void openFileWithProvider(File file, String fileType);
    void openCamera();
    void openFilePicker();
    void updateMessages(List<LocalPesan> pesan);
}
