/*
 * Callbacks through which the journal presenter drives its screen: titles, pickers, errors,
 * messages, opening a file by file URI or content URI, and rebuilding the week pages.
 */
package app.jurnal;

import com.quateren.androidwali.view.base.BaseView;

import java.io.File;

public interface JurnalView extends BaseView {
    void showMonthPicker();

    void showTitles(String month, String filter);

    void showFilterPicker();

    void showError();

    void openFileDirect(File file, String mimType);

    void openFileWithProvider(File file, String mimType);

    void showMessage(String message);

    void showFilter(String message);

    void showDayPages(String month, int numWeeks, int selectedWeek, int day);
}
