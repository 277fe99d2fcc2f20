package com.quateren.androidwali.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.activeandroid.ActiveAndroid;
import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.model.local.LocalPesan;
import com.quateren.androidwali.model.respon.ModelResponSentChat;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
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

    // teaching journal
    /** Whether a "yyyy-MM-dd" date is today. */
    public boolean isToday(String date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).equals(date);
    }

    /** The current month's Indonesian name, e.g. "Maret". */
    public String getCurrentMonthName() {
        return MONTHS[Calendar.getInstance().get(Calendar.MONTH)];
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

    // messages with parents: the attachments the screens share, and sending them in a chat
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif"};

    /** The file path behind a file or media-store Uri, or null when it has none. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Both the camera and storage are allowed. */
    public boolean checkPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the camera and storage; the answer comes back under request code 993. */
    public void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 993);
    }

    /** A new empty file for the camera to write its photo into. */
    public File createImageFile() throws IOException {
        return File.createTempFile("JPEG_" + randomId() + "_", ".jpg",
                context().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** The photo scaled down to at most about 1024 pixels a side, or null when it is no image. */
    public Bitmap decodeSampledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Keeps a copy of the camera's photo in the app's image folder as the attachment of source. */
    public void handleCameraImage(File photo, String origin, String source) {
        try {
            File copy = new File(getAppDirectory("DemoschoolWali Image"), origin + "_" + randomId() + ".jpg");
            copy(new FileInputStream(photo), copy);
            saveAttachment(copy.getName(), copy, source);
        } catch (IOException e) {
            Log.w("AppUtils", "camera photo not kept", e);
        }
    }

    /** A file already in the app's folders becomes the attachment of source as it is. */
    public void handleFileUri(String name, Uri uri, String source) {
        String path = getFilePath(context(), uri);
        saveAttachment(name, new File(path != null ? path : uri.getPath()), source);
    }

    /** Copies a picked document into the app's image or document folder as the attachment of source. */
    public void copyDocumentToStorage(String name, Uri uri, String source) throws IOException {
        InputStream in = context().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        File copy = new File(getAppDirectory(isImage(name) ? "DemoschoolWali Image" : "DemoschoolWali Document"),
                new File(name).getName());
        copy(in, copy);
        saveAttachment(copy.getName(), copy, source);
    }

    /** The app's folder of that name on the shared storage, made when missing. */
    public File getAppDirectory(String name) {
        File directory = new File(Environment.getExternalStorageDirectory(), "Demoschool" + File.separator + name);
        directory.mkdirs();
        return directory;
    }

    /** The text after the last dot of a file name or link, or "" when there is none. */
    public String getFileExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Saves a download into the app's folder, then tells the screen ("bukafile" + folder, "path"). */
    public void saveResponseBody(ResponseBody body, String name, String folder) {
        File file = new File(getAppDirectory(folder), name);
        try {
            file.getParentFile().mkdirs();
            copy(body.byteStream(), file);
        } catch (IOException e) {
            Log.w("AppUtils", "download not saved", e);
            return;
        }
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("bukafile" + folder).putExtra("path", file.getAbsolutePath()));
    }

    /** Opens a local file in an app that views its type, through the FileProvider. */
    public void openFile(Activity activity, String path) {
        File file = new File(path);
        if (!file.exists()) {
            makeToast(activity, "File not Found").show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.quateren.androidwali.provider", file),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()).toLowerCase()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            makeToast(activity, "No Application Available to View The File").show();
        }
    }

    /** A random id for a message not yet confirmed by the server. */
    public String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Sends the newest "chat" attachment with its caption to the open conversation: the message is
     * kept as pending ("kosong") and shown at once, then sent.
     */
    public void sendChatAttachment(String caption, String type) {
        List<LocalFileAttachment> attachments = LocalFileAttachment.getAllAttachment("chat");
        if (attachments.isEmpty()) {
            return;
        }
        LocalFileAttachment attachment = attachments.get(attachments.size() - 1);
        String unix = "kosong" + randomId();
        String idSiswa = Prefs.getString(AppKeys.studentIdKey, "0");
        String pesan = caption == null ? "" : caption;
        Integer kind = type.equals("foto") || isImage(attachment.getPath()) ? 1 : 2;
        new LocalPesan(unix, pesan, idSiswa, "1", new SimpleDateFormat(LocalPesan.FORMAT_DATE).format(new Date()),
                "0", "3", "0", unix, "dari", attachment.getPath(), kind, 1, attachment.getNama()).save();
        tellChat();
        if (kind == 1) {
            sendImageMessage(unix, pesan, idSiswa, attachment.getPath(), kind);
        } else {
            sendFileMessage(unix, idSiswa, attachment.getPath(), kind);
        }
    }

    /** Sends a pending image message; it becomes confirmed, or failed ("gagal") to be sent again. */
    public void sendImageMessage(String unix, String pesan, String idSiswa, String url, Integer type) {
        sendChatFile(unix, pesan, idSiswa, url, type);
    }

    /** Sends a pending document message, as sendImageMessage without a caption. */
    public void sendFileMessage(String unix, String idSiswa, String url, Integer type) {
        sendChatFile(unix, "", idSiswa, url, type);
    }

    private void sendChatFile(final String unix, String pesan, String idSiswa, String url, Integer type) {
        File file = new File(url);
        MediaType text = MediaType.parse("text/plain");
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()).toLowerCase());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(),
                RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
        BniEdupatrolWaliAplication.from(context()).getApi().sentMessage(Prefs.getString(AppKeys.tokenKey, ""),
                RequestBody.create(text, pesan == null ? "" : pesan), Collections.singletonList(part),
                Collections.singletonList(RequestBody.create(text, String.valueOf(type))),
                RequestBody.create(text, unix), RequestBody.create(text, idSiswa))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ModelResponSentChat>() {
                    @Override
                    public void onNext(ModelResponSentChat response) {
                        if (!response.error && response.data != null) {
                            LocalPesan.editPesan(response.data.idFeedback, response.data.unix);
                        } else {
                            LocalPesan.editPesan(unix, unix.replace("kosong", "gagal"));
                        }
                        tellChat();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LocalPesan.editPesan(unix, unix.replace("kosong", "gagal"));
                        tellChat();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** The open conversation reloads from the local table. */
    private void tellChat() {
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("PESAN").putExtra(AppKeys.editMessageKey, "editpesan"));
    }

    private boolean isImage(String name) {
        return Arrays.asList(IMAGE_EXTENSIONS).contains(getFileExtension(name).toLowerCase());
    }

    /** Only the newest attachment of a source is kept, so every screen reads the one just chosen. */
    private void saveAttachment(String name, File file, String source) {
        LocalFileAttachment.deleteallSection(source);
        new LocalFileAttachment(name, String.valueOf(file.length()), file.getAbsolutePath(), source).save();
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
