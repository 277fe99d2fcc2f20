/*
 * Screen callbacks built on BaseView for journal data: a list of LocalJurnalAktifitas rows or an
 * empty or load-error state, showing and picking dates and months, messages, an add form, and
 * opening a chosen File by MIME type either directly or through a provider.
 */
package app.journal;

import com.quateren.androidwali.model.local.LocalJurnalAktifitas;
import com.quateren.androidwali.view.base.BaseView;

import java.io.File;
import java.util.List;

public interface JournalView extends BaseView {
    void showEmpty();

    void showLoadError();

    void showDate(String date);

    void showMonthPicker();

    void showLoading();

    void hideLoading();

    void showJournalList(List<LocalJurnalAktifitas> activityList);

    void openFileDirect(File pickedFile, String mimeType);

    void openFileWithProvider(File pickedFile, String mimeType);

    void showMessage(String message);

    void showMonth(String month);

    void showAddForm();
}
