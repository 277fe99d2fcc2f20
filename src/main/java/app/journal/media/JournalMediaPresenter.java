/*
 * Runs a screen that views, edits and creates a learning-media journal entry. The view forwards
 * clicks, picker results and file intents here, and the presenter checks input, uploads an
 * attachment, downloads the stored file and calls BaseAPI with the saved token. Form state lives
 * in shared string fields (mode, date, time, deadline, mapelId, category, fileUrl, fileLink), and
 * createMedia and editMedia send them. attachView must run before any request, because it sets api
 * and the CompositeDisposable that each observer joins. Each request subscribes on the io
 * scheduler and delivers its result on the Android main thread.
 */
package app.journal.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.activeandroid.Cache;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.model.local.ModelPilihMapel;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.model.respon.ResponPilihMapel;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.FileRequestBody;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Also serves as the progress listener that uploadAttachment hands to FileRequestBody.
 */
public class JournalMediaPresenter implements FileRequestBody.ProgressListener {

    /**
     * Dagger builds this through JournalMediaPresenterFactory. view, api and disposables stay null
     * until attachView.
     */
    @Inject public JournalMediaPresenter(){}

    JournalMediaView view;
    CompositeDisposable disposables;

    BniEdupatrolWaliAplication app;
    BaseAPI api;

    /**
     * Both the upload and the subject-list timeout retries use this counter. Whichever times out
     * raises it, and once it reaches 2 neither one retries, since nothing here sets it back to 0.
     */
    int retryCount = 0;
    /**
     * Mode "1" is view, "2" is editing and "3" is a new entry. Empty strings mark fields that
     * validateAndSave treats as missing.
     */
    String journalId = "", mode = "1", date = "", time = "", fileLink = "", category = "", deadline = "", fileUrl = "", mapelId = "";
    /**
     * uploadStatus goes from "tidak" to "upload" when a send starts, then to "done" or "gagal".
     * While it is "upload", onActionClick ignores the file button. selectedFlag is only scratch
     * space for loadPilihMapel.
     */
    String uploadStatus = "tidak", selectedFlag = "", fileName;
    /**
     * After a path check in onFileIntent sets this, it stays true for later picks on the same
     * presenter, so those files go through handleFileUri and are not copied.
     */
    boolean isInternalStorage = false;
    int visibility = View.VISIBLE;
    /**
     * Stays null until loadPilihMapel gets a non-empty list. An empty, error-flagged or failed
     * response later keeps the previous list.
     */
    List<ModelPilihMapel> mapelList;
    /**
     * startDownload fetches pendingDownloadUrl. downloadPending makes the permission and download
     * handlers download rather than open the file chooser.
     */
    String pendingDownloadUrl = "";
    boolean downloadPending = false;


    @Override
    public void onProgress(int progress) {
        // FileRequestBody reports progress here while it writes the body. The success handler then
        // sets 100 itself.
        view.setProgress(progress);
    }

