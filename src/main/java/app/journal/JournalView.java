package app.journal;

import com.quateren.androidwali.model.local.LocalJurnalAktifitas;
import com.quateren.androidwali.view.base.BaseView;

import java.io.File;
import java.util.List;

/**
 * Callbacks the journal presenter drives; loading indicators and error states are shown through
 * these rather than by the presenter directly.
 */
public interface JournalView extends BaseView {
    void showEmpty();

    void showLoadError();

    void showSuccess(String message);

    void showRefreshDone();

    void showLoading();

    void hideLoading();

    void showJournalList(List<LocalJurnalAktifitas> activityList);

    void showUploadProgress(File pickedFile, String aktifitas02);

    void showUploadResult(File pickedFile, String aktifitas02);

    void showMessage(String messageId);

    void showDetail(String selectedId);

    void showNoInternet();
}
