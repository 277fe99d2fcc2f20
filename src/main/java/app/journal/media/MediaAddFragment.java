/*
 * Drives a screen for creating, viewing, editing and deleting a journal media entry with an
 * attached document. The fragment is a passive view: clicks, switch changes, spinner picks, picker
 * results, file-chooser results, granted permissions and local broadcasts are forwarded to the
 * injected JournalMediaPresenter, which calls back into the show and submit methods here to change
 * the UI. initViews injects and attaches the presenter before binding views, because the listeners
 * set during binding call the presenter. onDestroyView detaches it again. The pickingDeadline flag
 * is shared between showDatePicker and onDateSet, so a picked date is reported together with the
 * mode that opened the picker.
 */
package app.journal.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelPilihMapel;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.mapel.dialog.MapelPickerDialog;
import app.peringatan.KonfirmasiDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MediaAddFragment extends BaseFragment implements JournalMediaView,CompoundButton.OnCheckedChangeListener, View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * View references filled in bindViews; they stay null until initViews runs, so no view
     * callback may arrive earlier.
     */
    EditText dateField, titleField, subjectField, fileField, noteField, deadlineField;
    Switch statusSwitch;
    TextView subjectLabel, fileLabel, deadlineLabel,statusText, emptyText,fileStatusText,fileInfoText;
    Spinner categorySpinner;
    /**
     * Set by setupInjection; any listener firing before injection would hit a null presenter.
     */
    @Inject
    JournalMediaPresenter presenter;
    Button saveButton,deleteButton,downloadButton;
    ProgressBar progressBar,loadingBar;
    /**
     * Written by showDatePicker and read back in onDateSet; the default false is used if a date
     * arrives without showDatePicker having set it.
     */
    boolean pickingDeadline=false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_add;
    }

    /**
     * Order matters: inject so presenter exists, attach so presenter callbacks have a target, bind
     * views so the fields are non-null, then hand the fragment arguments to the presenter, which
     * may call back into any show method.
     */
    @Override
    protected void initViews(Bundle savedState, View v) {
        setupInjection();
        attachPresenter();
        bindViews(v);
        presenter.loadArguments(getArguments());
    }

    /**
     * Only checks the current grant state of WRITE_EXTERNAL_STORAGE; it never asks the user.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports the grant state instead of acting on it; the presenter decides whether to call
     * requestStoragePermission or continue.
     */
    @Override
    public void checkStoragePermission() {
        boolean has = hasStoragePermission();
        presenter.onStoragePermission(has);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    /**
     * Called from bindViews and again from showNewEntryForm, so each call replaces both the
     * adapter built from R.array.kategori and the selection listener.
     */
    private void setupCategorySpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.kategori, R.layout.item_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The item's text, not its position, is sent, so the presenter depends on the
                // wording in R.array.kategori.
                presenter.setCategory(parent.getItemAtPosition(pos).toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * The date, deadline, file and subject fields and the three buttons all share this fragment's
     * onClick, so the presenter tells them apart only by view id.
     */
    private void bindViews(View v) {
        subjectLabel = v.findViewById(R.id.mda_matpel_text);
        emptyText=v.findViewById(R.id.mda_keterangan_kososng);
        titleField = v.findViewById(R.id.mda_judul);
        fileLabel =v.findViewById(R.id.mda_file_text);
        fileInfoText=v.findViewById(R.id.mda_file_keterangan);
        progressBar=v.findViewById(R.id.mda_progres);
        loadingBar=v.findViewById(R.id.mda_loading);
        deadlineLabel =v.findViewById(R.id.mda_deadline_text);
        // Starts the upload bar at 0 so a new screen never shows progress left over from a
        // previous upload.
        progressBar.setProgress(0);
        dateField = v.findViewById(R.id.mda_tanggal);
        subjectField = v.findViewById(R.id.mda_matpel);
        deadlineField=v.findViewById(R.id.mda_deadline);
        fileStatusText=v.findViewById(R.id.mda_file_keterangan_status);
        deadlineField.setOnClickListener(this);
        fileField = v.findViewById(R.id.mda_file);
        noteField = v.findViewById(R.id.mda_catatan);
        categorySpinner =v.findViewById(R.id.mda_katagori);
        statusSwitch =v.findViewById(R.id.mda_status_switch);
        statusText=v.findViewById(R.id.mda_status);
        statusSwitch.setOnCheckedChangeListener(this);
        saveButton=v.findViewById(R.id.mda_simpan);
        deleteButton=v.findViewById(R.id.mda_hapus);
        downloadButton=v.findViewById(R.id.mda_download);
        saveButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        dateField.setOnClickListener(this);
        fileField.setOnClickListener(this);
        subjectField.setOnClickListener(this);
        // Runs last because it needs categorySpinner already bound.
        setupCategorySpinner();
    }

    public void setupInjection() {
        AppComponent.AppComponentBuilder appComponentBuilder = AppComponent.builder();
        appComponentBuilder.application(BniEdupatrolWaliAplication.getInstance());
        appComponentBuilder.fragmentModule(new FragmentModule(this));
        appComponentBuilder.build().inject(this);
    }

    @Override
    public void showUploadProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Unlocks the fields that showJournalDetail disabled, except dateField, which stays disabled,
     * and turns the Edit button back into the green save button.
     */
    @Override
    public void showEditing() {
        titleField.setEnabled(true);
        subjectField.setEnabled(true);
        noteField.setEnabled(true);
        fileField.setEnabled(true);
        deadlineField.setEnabled(true);
        categorySpinner.setEnabled(true);
        statusSwitch.setVisibility(View.GONE);
        saveButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_green));
        saveButton.setText("Simpan");
        saveButton.setTextColor(getContext().getResources().getColor(R.color.white));
        downloadButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * All three values are trimmed, so a title of only spaces reaches the presenter as an empty
     * string; the file value is whatever path fileField currently shows.
     */
    @Override
    public void submitNewEntry() {
        presenter.validateAndSave(titleField.getText().toString().trim(),noteField.getText().toString().trim(),fileField.getText().toString().trim());
    }

    /**
     * Only hides the detail controls and restyles the save button; field enabled states are left
     * as the layout set them.
     */
    @Override
    public void showNewEntryForm() {
        statusSwitch.setVisibility(View.GONE);
        setupCategorySpinner();
        downloadButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        saveButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_green));
        saveButton.setText("Simpan");
        saveButton.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Fills a read-only detail view. The deadline shows as deadline + " " + jam, so deadline "D"
     * and jam "T" display "D T", and the subject shows as kelasMapel + " / " + kode.
     */
    @Override
    public void showJournalDetail(String judul, String kode, String catatan, String jam, String deadline, String tanggal, String file, String kelasMapel, String status, boolean statusSwitchState, int categorySelection, int visibility) {
        subjectField.setVisibility(View.VISIBLE);
        fileInfoText.setVisibility(View.VISIBLE);
        fileLabel.setVisibility(View.VISIBLE);
        fileField.setVisibility(View.VISIBLE);
        subjectLabel.setVisibility(View.VISIBLE);
        subjectLabel.setText("Kelas / Mata Pelajaran");
        deadlineField.setText(deadline+" "+jam);
        dateField.setText(tanggal);
        titleField.setText(judul);
        subjectField.setText(kelasMapel+" / "+kode);
        noteField.setText(catatan);
        fileField.setText(file);
        statusText.setText(status);
        // setChecked notifies onCheckedChanged when the state actually changes, so filling the
        // detail can call presenter.toggleActive without a user tap.
        statusSwitch.setChecked(statusSwitchState);
        // Selection is posted so it applies after the spinner adapter is laid out
        categorySpinner.post(new Runnable() {
            @Override
            public void run() {
                categorySpinner.setSelection(categorySelection);
            }
        });
        statusSwitch.setVisibility(View.VISIBLE);
        categorySpinner.setEnabled(false);
        dateField.setEnabled(false);
        titleField.setEnabled(false);
        subjectField.setEnabled(false);
        noteField.setEnabled(false);
        fileField.setEnabled(false);
        deadlineField.setEnabled(false);
        saveButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_edit));
        saveButton.setText("Edit");
        saveButton.setTextColor(getContext().getResources().getColor(R.color.kuning_edit));
        downloadButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // The presenter-supplied visibility is applied only to the deadline label and field.
        setVisibility(visibility);
    }

    @Override
    public void showSaving() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSaving() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Hides the status text that showUploadError made visible, so a retry starts without the old
     * error shown.
     */
    @Override
    public void showUploadStart() {
        fileStatusText.setVisibility(View.GONE);
    }

    @Override
    public void showFileChooser() {
        // ✅ Specify the MIME types you want to allow
        String[] mimeTypes = {
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/plain",
                "application/pdf"
        };

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Use MIME types for KitKat and later
            StringBuilder builder= new StringBuilder();
            // Each type is followed by a bar and the substring below drops the last character, so
            // types a, b, c give "a|b|c|" and then "a|b|c".
            for (int i = 0; i < mimeTypes.length; i++) {
                builder.append(mimeTypes[i]).append("|");
            }
            String mimeTypeSingle=builder.toString();
            mimeTypeSingle = mimeTypeSingle.substring(0, mimeTypeSingle.length() - 1);
            intent.setType(mimeTypeSingle);
            // The array form lists each type separately alongside the joined type string.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            // For versions before KitKat, join the MIME types into one type string
            String mimeTypeSingle="";
            for (String mimeType : mimeTypes) {
                mimeTypeSingle += mimeType + "|";
            }
            // Same join as above.
            mimeTypeSingle = mimeTypeSingle.substring(0, mimeTypeSingle.length() - 1);
            intent.setType(mimeTypeSingle);
        }

        // The request code here must match the one checked in onActivityResult, or the picked file
        // is ignored.
        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 666);
    }

    /**
     * Resets the bar to 0 and hides it, so the next upload starts from an empty bar.
     */
    @Override
    public void showUploadError(String message) {
        fileStatusText.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * resultCode is not checked, so a cancelled pick also reaches onFileIntent, where data may be
     * null.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666) {
            presenter.onFileIntent(data);
        }
    }

    @Override
    public void showUploadedFile(String filePath) {
        fileField.setText(filePath);
    }

    @Override
    public void showActiveStatus(String status) {
        statusText.setText(status);
    }

    @Override
    public void showDate(String date) {
        dateField.setText(date);
    }

    @Override
    public void showDeadline(String date) {
        deadlineField.setText(date);
    }

    /**
     * Hides the subject and file inputs and shows the empty message; showMapelList reverses all of
     * this except the progress bar.
     */
    @Override
    public void showEmptyMapel() {
        subjectField.setVisibility(View.GONE);
        fileField.setVisibility(View.GONE);
        fileInfoText.setVisibility(View.GONE);
        fileLabel.setVisibility(View.GONE);
        subjectLabel.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMapelList() {
        subjectField.setVisibility(View.VISIBLE);
        fileInfoText.setVisibility(View.VISIBLE);
        fileLabel.setVisibility(View.VISIBLE);
        fileField.setVisibility(View.VISIBLE);
        subjectLabel.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Builds a content URI through FileProvider; the authority string must match a provider
     * declared for the app, and FileProvider throws IllegalArgumentException for files outside its
     * configured paths, which the catch turns into a toast.
     */
    @Override
    public void openFileSecure(File file, String mimeType) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(getContext(), "com.quateren.androidwali.provider", file);
            intent.setDataAndType(uri, mimeType);
            // setFlags replaces any existing flags, so it must come before the addFlags calls or
            // it would clear them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Lets the viewing app read the content URI without holding its own storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.startActivity(intent);
        } catch (Exception e) {
            showMessage("No Application Available to View The File");
        }
    }

    /**
     * Uses a plain file URI instead of a content URI; any failure, such as no app matching the
     * type, shows the same toast.
     */
    @Override
    public void openFileLegacy(File file, String mimeType) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.startActivity(intent);
        } catch (Exception e) {
            showMessage("No Application Available to View The File");
        }
    }

    /**
     * Detaching here keeps the presenter from touching views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    public void detachPresenter() {
        // Each call to onDestroyView detaches the presenter from this view. After that, presenter callbacks
        // no longer target this fragment.
        presenter.detachView();
    }

    /**
     * Pairs with the registration in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(fileListReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The action string must match the one used by the sender. The receiver is registered here
        // and removed in onStop, so the two calls must stay paired to avoid a duplicate or leaked
        // registration.
        IntentFilter intentFilter = new IntentFilter("bukafilelist");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fileListReceiver, intentFilter);
    }

    /**
     * Created once per fragment instance, so the same object is registered in onStart and
     * unregistered in onStop.
     */
    BroadcastReceiver fileListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onPathReceived(intent);
        }
    };

    /**
     * Fires for user taps and also for programmatic setChecked calls that change the state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        presenter.toggleActive(isChecked);
    }

    /**
     * Every registered click is routed by view id; this method has no per-view logic.
     */
    @Override
    public void onClick(View view) {
        presenter.onActionClick(view.getId());
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, hence the +1. The parts are not zero-padded, so month
        // 0 and day 5 give "year-1-5". pickingDeadline carries the mode chosen in showDatePicker.
        presenter.onDatePicked(year + "-" + (month + 1) + "-" + day, pickingDeadline);
    }

    /**
     * hourOfDay is 0 to 23 because showDeadlinePicker opens the dialog in 24-hour mode; neither
     * value is padded here.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        presenter.onTimePicked(hourOfDay,minute);
    }

    /**
     * Opens at the current time. setCancelable(false) means back presses and outside touches do
     * not dismiss it.
     */
    @Override
    public void showDeadlinePicker() {
        Calendar c = Calendar.getInstance();
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int minute=c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog =new TimePickerDialog(getContext(),this,hour,minute,true);
        timePickerDialog.show();
        timePickerDialog.setCancelable(false);
    }

    /**
     * The flag is stored before the dialog opens so onDateSet can report which date the user was
     * choosing. Calendar's zero-based month matches what DatePickerDialog expects.
     */
    @Override
    public void showDatePicker(boolean allowDeadline) {
        pickingDeadline=allowDeadline;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker= new DatePickerDialog(getContext(), this ,year, month, day);
        picker.show();
        picker.setCancelable(false);
    }

    /**
     * The chosen code goes to the presenter and the chosen name replaces the subject text, which
     * then no longer has the "kelasMapel / kode" form used by showJournalDetail.
     */
    @Override
    public void showMapelPicker(List<ModelPilihMapel> daftar) {
        MapelPickerDialog dialog = new MapelPickerDialog(getActivity(), daftar);
        dialog.setListener(new MapelPickerDialog.OnMapelSelectedListener() {
            @Override
            public void onSelected(String name, String kode) {
                presenter.setMapelId(kode);
                subjectField.setText(name);
            }
        });
        dialog.show();
    }

    /**
     * Reads the current title and note; the file path is not sent by this call.
     */
    @Override
    public void submitEdit() {
        // Unlike submitNewEntry, the text is passed untrimmed.
        presenter.editMedia(titleField.getText().toString(),noteField.getText().toString());
    }

    /**
     * The journal id is captured by the listener, so the delete refers to the entry shown when the
     * dialog was created.
     */
    @Override
    public void confirmDelete(String journalId) {
        KonfirmasiDialog dialog = new KonfirmasiDialog(getActivity(), "hapus", journalId);
        dialog.setListener(new KonfirmasiDialog.KonfirmasiListener() {
            @Override
            public void onAction(String currentAction) {
                // The dialog's action string is forwarded together with the journal id captured
                // when the dialog was built.
                presenter.deleteMedia(currentAction,journalId);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Logs every permission result, including those for other request codes.
        Log.d("req code",Integer.toString(requestCode));
        // Code 1 matches the request made in requestStoragePermission. The download starts only
        // when the first result is granted; a denial or an empty result array does nothing.
        if (requestCode == 1)
            if (grantResults.length > 0)
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    presenter.startDownload();
    }

    /**
     * Shows the same toast as showMessage; the two differ only in which presenter path calls them.
     */
    @Override
    public void showWarning(String message) {
        AppUtils.getInstance().makeToast(getContext(), message).show();
    }

    @Override
    public void showMessage(String message) {
        AppUtils.getInstance().makeToast(getContext(), message).show();
    }

    /**
     * Request code 1 must stay in step with the check in onRequestPermissionsResult.
     */
    @Override
    public void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Leaves the screen by popping the back stack; the previous screen receives no result from
     * here.
     */
    @Override
    public void showSuccess() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Applies one visibility value to both the deadline label and field, so they are always shown
     * or hidden together.
     */
    @Override
    public void setVisibility(int visibility) {
        deadlineLabel.setVisibility(visibility);
        deadlineField.setVisibility(visibility);
    }

    // nothing to show: the screen has its own progress views
    @Override
    public void hideLoading() {
    }

    /**
     * Left empty like hideLoading; saving uses loadingBar through showSaving and hideSaving
     * instead.
     */
    @Override
    public void showLoading() {
    }
}