    /**
     * Before API 23 no runtime grant exists, so the granted flag is ignored there. A denial on API
     * 23+ asks for the permission again and never opens the chooser.
     */
    public void onStoragePermission(boolean granted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (granted) {
                if (downloadPending) {
                    startDownload();
                    return;
                }
            } else {
                view.requestStoragePermission();
                return;
            }
        } else if (downloadPending) {
            startDownload();
            return;
        }
        view.showFileChooser();
    }

    /**
     * Checks run in this order, and only the first empty field is reported. The server path in
     * fileUrl and the form's file text must both be non-empty before createMedia is called.
     */
    public void validateAndSave(String judul, String keterangan, String file) {
        if (judul.equals("")) {
            view.showWarning("Judul Kosong");
        } else if (keterangan.equals("")) {
            view.showWarning("Catatan Kosong");
        } else if (mapelId.equals("")) {
            view.showWarning("Mata Pelajaran Kosong");
        } else if (date.equals("")) {
            view.showWarning("Tanggal Kosong");
        } else if (fileUrl.equals("") || file.equals("")) {
            view.showWarning("File Kosong");
        } else {
            createMedia(judul, keterangan);
        }
    }

    /**
     * Downloads when a download is armed, for example after the save button has switched view mode
     * to editing. Otherwise it opens the chooser.
     */
    public void onDownloadClick() {
        if (downloadPending) {
            startDownload();
        } else view.showFileChooser();
    }

    /**
     * The save button moves mode "1" to "2" and arms downloadPending; in mode "2" or "3" it asks
     * the view to submit. The file button clears downloadPending, so a granted permission opens
     * the chooser. The download button copies fileUrl into pendingDownloadUrl, so a granted
     * permission starts the download.
     */
    public void onActionClick(int resid) {
        if (resid == R.id.mda_simpan) {
            if (mode.equals("1")) {
                mode = "2";
                downloadPending = true;
                view.showEditing();
            } else if (mode.equals("2")) {
                view.submitEdit();
            } else if (mode.equals("3")) {
                view.submitNewEntry();
            }
        } else if (resid == R.id.mda_file && !uploadStatus.equals("upload")) {
            downloadPending = false;
            view.checkStoragePermission();
        } else if (resid == R.id.mda_tanggal) {
            view.showDatePicker(false);
        } else if (resid == R.id.mda_matpel) {
            view.showMapelPicker(mapelList);
        } else if (resid == R.id.mda_deadline) {
            view.showDatePicker(true);
        } else if (resid == R.id.mda_download) {
            pendingDownloadUrl = fileUrl;
            downloadPending = true;
            view.checkStoragePermission();
        } else if (resid == R.id.mda_hapus) {
            view.confirmDelete(journalId);
        }
    }

    /**
     * A missing or empty "id" switches to new-entry mode. Any other key the code reads with equals
     * ("status", "katagori") must be present, or a NullPointerException is thrown.
     */
    public void loadArguments(Bundle bundle) {
        if (bundle != null && bundle.getString("id") != null && !bundle.getString("id").equals("")) {
            String status;
            int katint = 0;
            boolean isAktif = false;
            journalId = bundle.getString("id");
            date = bundle.getString("tgl");
            mapelId = bundle.getString("idmapel");

            // "tgl" and "idmapel" are read first so the subject request can use the entry's
            // weekday and flag its current subject.
            loadPilihMapel(date, mapelId);
            // Status "1" shows "Aktif" and passes isAktif true. Any other value shows "Belum
            // Aktif".
            if (bundle.getString("status").equals("1")) {
                status = "Aktif";
                isAktif = true;
            } else {
                status = "Belum Aktif";
            }

            // katint, passed to the view as position, is 0 for "tugas" and 1 for any other
            // category.
            if (bundle.getString("katagori").equals("tugas")) {
                katint = 0;
                visibility = View.VISIBLE;
            } else {
                katint = 1;
                // Only "tugas" entries show the deadline row.
                visibility = View.GONE;
            }

            deadline = bundle.getString("deadline");
            time = bundle.getString("waktu");
            date = bundle.getString("tgl");
            fileUrl = bundle.getString("file");
            // fileLink keeps only the extension of the stored file path. editMedia sends it next
            // to fileUrl.
            fileLink = AppUtils.getInstance().getFileExtension(bundle.getString("file"));

            view.showJournalDetail(
                    bundle.getString("judul"),
                    bundle.getString("mapel"),
                    bundle.getString("keterangan"),
                    bundle.getString("waktu"),
                    AppUtils.getInstance().formatDate(bundle.getString("deadline")),
                    AppUtils.getInstance().formatDate(bundle.getString("tgl")),
                    bundle.getString("file"),
                    bundle.getString("kelas"),
                    status,
                    isAktif,
                    katint, visibility);
        } else {
            // Mode "3" makes the save button call submitNewEntry.
            mode = "3";
            view.showNewEntryForm();
        }
    }

    /**
     * false sends "tidak-aktifkan" and true sends "aktifkan". setJournalActive picks the label
     * from that action string.
     */
    public void toggleActive(boolean isAktif) {
        if (!isAktif) {
            setJournalActive("tidak-aktifkan", journalId);
        } else {
            setJournalActive("aktifkan", journalId);
        }
    }

    public void onPathReceived(Intent data) {
        // Only a non-null "path" extra is handled. Clearing downloadPending first stops a later
        // permission grant from downloading again.
        if (data != null && data.getStringExtra("path") != null) {
            downloadPending = false;
            openFile(BniEdupatrolWaliAplication.getInstance().getContext(), data.getStringExtra("path"));
        }
    }

    /**
     * Only status "hapus" sends the request. The view shows success only when the error flag is
     * false and data is exactly "1". Errors are dropped.
     */
    public void deleteMedia(String status, String id) {
        if (status.equals("hapus")) {
            DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
                @Override
                public void onNext(ModelCommonRespon respon) {
                    if (!respon.error && respon.data != null && respon.data.equals("1")) {
                        String bulan = "";
                        String curDate = "";
                        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        curDate = mdformat.format(new Date());
                        bulan = curDate.split("-")[0] + "-" + curDate.split("-")[1] + "-01";
                        view.showSuccess();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            api.hapusMedia(Prefs.getString(AppKeys.tokenKey, ""), id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
            disposables.add(observer);
        }
    }

    public void setCategory(String category) {
        this.category = category;
        // "Materi" in any letter case hides the deadline controls. Every other category shows
        // them.
        view.setVisibility(category.equalsIgnoreCase("Materi") ? View.GONE : View.VISIBLE);
    }

    public void setMapelId(String idMapel) {
        this.mapelId = idMapel;
    }

    /**
     * A one-digit middle part gets a leading zero: month 3 becomes "03". The result is parsed as
     * yyyy-MM-dd and formatted as an English short day name such as "Mon", which loadPilihMapel
     * sends. The day part is never padded, and fewer than three dash-separated parts throws on the
     * array access.
     */
    public String formatDayName(String tanggal) {
        String tglbaru = "";
        String[] tgl = tanggal.split("-");
        if (tgl[1].length() == 1) {
            tglbaru = tgl[0] + "-0" + tgl[1] + "-" + tgl[2];
        } else {
            tglbaru = tanggal;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(tglbaru);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("E", Locale.ENGLISH);
        return sdf2.format(date);
    }

    /**
     * Must come before any request. It sets the view, a new CompositeDisposable, app and api.
     */
    public void attachView(JournalMediaView view) {
        this.view = view;
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
    }


    /**
     * In RxJava, a disposed CompositeDisposable disposes anything added to it later. So requests
     * made after this are cancelled until attachView builds a new container.
     */
    public void detachView() {
        this.view = null;
        disposables.dispose();
    }

    /**
     * When the content resolver reports no MIME type, the Uri is turned into a file path and sized
     * in whole KB. Otherwise the name and byte size come from an OpenableColumns query.
     */
    public void onFileIntent(Intent data) {
        if (data != null) {
            Uri currentFileUri = data.getData();
            if (BniEdupatrolWaliAplication.getInstance().getContext().getContentResolver().getType(data.getData()) == null) {
                String filePath = AppUtils.getFilePath(BniEdupatrolWaliAplication.getInstance().getContext(), currentFileUri);
                if (filePath != null) {
                    File file = new File(filePath);
                    fileName = file.getName();
                    String AbsoluteUrl = file.getAbsolutePath();
                    // Integer division: 2,047,999 bytes gives 1999 KB and passes, and 2,048,000
                    // bytes gives 2000 KB and is rejected.
                    long fileSizeInKB = file.length() / 1024;
                    // files of 2000 KB or more are rejected
                    if (fileSizeInKB < 2000) {
                        if (AbsoluteUrl.contains("Schoolnet/SchoolnetlParent")) {
                            isInternalStorage = true;
                        }
                        if (!isInternalStorage) {
                            try {
                                AppUtils.getInstance().copyDocumentToStorage(fileName, data.getData(), "media");
                            } catch (IOException e) {
                                e.printStackTrace();
                                view.showUploadError("Gagal");
                                return;
                            }
                        } else {
                            AppUtils.getInstance().handleFileUri(fileName, data.getData(), "media");
                        }
                        // A failed copy shows the upload error and sends nothing; otherwise the
                        // upload sends whatever is first in the stored "media" attachments.
                        uploadAttachment();
                    } else {
                        AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(), "File Besar").show();
                    }
                } else {
                    // With no resolvable path only the name is kept. Nothing is copied or
                    // uploaded.
                    fileName = data.getData().getPath();
                }
            } else {
                Uri uri = data.getData();
                String uriString = currentFileUri.getPath();
                Cursor returnCursor =
                        BniEdupatrolWaliAplication.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                fileName = returnCursor.getString(nameIndex);
                // This branch counts bytes, so the limit here is 2,000,000 bytes, a little below
                // the KB-based limit of the path branch.
                int fileSize = Integer.parseInt(Long.toString(returnCursor.getLong(sizeIndex)));
                if (fileSize < 2000001) {
                    if (uriString.contains("Schoolnet/SchoolnetParent")) {
                        isInternalStorage = true;
                    }
                    if (!isInternalStorage) {
                        try {
                            AppUtils.getInstance().copyDocumentToStorage(fileName, data.getData(), "media");
                        } catch (IOException e) {
                            e.printStackTrace();
                            view.showUploadError("Gagal");
                            return;
                        }
                    } else {
                        AppUtils.getInstance().handleFileUri(fileName, data.getData(), "media");
                    }
                    uploadAttachment();
                } else {
                    AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(), "File Besar").show();
                }
            }
        }

    }

    //Menyimpan waktu yang dipilih ke presenter
    public void onTimePicked(int hour, int minute) {
        // Only the minutes are padded: hour 9 and minute 5 give "9:05", and hour 14 and minute 30
        // give "14:30".
        String min = (String.valueOf(minute).length() == 1) ? "0" + minute : String.valueOf(minute);
        time = hour + ":" + min;
        view.showDeadline(AppUtils.getInstance().formatDate(deadline) + " " + time);
    }

    /**
     * A new journal date reloads the subject list for that weekday. A deadline date moves on to
     * the time picker, and onTimePicked then shows date and time together.
     */
    public void onDatePicked(String dateString, boolean forDeadline) {
        if (!forDeadline) {
            date = dateString;
            loadPilihMapel(date, mapelId);
            view.showDate(AppUtils.getInstance().formatDate(date));
        } else {
            deadline = dateString;
            view.showDeadlinePicker();
        }
    }

    /**
     * Sends the whole form state under journalId. Saving is hidden on completion or error, and a
     * response with the error flag set shows nothing.
     */
    public void editMedia(String judul, String keterangan) {
        view.showSaving();
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onNext(ModelCommonRespon responseModel) {
                if (!responseModel.error) {
                    if (responseModel.data.equals("1")) {
                        view.showSuccess();
                    } else view.showWarning("gagal");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideSaving();
            }

            @Override
            public void onComplete() {
                view.hideSaving();
            }
        };
        api.edithMedia(
                Prefs.getString(AppKeys.tokenKey, ""),
                journalId,
                judul,
                mapelId,
                keterangan,
                category,
                time, deadline, date,
                fileUrl, fileLink).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Sends the first stored "media" attachment as a multipart "file" part. A text part carries
     * the Prefs "file" value, which is empty until an upload succeeds and cleared again after
     * createMedia succeeds.
     */
    private void uploadAttachment() {
        view.showUploadProgress();
        uploadStatus = "upload";
        view.showUploadStart();
        List<LocalFileAttachment> files = LocalFileAttachment.getAllAttachment("media");

        RequestBody filecat = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Prefs.getString("file", "")));
        File file = new File(files.get(0).getPath());
        FileRequestBody fileBody = new FileRequestBody(file, this);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onNext(ModelCommonRespon responseModels) {
                if (!responseModels.error) {
                    if (responseModels.data != null) {
                        // The server path becomes fileUrl, its extension becomes fileLink, and the
                        // local attachments are removed so the next pick starts from an empty
                        // list.
                        Prefs.putString("file", responseModels.data);
                        fileLink = AppUtils.getInstance().getFileExtension(responseModels.data);
                        fileUrl = responseModels.data;
                        view.setProgress(100);
                        view.showUploadedFile(responseModels.data);
                        LocalFileAttachment.deleteAllFileAttachment();
                        uploadStatus = "done";
                        return;
                    }
                }
                // An error flag or null data ends as "gagal".
                view.showUploadError("Gagal");
                uploadStatus = "gagal";
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    // A timeout sends again, reading the attachment from storage again, while
                    // retryCount is below 2. Any other error fails at once.
                    if (retryCount < 2) {
                        uploadAttachment();
                        retryCount++;
                    } else {
                        view.showUploadError("Gagal");
                        uploadStatus = "gagal";
                    }
                } else {
                    view.showUploadError("Gagal");
                    uploadStatus = "gagal";
                }
            }

            @Override
            public void onComplete() {

            }
        };
        api.uploadFile(Prefs.getString(AppKeys.tokenKey, ""), filePart, filecat)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        disposables.add(observer);
    }


    /**
     * Rebuilds mapelList from the subjects for the date's weekday. The entry whose idSubTerkait
     * equals mapelId is flagged "1" and every other entry "0".
     */
    private void loadPilihMapel(String date, String mapelId) {
        DisposableObserver<ResponPilihMapel> observer = new DisposableObserver<ResponPilihMapel>() {
            @Override
            public void onNext(ResponPilihMapel pilihMapel) {
                // When the error flag is set or data is null, nothing changes and the view is not
                // told.
                if (!pilihMapel.error) {
                    if (pilihMapel.data != null) {
                        if (pilihMapel.data.size() > 0) {
                            mapelList = new ArrayList<>();
                            for (int i = 0; i < pilihMapel.data.size(); i++) {
                                if (pilihMapel.data.get(i).idSubTerkait.equals(mapelId)) {
                                    selectedFlag = "1";
                                } else {
                                    selectedFlag = "0";
                                }

                                mapelList.add(new ModelPilihMapel(pilihMapel.data.get(i).idSubTerkait, pilihMapel.data.get(i).namaMapel,
                                        pilihMapel.data.get(i).namaKelas,
                                        pilihMapel.data.get(i).namaGuru, selectedFlag));
                            }
                             view.showMapelList();
                        } else {
                            view.showEmptyMapel();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A timeout asks again with the same date and mapelId. Other errors, or running
                // out of retries, show the empty state.
                if (e instanceof SocketTimeoutException) {
                    if (retryCount < 2) {
                        loadPilihMapel(date, mapelId);
                        retryCount++;
                    } else  view.showEmptyMapel();
                } else  view.showEmptyMapel();
            }

            @Override
            public void onComplete() {
            }
        };
        api.getPilihMapel(Prefs.getString(AppKeys.tokenKey, ""), formatDayName(date))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * A missing file shows "File not Found". Otherwise the view opens it with openFileSecure from
     * API 24 (N) and openFileLegacy below that. Any exception it throws is only logged.
     */
    private void openFile(Context context, String url) {
        File file = new File(url);
        Intent intent;
        if (file.exists()) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            // Takes the text after the last dot, so "a.b.pdf" yields "pdf".
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1);
            String type = map.getMimeTypeFromExtension(ext);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setType(type);
            PackageManager packageManager = context.getPackageManager();
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) view.openFileSecure(file, type);
                else view.openFileLegacy(file, type);
            } catch (Exception e) {
                Log.i(this.getClass().toString(), e.toString());
            }
        } else {
            view.showMessage("File not Found");
        }
    }

    /**
     * Takes app and api again from the ActiveAndroid Cache context before sending. On data "1" the
     * label follows the action sent, and errors are dropped.
     */
    private void setJournalActive(String action, String id) {
        app = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = app.getApi();
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onNext(ModelCommonRespon responseModel) {
                if (!responseModel.error) {
                    if (responseModel.data.equals("1")) {
                        if (action.equals("aktifkan")) {
                            view.showActiveStatus("Aktif");
                        } else {
                            view.showActiveStatus("Belum Aktif");
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        api.publishJurnal(Prefs.getString(AppKeys.tokenKey, ""), action, id)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        disposables.add(observer);
    }

    private void createMedia(String judul, String keterangan) {
        view.showSaving();
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onNext(ModelCommonRespon responseModel) {
                if (!responseModel.error) {
                    if (responseModel.data.equals("1")) {
                        view.showSuccess();
                        // Clearing Prefs "file" means the next upload's text part starts empty.
                        Prefs.remove("file");
                    } else view.showWarning("gagal");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Saving is hidden on error or completion. A response whose error flag is set
                // shows no message.
                view.hideSaving();
            }

            @Override
            public void onComplete() {
                view.hideSaving();
            }
        };
        api.tambahMedia(
                Prefs.getString(AppKeys.tokenKey, ""),
                judul,
                mapelId,
                keterangan,
                category,
                deadline,
                time,
                date,
                fileUrl,
                fileLink).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * A null or empty link does nothing. Otherwise a separate Retrofit instance is built for the
     * download.
     */
    private void downloadFile(String link) {
        if (link != null && !link.equals("")) {
            view.showMessage("Download File");
            String urlFile = "";
            // the download base url falls back to the api url without its "api-adm/" suffix
            if (Prefs.getString(AppKeys.baseUrl, "").equals("")) {
                Prefs.putString(AppKeys.baseUrl, Prefs.getString(AppKeys.apiUrl, "").replace("api-adm/", ""));
            }
            urlFile = Prefs.getString(AppKeys.baseUrl, AppKeys.baseUrl) + link;
            // The stored base url is lowercased and its spaces removed only for Retrofit's base
            // url. Retrofit rejects a base url whose path does not end in "/".
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Prefs.getString(AppKeys.baseUrl, AppKeys.baseUrl).toLowerCase().replace(" ", ""));
            Retrofit retrofit = builder.build();
            BaseAPI downloadService = retrofit.create(BaseAPI.class);
            Call<ResponseBody> call = downloadService.downloadFile(urlFile);
            // DownloadCallback hands the body to SaveMediaTask together with urlFile. The view
            // hears nothing more after "Download File".
            call.enqueue(new DownloadCallback(this, urlFile));
        }

    }

    /**
     * Downloads pendingDownloadUrl. Only the download button sets it, from fileUrl.
     */
    public void startDownload() {
        downloadFile(pendingDownloadUrl);
    }


}
