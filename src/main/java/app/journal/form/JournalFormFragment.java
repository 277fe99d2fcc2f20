/*
 * Shows the form for adding or editing a journal entry and hands each user action to its injected
 * presenter, which keeps the chosen date, the chosen time and the save mode. initViews runs set-up
 * in a fixed order: inject, attach, bind the views, then let the presenter read the arguments,
 * because readArguments calls fillForm on the bound fields. Tapping the date field opens a date
 * picker and then a time picker, and both results pass through the presenter back to showDate.
 * Tapping save reads the two text fields and asks the presenter to check and send them.
 */
package app.journal.form;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import java.util.Calendar;

import javax.inject.Inject;

public class JournalFormFragment extends BaseFragment implements JournalFormView, View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    @Inject
    JournalFormPresenter presenter;
    EditText dateField, activityField, locationField;
    Button saveButton;
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_addjurnal_aktifitas;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Injection must come first, because attachPresenter and every later step use the injected
        // presenter field.
        initInjection();
        attachPresenter();
        bindViews(view);
        // This runs after bindViews because the presenter fills the fields at once. With null
        // arguments it opens an empty add form.
        presenter.readArguments(getArguments());
    }

    @Override
    public void showMessage(String message) {
        AppUtils.getInstance().makeToast(getContext(), message).show();
    }

    @Override
    public void onSaveSuccess() {
        // Leaves the form by popping the back stack, so the progress bar is not hidden here.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showDate(String date) {
        dateField.setText(date);
    }

    @Override
    public void fillForm(String time, String activity, String place) {
        dateField.setText(time);
        activityField.setText(activity);
        locationField.setText(place);
    }

    @Override
    public void submitForm() {
        // Only activity and place are sent from here, both trimmed. Date and time are already held
        // by the presenter from the pickers.
        presenter.save(activityField.getText().toString().trim(), locationField.getText().toString().trim());
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // BaseView's loading is the form's progress bar
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    private void bindViews(View view) {
        dateField = view.findViewById(R.id.adja_tanggal);
        activityField = view.findViewById(R.id.adja_aktifitas);
        locationField = view.findViewById(R.id.adja_lokasi);
        saveButton = view.findViewById(R.id.adja_simpan);
        progressBar = view.findViewById(R.id.adja_progres);
        // Only the date field and the save button take clicks. Both go through onClick to
        // presenter.onViewClick, which tells them apart by view id.
        dateField.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public void initInjection() {
        AppComponent
                .builder()
                .application(BniEdupatrolWaliAplication.getInstance())
                .fragmentModule(new FragmentModule(this))
                .build()
                .injectJournalForm(this);

    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching disposes the presenter's pending requests, so their callbacks no longer reach
        // a destroyed view.
        detachPresenter();
    }

    @Override
    public void showTimePicker() {
        Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), true);
        timePickerDialog.show();
        // Back and outside touches do not dismiss the picker.
        timePickerDialog.setCancelable(false);
    }

    @Override
    public void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        datePickerDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        presenter.onViewClick(view.getId());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, hence the plus one. Parts are not zero-padded, so
        // month index 2 and day 5 end in "-3-5". The presenter then opens the time picker.
        presenter.setDate(year + "-" + (month + 1) + "-" + dayOfMonth);

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Pads each part to two digits, so hour 9 and minute 5 become "09:05".
        presenter.setTime(String.format("%02d:%02d", hourOfDay, minute));
    }

}
