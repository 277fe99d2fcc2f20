package com.quateren.androidwali.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers the screens share: connectivity, text checks and messages.
 */
public class AppUtils {
    private static final AppUtils INSTANCE = new AppUtils();
    private static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    private static final String[] ENGLISH_MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    private static final String[] ENGLISH_DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return BniEdupatrolWaliAplication.getInstance().getContext();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public Snackbar showSnackbar(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isOnline() {
        return isConnected();
    }

    public Toast makeToast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public Snackbar makeSnackbar(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }

    /** Analytics are not part of this build; the event is only logged. */
    public void logAnalyticsEvent(String event) {
        Log.d("AppUtils", "event " + event);
    }

    /** Drops the stored log-in. */
    public void clearSession() {
        Prefs.remove(AppKeys.tokenKey);
        Prefs.remove(AppKeys.levelKey);
    }

    /** Drops the stored log-in, every preference and every local table's rows. */
    public void clearAllData() {
        Prefs.clear();
        Cursor tables = ActiveAndroid.getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%'", null);
        try {
            while (tables.moveToNext()) {
                ActiveAndroid.execSQL("DELETE FROM " + tables.getString(0));
            }
        } finally {
            tables.close();
        }
    }

    public static Drawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createRoundedDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** The current month as a number, 1 to 12. */
    public String getCurrentMonthNumber() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** "3" or "03" gives "Maret". */
    public String translateMonthNumbers(String month) {
        return MONTHS[Integer.parseInt(month.trim()) - 1];
    }

    /** English month names in a text become Indonesian ones. */
    public String translateMonthNames(String text) {
        for (int i = 0; i < MONTHS.length; i++) {
            text = text.replace(ENGLISH_MONTHS[i], MONTHS[i]);
        }
        return text;
    }

    /** English day names in a text become Indonesian ones. */
    public String translateDayNames(String text) {
        for (int i = 0; i < DAYS.length; i++) {
            text = text.replace(ENGLISH_DAYS[i], DAYS[i]);
        }
        return text;
    }

    // activity journal
    /** "2020-03-15" gives "Sunday, 15 March 2020" (English names; the translate* methods make them Indonesian). */
    public String formatDateWithDay(String date) {
        try {
            return new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Today as e.g. "Minggu, 15 Maret 2020". */
    public String getCurrentDateFormatted() {
        return translateDayNames(translateMonthNames(formatDateWithDay(
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()))));
    }
}
