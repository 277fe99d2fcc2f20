package com.quateren.androidwali.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.activeandroid.ActiveAndroid;
import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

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
        return makeSnackbar(view, message);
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

    // payments
    /** 150000 gives "Rp 150.000". */
    public String formatRupiah(int amount) {
        java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        return "Rp " + new java.text.DecimalFormat("#,##0", symbols).format(amount);
    }

    // learning media
    /** "2024-3-5" or "2024-03-05" gives "5 Maret 2024"; any other text comes back as it is. */
    public String formatDate(String date) {
        String[] parts = date == null ? new String[0] : date.trim().split("-");
        if (parts.length != 3 || !parts[0].matches("\\d{4}") || !parts[1].matches("\\d{1,2}") || !parts[2].matches("\\d{1,2}")) {
            return date;
        }
        return Integer.parseInt(parts[2]) + " " + translateMonthNumbers(parts[1]) + " " + parts[0];
    }

    /** The texts joined with commas, e.g. ids sent as one query value. */
    public String joinStrings(List<String> texts) {
        return TextUtils.join(",", texts);
    }

    // file attachments (shared)
    /** The file path behind a file uri or a content uri with a data column; null when there is none. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            Log.i("AppUtils", e.toString());
        }
        return null;
    }

    /** The app's own folder of that name, made when missing. */
    public File getAppDirectory(String folder) {
        File directory = new File(context().getExternalFilesDir(null), folder);
        directory.mkdirs();
        return directory;
    }

    /** The text after the last dot of a file name, e.g. "pdf". */
    public String getFileExtension(String name) {
        return name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
    }

    // teaching journal
    /** Whether a "yyyy-MM-dd" date is today. */
    public boolean isToday(String date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).equals(date);
    }

    /** The current month's Indonesian name, e.g. "Maret". */
    public String getCurrentMonthName() {
        return MONTHS[Calendar.getInstance().get(Calendar.MONTH)];
    }

    /** An empty JPEG file for the camera to write to, in the app's pictures folder. */
    public File createImageFile() throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", context().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** The image in a file, scaled down by powers of two to at most 1280 pixels a side; null if it is none. */
    public Bitmap decodeSampledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 1280 || options.outHeight / (sample * 2) >= 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Stores a camera photo as a compressed JPEG in the attachment folder of source ("chat",
     * "media", "jurnal") and records it as that source's attachment; the photo itself may then go.
     */
    public void handleCameraImage(File photo, String origin, String source) {
        Bitmap bitmap = decodeSampledBitmap(photo);
        if (bitmap == null) {
            return;
        }
        File target = new File(getAppDirectory(source), origin + "_" + photo.getName());
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e("AppUtils", "photo not stored", e);
            return;
        }
        new LocalFileAttachment(target.getName(), String.valueOf(target.length()), target.getAbsolutePath(), source).save();
    }

    /** A file already in the app's folder is recorded as an attachment of that source as it is. */
    public void handleFileUri(String name, Uri uri, String source) {
        String path = getFilePath(context(), uri);
        File file = new File(path == null ? uri.getPath() : path);
        new LocalFileAttachment(name, String.valueOf(file.length()), file.getAbsolutePath(), source).save();
    }

    /** Copies a picked document into the app's folder of that source and records it as an attachment. */
    public void copyDocumentToStorage(String name, Uri uri, String source) throws IOException {
        File file = new File(getAppDirectory(source), new File(name).getName());
        // a file picked from that folder itself stays as it is
        if (!file.getAbsolutePath().equals(getFilePath(context(), uri))) try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        new LocalFileAttachment(name, String.valueOf(file.length()), file.getAbsolutePath(), source).save();
    }

    /**
     * Writes a download into the app's folder and tells the screen waiting on "bukafile" + folder
     * where it lies (extra "path").
     */
    public void saveResponseBody(ResponseBody body, String name, String folder) {
        File file = new File(getAppDirectory(folder), name);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            Log.i("AppUtils", e.toString());
            return;
        }
        LocalBroadcastManager.getInstance(context())
                .sendBroadcast(new Intent("bukafile" + folder).putExtra("path", file.getAbsolutePath()));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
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
