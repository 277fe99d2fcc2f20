/*
 * Shows a filter sheet at the bottom of the screen where the user picks subjects from a list
 * loaded from the server and a date range, then reports the choice to an OnFilterListener.
 * onCreate sets up the window, binds views, seeds the range from the first of the current month
 * through today and starts the subject request. The adapter's selection callbacks keep
 * selectedSubjects up to date. Tapping the other-date label chains two DatePickerDialogs through
 * datePickerTarget, first for the start and then for the end. Save hands startDate, endDate and
 * the joined subject ids to the listener, so setListener has to be called before Save is tapped.
 */
package app.media.filter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelPilihMapel;
import com.quateren.androidwali.model.respon.ResponPilihMapel;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import app.adapter.SubjectAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as its own listener for subject ticks, button and label clicks and picked dates, so all
 * filter state lives in the fields below.
 */
public class FilterDialog extends Dialog implements SubjectAdapter.OnSelectionListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView selectedSubjectText;
    TextView todayText;
    TextView otherDateText;
    TextView fromDateText;
    TextView toDateText;
    TextView untilText;
    RecyclerView subjectList;
    Button saveButton;
    Button cancelButton;
    SubjectAdapter subjectAdapter;
    OnFilterListener listener;
    CompositeDisposable disposables;
    BniEdupatrolWaliAplication app;
    BaseAPI api;

    /**
     * Range bounds as year-month-day text; onCreate overwrites these empty defaults before any
     * click can read them.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Holds "dari" or "ke"; onDateSet reads it to decide which bound a picked date sets.
     */
    String datePickerTarget;
    /**
     * Ids of the subjects currently ticked, in tap order; Save joins them into one string for the
     * listener.
     */
    List<String> selectedSubjects = new ArrayList<>();

    public FilterDialog(Context context) {
        super(context);
    }

    /**
     * Requests the subject list with the token stored in Prefs, on the io scheduler, and delivers
     * the result on the main thread so onNext can touch views. onError is empty, so a failed
     * request leaves the list blank.
     */
    private void loadSubjects() {
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(getContext());
        api = app.getApi();

        DisposableObserver<ResponPilihMapel> observer = new DisposableObserver<ResponPilihMapel>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponPilihMapel responPilihMapel) {

                        // Rows are built only when the error flag is false and data is present;
                        // otherwise the list stays as it was.
                        if (!responPilihMapel.error && responPilihMapel.data != null) {
                            //Ada data bidang studi

                            //Kirim data bidang studi ke daftar untuk ditampilkan
                            List<ModelPilihMapel> data = new ArrayList<>();

                            for (int a = 0; a < responPilihMapel.data.size(); a++) {

                                // Each row gets the fixed string "0" as its last constructor
                                // argument.
                                data.add(new ModelPilihMapel(
                                        responPilihMapel.data.get(a).idSubTerkait,
                                        responPilihMapel.data.get(a).namaMapel,
                                        responPilihMapel.data.get(a).namaKelas,
                                        responPilihMapel.data.get(a).namaGuru,
                                        "0"
                                ));
                            }

                            showSubjects(data);

                        }
                    }
                };

        api.getPilihMapelTanpaHari(Prefs.getString(AppKeys.tokenKey, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Builds a new adapter on each call and registers this dialog, so ticks arrive in
     * onSelectionChanged.
     */
    private void showSubjects(List<ModelPilihMapel> subjects) {
        subjectAdapter = new SubjectAdapter(subjects);
        subjectList.setAdapter(subjectAdapter);
        subjectAdapter.setOnSelectionListener(this);
    }

    /**
     * Must run after setContentView. Only the two buttons and the today and other-date labels get
     * click handling; the range labels only display values.
     */
    private void bindViews() {
        selectedSubjectText = findViewById(R.id.df_kelas_mapel_selected);
        fromDateText = findViewById(R.id.df_rentang_dari);
        toDateText = findViewById(R.id.df_rentang_ke);
        untilText = findViewById(R.id.df_rentang_hingga);
        todayText = findViewById(R.id.df_hari_ini);
        otherDateText = findViewById(R.id.df_tgl_lain);
        subjectList = findViewById(R.id.df_kelas_mapel);
        saveButton = findViewById(R.id.df_simpan);
        cancelButton = findViewById(R.id.df_batal);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        todayText.setOnClickListener(this);
        otherDateText.setOnClickListener(this);
    }

    /**
     * Records which bound is being picked, then opens a picker preset to today's year, month and
     * day. Because it is not cancelable, the back key does not dismiss it.
     */
    private void showDatePicker(String name) {
        datePickerTarget = name;
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.show();
        dialog.setCancelable(false);
    }

    public interface OnFilterListener {
        void onFilterApplied(String action, String startDate, String endDate, String selectedSubject);
    }

    /**
     * The header shows the name of the last subject tapped, whether it was added or removed.
     * "remove" deletes the first matching id; any other action string changes only the header.
     */
    @Override
    public void onSelectionChanged(String id, String name, String action) {
        selectedSubjectText.setText(name);
        if (action.equals("add")) {
            selectedSubjects.add(id);
        } else if (action.equals("remove")) {
            selectedSubjects.remove(id);
        }
    }

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * "Today" sets both bounds to the current date and hides the end label. "Other date" starts
     * the two-step picker. Save reports and closes, and Cancel closes without reporting.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.df_hari_ini) {
            todayText.setBackground(getContext().getResources().getDrawable(R.drawable.box_selected_hari));
            otherDateText.setBackground(getContext().getResources().getDrawable(R.drawable.box_unselected_hari));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            endDate = format.format(new Date());
            startDate = format.format(new Date());

            untilText.setVisibility(View.GONE);
            toDateText.setVisibility(View.GONE);

            fromDateText.setText(AppUtils.getInstance().formatDate(startDate));

        } else if (v.getId() == R.id.df_tgl_lain) {
            todayText.setBackground(getContext().getResources().getDrawable(R.drawable.box_unselected_hari));
            otherDateText.setBackground(getContext().getResources().getDrawable(R.drawable.box_selected_hari));
            showDatePicker("dari");
        } else if (v.getId() == R.id.df_simpan) {
            // The action string is always "ok"; the subject ids go out as a single joined string.
            listener.onFilterApplied("ok", startDate, endDate, AppUtils.getInstance().joinStrings(selectedSubjects));
            dismiss();
        } else if (v.getId() == R.id.df_batal) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        // Putih dengan alpha 0, latar jendela transparan
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        // Anchors the window to the bottom edge, clears the dim flag so the screen behind stays
        // undimmed, and sizes it to full width and content height.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(wlp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        bindViews();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Keeps the year and month fields of today's text and replaces the day with "01", so the
        // default range starts on the first of the current month.
        startDate = date.split("-")[0] + "-" + date.split("-")[1] + "-01";
        endDate = date;

        // The label shows the start date, the first of the month; the end field stays as laid out.
        fromDateText.setText(AppUtils.getInstance().formatDate(startDate));
        // Runs last because showSubjects needs subjectList, which bindViews sets.
        loadSubjects();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (datePickerTarget.equals("dari")) {
            // The picker's month is zero-based, so one is added. Parts are not zero-padded: month
            // index 2 with day 5 gives "-3-5", not "-03-05".
            startDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            fromDateText.setText(AppUtils.getInstance().formatDate(startDate));
            // After the start is set, the second picker opens at once for the end bound. The end
            // label and the "until" text appear again only when that end date is picked.
            showDatePicker("ke");
        } else {
            endDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            toDateText.setVisibility(View.VISIBLE);
            untilText.setVisibility(View.VISIBLE);
            toDateText.setText(AppUtils.getInstance().formatDate(endDate));
        }
    }
}
