/*
 * Runs the logic of the add-jurnal screen: it fills the form from the fragment arguments, checks
 * permissions, takes in camera or picked files, uploads one photo at a time for the chosen slot,
 * and posts the entry. Photo state lives in Prefs under filejurnal1 and filejurnal2.
 * loadFromBundle seeds these keys, a successful upload overwrites the slot's key with the server
 * value, and a successful post clears the keys it sent. attachView must run before any other call,
 * because it creates the CompositeDisposable and the API service; detachView disposes every
 * request added to it and drops the view.
 */
package app.jurnal.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.pixplicity.easyprefs.library.Prefs;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.FileRequestBody;
import com.quateren.androidwali.widget.MonthLocalizer;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class JurnalAddPresenter implements FileRequestBody.ProgressListener {
    /**
     * Set by attachView and cleared by detachView.
     */
    JurnalAddView view;
    BniEdupatrolWaliAplication app;
    BaseAPI apiService;
    CompositeDisposable compositeDisposable;
    String jurnalId;
    String tanggal;
    String uploadedPath;
    String uploadedUrl;
    /**
     * Rebuilt by each checkPermissions call with the permissions still missing, then handed to the
     * view.
     */
    List<String> permissionList = null;
    Bitmap photoBitmap;
    String fileName;
    boolean useAppFolder = false;
    /**
     * Slot the next file goes to, "1" or "2". onViewClicked sets it before pickFile, and
     * uploadPhoto, its observer and onProgress read it to choose the views and the Prefs key.
     */
    String fileSlot = "1";
    /**
     * True while an upload is in flight; onViewClicked refuses card clicks while it is set.
     */
    boolean uploading = false;
    /**
     * Shared by postJurnal and uploadPhoto to count timeout retries.
     */
    int retryCount = 0;

    @Inject
    public JurnalAddPresenter() {
    }

    public void attachView(JurnalAddView view) {
        this.view = view;
        // A fresh CompositeDisposable on each attach, because the one disposed by detachView would
        // at once dispose any observer added to it later.
        compositeDisposable = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        apiService = app.getApi();
    }

    public void detachView() {
        compositeDisposable.dispose();
        view = null;
        // Also deletes the local file attachments, the store uploadPhoto reads its file from.
        LocalFileAttachment.deleteAllFileAttachment();
    }

    /**
     * Checks run in this order and stop at the first failure: material, method, student, then at
     * least one filled photo key. date, subject and teacher are neither checked nor sent;
     * postJurnal gets the tanggal and jurnalId stored by loadFromBundle.
     */
    public void validateAndSubmit(String date, String subject, String teacher, String material, String method, String note, String student) {
        if (!AppUtils.getInstance().isNotBlank(material)) {
            view.showMessage("Materi Pembelajaran Kosong");
        } else if (!AppUtils.getInstance().isNotBlank(method)) {
            view.showMessage("Metode Pembelajaran Kosong");
        } else if (AppUtils.getInstance().isNotBlank(student) && !student.equals("0")) {
            if (!Prefs.getString("filejurnal1", "").equals("") ||
                    !Prefs.getString("filejurnal2", "").equals("")) {
                postJurnal(tanggal, jurnalId, material, method, note, student);
            } else {
                view.showMessage("Dokumentasi Kosong");
            }
        } else {
            view.showMessage("Siswa Kosong");
        }
    }

    /**
     * Save always submits. A card click starts a pick only while no upload runs; during an upload,
     * and for any other id, the wait message is shown.
     */
    public void onViewClicked(int id) {
        if (id == R.id.addjurnal_save) {
            view.submitForm();
        } else if (id == R.id.addjurnal_file && !uploading) {
            fileSlot = "1";
            view.pickFile();
        } else if (id == R.id.addjurnal_file2 && !uploading) {
            fileSlot = "2";
            view.pickFile();
        } else {
            view.showMessage("Harap Tunggu");
        }

    }

    /**
     * A null bundle leaves the form empty and both Prefs keys as they were.
     */
    public void loadFromBundle(Bundle bundle) {
        if (bundle != null) {
            jurnalId = bundle.getString("id");
            tanggal = bundle.getString("tanggal");
            // tanggal is expected as yyyy-MM-dd; it is kept raw for posting and reformatted below
            // for display.
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
            Date tgl = null;
            try {
                tgl = date_format.parse(tanggal);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // When siswa is empty or "0", the student field is filled from totalsiswa instead.
            String count = bundle.getString("siswa").equals("") || bundle.getString("siswa").equals("0") ? "totalsiswa" : "siswa";

            // A non-empty foto1 is stored as the slot-1 key, so a submit with no new upload still
            // counts it. It is previewed from a URL built from the school key in Prefs and the
            // trimmed value, while an empty foto1 clears any key left over.
            if (!bundle.getString("foto1").equals("")) {
                Prefs.putString("filejurnal1",
                        bundle.getString("foto1"));
                view.showFile1Preview("https://" + Prefs.getString(AppKeys.schoolKey,
                        "") + ".schools.example/" + bundle.getString("foto1").trim());
            } else {
                Prefs.remove("filejurnal1");
            }
            if (!bundle.getString("foto2").equals("")) {
                Prefs.putString("filejurnal2",
                        bundle.getString("foto2"));
                view.showFile2Preview("https://" + Prefs.getString(AppKeys.schoolKey,
                        "") + ".schools.example/" + bundle.getString("foto2").trim());
            } else {
                Prefs.remove("filejurnal2");
            }
            // Reformats to day, full month name and year, and MonthLocalizer then replaces the
            // month names.
            SimpleDateFormat date_simple = new SimpleDateFormat("dd MMMM yyyy");
            String dateLong = date_simple.format(tgl);
            dateLong = MonthLocalizer.localizeMonths(dateLong);
            view.fillForm(dateLong,
                    bundle.getString("matpel"),
                    bundle.getString("guru"),
                    bundle.getString("materi"),
                    bundle.getString("metode"),
                    bundle.getString("catatan"),
                    bundle.getString(count));

        }
    }

    public void onCameraResult(File cameraFile) {
        File currentCameraFile = new File(cameraFile.getAbsolutePath());

        // A missing file, or one that fails to decode, ends here with no upload.
        if (currentCameraFile.exists()) {
            photoBitmap = AppUtils.getInstance().decodeSampledBitmap(currentCameraFile);
            if (photoBitmap != null) {
                AppUtils.getInstance().handleCameraImage(currentCameraFile, "camera", "jurnal");
                uploadPhoto();
            }
            // The capture file is removed once handled, whether or not it decoded.
            try {
                currentCameraFile.delete();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Two paths find the file name and size. When the content resolver reports no MIME type, the
     * URI is resolved to a file path; otherwise name and size come from an OpenableColumns query.
     * Either path rejects big files with a toast and returns, and otherwise stores the file under
     * "jurnal" before uploadPhoto runs.
     */
    public void onFilePicked(Intent data) {
        if (data != null) {
            Uri fileUri = data.getData();
            if (BniEdupatrolWaliAplication.getInstance().getContext().
                    getContentResolver().getType(fileUri) == null) {

                String src = AppUtils.getFilePath(BniEdupatrolWaliAplication.getInstance().getContext(), fileUri);
                if (src != null) {
                    File fileX = new File(src);
                    fileName = fileX.getName();

                    String uripath = fileX.getAbsolutePath();

                    // Size in whole kilobytes: 2,047,999 bytes gives 1999 and passes, while
                    // 2,048,000 gives 2000 and is rejected.
                    if (fileX.length() / 1024 < 2000) {
                        // Files already under the app folder go through handleFileUri; any other
                        // file is copied by copyDocumentToStorage, and a failed copy returns
                        // without uploading.
                        if (uripath.contains("Acmeschool/AcmeschoollApp")) {
                            useAppFolder = true;
                        }
                        if (!useAppFolder) {
                            try {
                                AppUtils.getInstance().copyDocumentToStorage(fileName, fileUri, "jurnal");
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            AppUtils.getInstance().handleFileUri(fileName, fileUri, "jurnal");
                        }
                    } else {
                        AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(),
                                "File Besar").show();
                        return;
                    }
                } else {
                    // A URI that resolves to no path keeps only its path string as fileName, and
                    // nothing is uploaded.
                    fileName = fileUri.getPath();
                    return;
                }
            } else {
                Uri returnUri = data.getData();
                Cursor returnCursor =
                        BniEdupatrolWaliAplication.getInstance().
                                getContext().
                                getContentResolver().query(returnUri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                returnCursor.moveToFirst();
                // The display name is cut down to its last path segment before it is used as the
                // file name.
                fileName = displayNameToFileName(returnCursor.getString(nameIndex));
                String pathData = returnUri.getPath();
                String size = Long.toString(returnCursor.getLong(sizeIndex));

                // The limit is in bytes here: 2,000,000 passes and 2,000,001 is rejected.
                if (Integer.parseInt(size) < 2000001) {
                    if (pathData.contains("Acmeschool/AcmeschoolApp")) {
                        useAppFolder = true;
                    }
                    if (!useAppFolder) {
                        try {
                            AppUtils.getInstance().copyDocumentToStorage(fileName, fileUri, "jurnal");
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        AppUtils.getInstance().handleFileUri(fileName, fileUri, "jurnal");
                    }
                } else {
                    AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(),
                            "File Besar").show();
                    return;
                }
            }

            // Reached only when a file was accepted; the oversize, unresolved and uncopied paths
            // return before this.
            uploadPhoto();
        }
    }

    /**
     * new File(name).getName() keeps only the part after the last separator, so "a/b/c.jpg"
     * becomes "c.jpg"; null stays null.
     */
    private static String displayNameToFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        return new File(displayName).getName();
    }

    public void onSourcePicked(String source){
        if (source.equalsIgnoreCase("file")){
            view.openFilePicker();
        } else {
            view.openCamera();
        }
    }

    /**
     * Adds each missing permission in the order write storage, read storage, camera, and returns
     * true only when none is missing; the list stays in permissionList for the caller.
     */
    private boolean checkPermissions(Context context) {
        permissionList = new ArrayList<>();

        int permissionExp = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionImp = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCam = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permissionImp != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionExp != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionCam != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }

        if (!permissionList.isEmpty()) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Below M permissions are granted at install, so the sheet opens at once. On M and later any
     * missing permission goes to the view, and the sheet opens only from the permission result.
     */
    public void requestFileAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermissions(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.requestMissingPermissions(permissionList);
            }
        } else {
            view.openGalleryOrCamera();
        }
    }

    /**
     * Sends only the photos whose Prefs keys are filled, and idFoto names those slots: slot 1
     * alone gives "1", slot 2 alone gives "2", both give "1,2". photoIds.toString() sends the
     * values as a bracketed list, such as "[a, b]".
     */
    private void postJurnal(String date, String id, String material, String method, String note, String student) {
        String idFoto = "";

        List<String> photoIds = new ArrayList<>();
        if (!Prefs.getString("filejurnal1", "").equals("")) {
            photoIds.add(Prefs.getString("filejurnal1", ""));
            idFoto = "1";
        }
        if (!Prefs.getString("filejurnal2", "").equals("")) {
            photoIds.add(Prefs.getString("filejurnal2", ""));
            idFoto = idFoto.equals("") ? "2" : idFoto + ",2";
        }
        final String finalIdFoto = idFoto;

        // finalIdFoto lets the observer clear exactly the keys this request sent.
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                // A timeout starts a new postJurnal while retryCount is below 2, and each retry
                // adds its own observer. Any other error, or a timeout past the limit, shows the
                // failure message.
                if (e instanceof SocketTimeoutException) {
                    if (retryCount < 2) {
                        postJurnal(date, id, material, method, note, student);
                        retryCount++;
                    } else {
                        view.showMessage("Gagal Input Data");
                    }
                } else {
                    view.showMessage("Gagal Input Data");
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ModelCommonRespon respon) {
                // Success needs error false and data "1"; the sent keys are then removed, the
                // message shown and the screen closed. error true with data shows errorMessage,
                // and any other answer shows nothing.
                if (!respon.error) {
                    String data = respon.data;
                    if (data != null) {
                        if (data.equals("1")) {
                            try {
                                if (finalIdFoto.equals("1,2")) {
                                    Prefs.remove("filejurnal1");
                                    Prefs.remove("filejurnal2");
                                } else if (finalIdFoto.equals("1")) {
                                    Prefs.remove("filejurnal1");
                                } else if (finalIdFoto.equals("2")) {
                                    Prefs.remove("filejurnal2");
                                }
                            } catch (Exception e) {

                            }
                            view.showMessage("Berhasil di Input");
                            view.goBack();
                        }
                    }
                } else if (respon.error && respon.data != null) {
                    view.showMessage(respon.errorMessage);
                }
            }
        };
        // The call runs on the io scheduler and its results arrive on the main thread, where the
        // observer touches the view.
        apiService.postJurnalV2(Prefs.getString(AppKeys.tokenKey, ""),
                date, id, material, method,
                note, student,
                photoIds.toString(), idFoto, Prefs.getString(AppKeys.scheduleFilterKey, "mapel"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        // Added so that detachView disposes it.
        compositeDisposable.add(observer);
    }

    /**
     * Uploads the first stored "jurnal" attachment to the slot in fileSlot. It sets uploading,
     * hides the slot's info text and shows the local file as a loading preview; progress comes
     * back through onProgress, since this presenter is the FileRequestBody listener.
     */
    private void uploadPhoto() {
        uploading = true;
        if (fileSlot.equals("1")) {
            view.hideFile1Info();
        } else {
            view.hideFile2Info();
        }
        List<LocalFileAttachment> localFileAttachments = LocalFileAttachment.getAllAttachment("jurnal");
        // The slot's current Prefs value, empty when there is none, goes along as a text/plain
        // part next to the file.
        RequestBody requestId = RequestBody.create(MediaType.parse("text/plain"),
                String.valueOf(Prefs.getString("filejurnal" + fileSlot, "")));
        File file = new File(localFileAttachments.get(0).getPath());
        FileRequestBody requestFile = new FileRequestBody(file, this);

        // The server receives the file as the multipart field "file", under its local name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        if (fileSlot.equals("1")) {
            view.showFile1Loading("file://" + file.getPath());
        } else {
            view.showFile2Loading("file://" + file.getPath());
        }

        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
                // A timeout retries while retryCount is at most 2. Any other error, or a timeout
                // past the limit, marks the slot as failed and deletes the local attachments.
                if (e instanceof SocketTimeoutException) {
                    if (retryCount <= 2) {
                        uploadPhoto();
                        retryCount++;
                    } else {
                        if (!fileSlot.equals("1")) {
                            view.hideFile2Progress();
                            view.showFile2UploadFailed();
                        } else {
                            view.hideFile1Progress();
                            view.showFile1UploadFailed();
                        }
                        LocalFileAttachment.deleteAllFileAttachment();
                    }
                } else {
                    if (!fileSlot.equals("1")) {
                        view.hideFile2Progress();
                        view.showFile2UploadFailed();
                    } else {
                        view.hideFile1Progress();
                        view.showFile1UploadFailed();
                    }
                    LocalFileAttachment.deleteAllFileAttachment();
                }
                uploading = false;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ModelCommonRespon respon) {
                // On success the server value becomes the slot's Prefs key, which
                // validateAndSubmit and postJurnal read; the bar is set to 100 before it is
                // hidden, and local attachments are deleted.
                if (!respon.error) {
                    if (respon.data != null) {
                        uploadedPath = AppUtils.getInstance().getFileExtension(respon.data);
                        uploadedUrl = respon.data;
                        uploading = false;
                        if (fileSlot.equals("1")) {
                            view.setUpload1Progress(100);
                            Prefs.putString("filejurnal1", respon.data);
                            view.hideFile1Progress();
                        } else {
                            view.setUpload2Progress(100);
                            Prefs.putString("filejurnal2", respon.data);
                            view.hideFile2Progress();
                        }
                        LocalFileAttachment.deleteAllFileAttachment();
                        return;
                    }
                }
                // an error answer or one without data fails the upload as a failed request does
                onError(new IOException(respon.errorMessage));
            }
        };
        apiService.uploadFileJurnal(Prefs.getString(AppKeys.tokenKey, ""),
                body, requestId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Called by FileRequestBody as the upload proceeds; routes the percentage to the slot being
     * uploaded.
     */
    @Override
    public void onProgress(int progress) {
        if (fileSlot.equals("1")) {
            view.setUpload1Progress(progress);
        } else {
            view.setUpload2Progress(progress);
        }
    }
}
