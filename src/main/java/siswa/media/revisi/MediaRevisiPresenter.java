/*
 * Holds the revision state of one student media item and turns it into view calls.
 * loadMediaFromBundle parses the JSON from the fragment arguments into display fields; switch
 * changes go through a confirmation dialog, then setRevisiStatus posts the change and updates the
 * view only when the server answers "1". Grade edits and the download-link request use BaseAPI
 * with the stored token; a link found that way is downloaded with Retrofit and saved by an
 * AsyncTask into the "revisi" folder. attachView must run first, and detachView clears the view
 * and disposes pending requests.
 */
package siswa.media.revisi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.activeandroid.Cache;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelBantuSiswaMedia;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MediaRevisiPresenter {
    String idMedia;
    String statusText;
    String fileRevisi;
    String nilai;
    String keterangan;
    String namaMedia;
    String fileStatus;
    int fileStatusVisibility;
    int revisiVisibility;
    boolean revisiActive;
    int unactiveVisibility;
    /**
     * Controls onRevisiSwitched: when it is 0, the next checked callback only raises it to 1 and
     * shows no dialog; any other value makes a check open the confirmation dialog.
     */
    int skipToggleCount;

    MediaRevisiView view;

    CompositeDisposable disposables;
    BaseAPI api;
    BniEdupatrolWaliAplication app;

    @Inject
    public MediaRevisiPresenter() {
        idMedia = "";
        fileStatusVisibility = View.VISIBLE;
        revisiVisibility = View.VISIBLE;
        revisiActive = false;
        unactiveVisibility = View.VISIBLE;
        skipToggleCount = 0;
    }

    public void onEditNilaiConfirmed(String action, String id, String nilai) {
        // Only "simpan" saves. The value is shown at once in textsecondary and switches to
        // orange_garis when the server confirms, so a failed request leaves the secondary colour.
        if (action.equals("simpan")) {
            sendEditNilai(id, nilai);
            view.setNilai(nilai, R.color.textsecondary);
        }
    }

    private void downloadRevisiFile(String f) {
        view.showMessage("Download File");
        // The base URL is rebuilt for each download from the stored subdomain, or "demo" when none
        // is stored; Retrofit needs the trailing slash. DownloadCallback keeps f so it can derive
        // the file name.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://" + Prefs.getString(AppKeys.SUBDOMAIN, "demo") + ".portal.example/")
                .build();

        BaseAPI downloadService = retrofit.create(BaseAPI.class);

        Call<ResponseBody> call = downloadService.downloadFile(f);
        call.enqueue(new DownloadCallback(this, f));
    }

    private void sendEditNilai(String id, String nilai) {
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                // Both "1" and "Tidak ada perubahan" count as success; an error flag, null data or
                // onError leave the view as it is.
                if (!modelCommonRespon.error) {
                    if (modelCommonRespon.data != null && (modelCommonRespon.data.equals("1")
                            || modelCommonRespon.data.equals("Tidak ada perubahan"))
                    ) {
                        view.setNilai(nilai, R.color.orange_garis);
                    }
                }

            }
        };
        // subscribeOn runs the request on the IO scheduler and observeOn delivers onNext on the
        // main thread, where the view may be touched; adding the observer to disposables lets
        // detachView cancel it.
        api.editNiali(Prefs.getString(AppKeys.TOKEN, ""), id, nilai)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    private void fetchDownloadLink(String idMedia) {
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                if (!modelCommonRespon.error) {
                    // data is the path passed to downloadFile; an empty string means there is no
                    // file and the flow stops without a message.
                    if (!modelCommonRespon.data.equals("")) {
                        downloadRevisiFile(modelCommonRespon.data);
                    }
                }


            }
        };
        api.getlinkDownloadRevisi(Prefs.getString(AppKeys.TOKEN, ""), idMedia)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);

    }

    private void openFile(Context context, String file) {
        File pdfFile = new File(file);
        if (pdfFile.exists()) {

            // A name with no dot, such as "laporan", has lastIndexOf -1, so the whole name is
            // looked up as the extension and the MIME type can be null.
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // This takes the text after the last dot. For example, "tugas.final.pdf" yields "pdf".
            String mimeType = myMime.getMimeTypeFromExtension(pdfFile.getName().substring(pdfFile.getName().lastIndexOf('.') + 1));
            PackageManager packageManager = context.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType(mimeType);
            packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.openFileWithProvider(pdfFile, mimeType);
                } else {
                    view.openFile(pdfFile, mimeType);
                }
            } catch (Exception e) {
                Log.i(getClass().toString(),e.toString());
            }

        }else{
            view.showMessage("File not Found");
        }
    }

    public void onFileReceived(Intent intent) {
        // Needs both a non-null intent and a "path" extra; anything else is ignored.
        if (intent != null && intent.getStringExtra("path") != null) {
            String file = intent.getStringExtra("path");
            openFile(BniEdupatrolWaliAplication.getInstance().getContext(), file);
        }
    }

    private void setRevisiStatus(String status) {
        DisposableObserver<ModelCommonRespon> observer = new DisposableObserver<ModelCommonRespon>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ModelCommonRespon modelCommonRespon) {
                if (!modelCommonRespon.error) {
                    if (modelCommonRespon.data != null && modelCommonRespon.data.equals("1")) {
                        // Only the two action names from onRevisiToggle change the view:
                        // activating hides the warning, checks the switch, shows "aktif" and shows
                        // the revision container, and deactivating reverses each of these.
                        if (status.equals("aktifkan-revisi")) {
                            view.setRevisiState(View.GONE, true, "aktif", View.VISIBLE);
                        } else if (status.equals("tidak-aktifkan-revisi")) {
                            view.setRevisiState(View.VISIBLE, false, "Belum Aktif", View.GONE);
                        }
                    }
                }
            }
        };
        api.setRevisi(Prefs.getString(AppKeys.TOKEN, ""), status, idMedia)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        disposables.add(observer);
    }

    public void onRevisiToggle(String action) {
        String actionDB = "";
        // Maps the dialog's "on"/"off" answer to the server's action name; any other answer
        // returns without a request.
        if (action.equals("on")) {
            actionDB = "aktifkan-revisi";
        } else if (action.equals("off")) {
            actionDB = "tidak-aktifkan-revisi";
        } else {
            return;
        }
        setRevisiStatus(actionDB);
    }

    public void onRevisiSwitched(boolean isChecked) {
        // Unchecking always asks for confirmation. For statusRevisi "1", loadMediaFromBundle sets
        // the count to 0 and showMedia checks the switch, so this callback raises the count to 1
        // without a dialog and later checks show it. For "0", the count is 1 and the switch stays
        // unchecked, so the first user check shows the dialog.
        if (!isChecked) {
            view.showEditDialog("revisioff", namaMedia);
        } else {
            // The first check comes from setting the switch when the media is shown; ignore it.
            if (skipToggleCount == 0) {
                skipToggleCount++;
            } else {
                view.showEditDialog("revision", namaMedia);
            }
        }
    }

    public void loadMediaFromBundle(Bundle data) {
        if (data != null) {
            // The media arrives as JSON under the "data" key; a missing key gives a null object,
            // and the constructor defaults are then still passed to showMedia.
            ModelBantuSiswaMedia mediaSiswa = new Gson().fromJson(data.getString("data"), ModelBantuSiswaMedia.class

            );
            if (mediaSiswa != null) {
                namaMedia = mediaSiswa.getNama();
                idMedia = mediaSiswa.getIdMediaPembelajaranSiswa();
                // Only statusRevisi "0" means inactive; any other value counts as active. The skip
                // count is chosen so that only a programmatic setChecked that really checks the
                // switch is absorbed.
                if (mediaSiswa.getStatusRevisi().equals("0")) {
                    revisiActive = false;
                    statusText = "Belum Aktif";
                    revisiVisibility = View.GONE;
                    unactiveVisibility = View.VISIBLE;
                    skipToggleCount = 1;
                } else {
                    revisiActive = true;
                    revisiVisibility = View.VISIBLE;
                    statusText = "Aktif";
                    unactiveVisibility = View.GONE;
                    skipToggleCount = 0;
                }
                // An empty file name hides the sent icon and the download button. The same test
                // below sets fileRevisi to "-", which onButtonClick uses to mean nothing was
                // uploaded.
                if (mediaSiswa.getFileRevisi().equals("")) {
                    fileStatusVisibility = View.GONE;
                    fileStatus = "Belum mengirim file";
                } else {
                    fileStatusVisibility = View.VISIBLE;
                    fileStatus = "Telah mengirim file";
                }

                if (mediaSiswa.getNilaiMedia().equals("")) {
                    nilai = "-";
                } else {
                    nilai = mediaSiswa.getNilaiMedia();
                }

                if (mediaSiswa.getFileRevisi().equals("")) {
                    fileRevisi = "-";
                    keterangan = "-";
                } else {
                    fileRevisi = mediaSiswa.getFileRevisi();
                    // keterangan is shown only when a file exists; otherwise it is "-" even if the
                    // server sent text.
                    if (mediaSiswa.getKeterangan().equals("")) {
                        keterangan = "-";
                    } else {
                        keterangan = mediaSiswa.getKeterangan();
                    }
                }

            }


            view.showMedia(
                    namaMedia, revisiActive, statusText, fileStatusVisibility,
                    fileStatus, fileRevisi, keterangan, nilai, revisiVisibility, unactiveVisibility);

        }
    }

    public void onButtonClick(int resId) {
        switch (resId) {
            case R.id.mtsr_btn_edit_nilai:
                // Both buttons depend on the "-" value that loadMediaFromBundle sets when no file
                // was uploaded.
                if (!fileRevisi.equals("-")) {
                    view.showEditNilaiDialog(idMedia);
                } else {
                    view.showMessage("Siswa Belum Upload Tugas Revisi");
                }
                break;

            case R.id.mtsr_btn_download:
                if (!fileRevisi.equals("-")) {
                    view.onDownloadRequested();
                } else {
                    view.showMessage("Siswa Belum Upload Tugas Revisi");
                }
                break;
        }
    }

    public void attachView(MediaRevisiView view) {
        // Each attach needs a new container because detachView disposes the old one, and a
        // disposed CompositeDisposable disposes anything added to it later.
        disposables = new CompositeDisposable();
        this.view = view;
        app = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = app.getApi();

    }

    public void detachView() {
        view = null;
        disposables.dispose();
    }

    public void onPermissionChecked(boolean hasStoragePermission) {
        // Below API 23, permissions are granted at install, so the link is fetched directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission) {
            view.requestStoragePermission();
        } else {
            fetchDownloadLink(idMedia);
        }
    }

    public void onPermissionGranted() {
        // Reached from onRequestPermissionsResult after the user grants the request.
        fetchDownloadLink(idMedia);
    }

    class DownloadCallback implements Callback<ResponseBody> {
        final String url;

        DownloadCallback(MediaRevisiPresenter mediaRevisiPresenter, String f) {
            url = f;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The body is written in an AsyncTask because Retrofit on Android runs onResponse on
            // the main thread.
            SaveFileTask saveFileTask = new SaveFileTask(this, response);
            saveFileTask.execute();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
        }

        class SaveFileTask extends AsyncTask<Void, Void, Void> {
            final Response<ResponseBody> response;
            final DownloadCallback downloadCallback;

            SaveFileTask(DownloadCallback callback, Response<ResponseBody> response) {
                super();
                downloadCallback = callback;
                this.response = response;
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            protected Void doInBackground(Void... voids) {
                // A body whose content type contains text/html is not saved; a missing content
                // type becomes the string "null" and passes this test.
                if (response.body() != null && !String.valueOf(response.body().contentType()).contains("text/html")) {
                    // The file name is the part after the first "/media_pembelajaran/", so
                    // "x/media_pembelajaran/tugas.pdf" gives "tugas.pdf"; a link without that
                    // segment splits into one element and nothing is saved.
                    String[] split = downloadCallback.url.split("/media_pembelajaran/");
                    if (split.length > 1) {
                        String filename = split[1];
                        if (staysInFolder("revisi", filename)) {
                            AppUtils.getInstance().saveResponseBody(
                                    response.body(), filename, "revisi");
                        }
                    }
                }
                return null;
            }

            /**
             * Both paths are resolved canonically, relative to the process working directory, and
             * a name passes only if it lands strictly inside folder. "a.pdf" passes; "../a.pdf"
             * fails, and so does an empty name, which resolves to the folder itself. An
             * IOException counts as outside.
             */
            private boolean staysInFolder(String folder, String name) {
                try {
                    File base = new File(folder).getCanonicalFile();
                    File target = new File(base, name).getCanonicalFile();
                    return target.getPath().startsWith(base.getPath() + File.separator);
                } catch (IOException e) {
                    return false;
                }
            }
        }
    }
}
