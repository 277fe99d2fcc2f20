/*
 * The screen contract that the journal form presenter drives: filling and showing fields, opening
 * pickers, showing progress and messages, and closing after a save.
 */
package app.journal.form;

import com.quateren.androidwali.view.base.BaseView;

public interface JournalFormView extends BaseView {
   void fillForm(String time, String activity, String place);
   void showDate(String time);
   void showTimePicker();
   void submitForm();
   void showDatePicker();
   void showProgress();
   void hideProgress();
   void showMessage(String message);
   void onSaveSuccess();
}
