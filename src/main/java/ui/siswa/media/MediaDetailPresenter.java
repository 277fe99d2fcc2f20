/*
 * Holds the state of one media submission screen and mediates between the view, the API and the
 * file download. bindMedia turns the JSON "data" argument into display strings and visibilities,
 * and fileTugas then gates both buttons. A download goes onPermissionChecked, then
 * fetchDownloadLink, then downloadTugasFile, whose Retrofit call is answered by DownloadCallback;
 * the saved file is later opened from a broadcast path. attachView must come first, because it
 * creates compositeDisposable and apiService, which later calls use.
 */
package ui.siswa.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.activeandroid.Cache;
import com.google.gson.Gson;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelBantuSiswaMedia;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MediaDetailPresenter {

  /**
   * mediaId starts empty; the other strings stay null until bindMedia runs with a bundle, and
   * onViewClicked reads fileTugas, so it depends on that having happened.
   */
  String mediaId = "",
      statusDownload,
      statusKirim,
      nilaiLabel,
      fileTugas,
      keterangan;

  int statusDownloadVisibility = View.VISIBLE,
      kirimIconVisibility = View.VISIBLE,
      downloadButtonVisibility = View.VISIBLE;

  BaseAPI apiService;
  MediaDetailView view;
  @Inject public MediaDetailPresenter() {

  }

  BniEdupatrolWaliAplication application;
  CompositeDisposable compositeDisposable;

  public void attachView(MediaDetailView view) {
    compositeDisposable = new CompositeDisposable();
    this.view = view;
    application = BniEdupatrolWaliAplication.from(Cache.getContext());
    apiService = application.getApi();
  }

  /**
   * Calls must not reach view after this; only subscriptions in compositeDisposable are cleared,
   * the Retrofit download enqueued in downloadTugasFile is not.
   */
  public void detachView() {
    view = null;
    compositeDisposable.clear();
  }

  public void bindMedia(Bundle bundle) {
    if (bundle != null) {
      // The getters compared with equals below must return non-null strings; a null value throws
      // NullPointerException here.
      ModelBantuSiswaMedia modelBantuSiswaMedia = new Gson()
          .fromJson(bundle.getString("data"), ModelBantuSiswaMedia.class);

      mediaId = modelBantuSiswaMedia.getIdMediaPembelajaranSiswa();

      // A status of "0" hides the download icon; any other value shows it.
      if (modelBantuSiswaMedia.getStatusKirimGuru().equals("0")) {
        statusDownload = "Belum mendownload file";
        statusDownloadVisibility = View.GONE;

      } else {
        statusDownload = "Sudah mendownload file";
        statusDownloadVisibility = View.VISIBLE;
      }

      // An empty file name hides both the sent icon and the download button. For example, "" gives
      // "Belum mengirim file" and fileTugas "-".
      if (modelBantuSiswaMedia.getFileTugas().equals("")) {
        statusKirim = "Belum mengirim file";
        kirimIconVisibility = View.GONE;
        downloadButtonVisibility = View.GONE;
      } else {
        statusKirim = "Telah mengirim file";
        kirimIconVisibility = View.VISIBLE;
        downloadButtonVisibility = View.VISIBLE;
      }

      if(modelBantuSiswaMedia.getNilaiMedia().equals("")){
        nilaiLabel = "-";
      }else{
        nilaiLabel = modelBantuSiswaMedia.getNilaiMedia();
      }

      if (modelBantuSiswaMedia.getFileTugas().equals("")){
        fileTugas = "-";
      }else{
        fileTugas = modelBantuSiswaMedia.getFileTugas();
      }

      if(modelBantuSiswaMedia.getKeterangan().equals("")){
        keterangan = "-";
      }else{
        keterangan = modelBantuSiswaMedia.getKeterangan();
      }

      view.showMediaDetail(modelBantuSiswaMedia.getNama(),
          statusDownloadVisibility, statusDownload,
          kirimIconVisibility, statusKirim,
          fileTugas, keterangan, nilaiLabel,
          downloadButtonVisibility);
    }
  }

  /**
   * Both buttons need a submitted file; while fileTugas is "-" they only show a message. Ids other
   * than these two are ignored.
   */
  public void onViewClicked(int id) {
    switch (id) {
      case R.id.mts_btn_download:
        if(!fileTugas.equals("-")) {
          view.onDownloadRequested();
        }else{
          view.showMessage("Siswa Belum Upload Tugas");
        }
        break;
      case R.id.mts_btn_edit_nilai:
        if(!fileTugas.equals("-")) {
          view.showEditDialog(mediaId);
        }else{
          view.showMessage("Siswa Belum Upload Tugas");
        }
        break;
    }
  }

  public void onPermissionChecked(boolean hasStoragePermission) {
    // Runtime permission is asked for only from API 23; older releases fetch the link directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission) {
      view.requestStoragePermission();
    } else {
      fetchDownloadLink(mediaId);
    }
  }

  /**
   * The value is shown at once in textsecondary; submitNilai recolours it orange_garis only if the
   * server accepts, so a failed save keeps the first colour.
   */
  public void onNilaiDialogResult(String action, String mediaId, String nilai) {
    if (action.equals("simpan")) {
      submitNilai(mediaId, nilai);
      view.showNilai(nilai, R.color.textsecondary);
    }
  }

  public void onOpenFileBroadcast(Intent intent) {
    // An intent without a "path" extra is ignored.
    if (intent != null && intent.getStringExtra("path") != null) {
      openDownloadedFile(BniEdupatrolWaliAplication.getInstance().getContext(),
          intent.getStringExtra("path"));
    }
  }

  public void retryFetchLink() {
    fetchDownloadLink(mediaId);
  }

  /**
   * observeOn the main thread lets onNext call the view. Only a non-error response with non-empty
   * data starts the download.
   */
  private void fetchDownloadLink(String mediaId) {
    compositeDisposable.add(apiService.getlinkDownload(
        Prefs.getString(AppKeys.tokenKey, ""), mediaId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(new DisposableObserver<ModelCommonRespon>() {
          @Override public void onNext(ModelCommonRespon modelCommonRespon) {
            if (!modelCommonRespon.error) {
              if (!modelCommonRespon.data.equals("")) {
                downloadTugasFile(modelCommonRespon.data);
              }
            }
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        }));
  }

  private void downloadTugasFile(String link) {
    view.showMessage("Download File");
    // The host comes from the stored school key, or "demo" when none is stored. The link is also
    // given to DownloadCallback so the saved name can be taken from it.
    BaseAPI retrofitInterface = new Retrofit.Builder()
        .baseUrl("https://" + Prefs.getString(AppKeys.schoolKey, "demo") + ".school.example/")
        .build().create(BaseAPI.class);
    Call<ResponseBody> request = retrofitInterface.downloadFile(link);
    request.enqueue(new DownloadCallback(this, link));
  }

  private void openDownloadedFile(Context context, String url) {
    File file = new File(url);
    if (file.exists()) {
      MimeTypeMap mime = MimeTypeMap.getSingleton();
      String fileName = file.getName();
      // The extension is the text after the last dot, for example "laporan.pdf" gives "pdf". A
      // name with no dot uses the whole name, and an unknown extension gives a null type.
      final String type = mime.getMimeTypeFromExtension(
          fileName.substring(fileName.lastIndexOf('.') + 1));
      final PackageManager packageManager = context.getPackageManager();
      final Intent intent = new Intent(Intent.ACTION_VIEW);

      intent.setType(type);
      // the result is not used
      packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          view.openFileWithProvider(file, type);
        }else{
          view.openFile(file, type);
        }
      } catch (Exception e) {
        Log.i(getClass().toString(), e.toString());
      }
    } else {
      view.showMessage("File not Found");
    }
  }

  private void submitNilai(String mediaId, final String nilai) {
    compositeDisposable.add(apiService.editNiali(
        Prefs.getString(AppKeys.tokenKey, ""), mediaId, nilai)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(new DisposableObserver<ModelCommonRespon>() {
          @Override public void onNext(ModelCommonRespon response) {
            if (!response.error) {
              // Either "1" or "Tidak ada perubahan" counts as a successful save; anything else
              // leaves the colour unchanged.
              if (response.data != null && (response.data.equals("1") || response.data.equals(
                  "Tidak ada perubahan"))) {
                view.showNilai(nilai, R.color.orange_garis);
              }
            }
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        }));
  }
}
