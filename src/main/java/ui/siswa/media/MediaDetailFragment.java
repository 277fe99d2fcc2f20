/*
 * Shows one student's submitted media task and forwards user actions to MediaDetailPresenter. On
 * view creation it injects and attaches the presenter, binds the widgets, then passes the fragment
 * arguments to bindMedia, which calls back showMediaDetail. A download click goes presenter to
 * onDownloadRequested to onPermissionChecked, and on to either a permission request or the link
 * fetch. Between onStart and onStop, local "bukafiletugas" broadcasts reach the presenter, which
 * opens the file through openFile or openFileWithProvider. The presenter is detached in
 * onDestroyView, so no view call should arrive after that.
 */
package ui.siswa.media;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.nilai.NilaiDialog;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import java.io.File;

import javax.inject.Inject;

public class MediaDetailFragment extends BaseFragment implements MediaDetailView,
        View.OnClickListener {

  TextView namaText, downloadStatusText, kirimStatusText,
      namaFileText, keteranganText, nilaiText;
  ImageView kirimIcon, downloadIcon;
  Button downloadButton, editNilaiButton;
  /**
   * Null until initPresenter injects it; every callback below relies on that having happened in
   * initViews.
   */
  @Inject MediaDetailPresenter presenter;

  /**
   * Registered only while the fragment is started, so a broadcast sent while it is stopped is not
   * seen here.
   */
  BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      presenter.onOpenFileBroadcast(intent);
    }
  };

  @Override protected int getLayoutId() {
    return R.layout.fragment_detail_siswa_media;
  }

  /**
   * Order matters: injection gives a non-null presenter, attaching gives it a view, and the
   * widgets must be bound before bindMedia calls showMediaDetail on them.
   */
  @Override protected void initViews(Bundle savedInstanceState, View view) {
    initPresenter();
    attachPresenter();
    bindViews(view);
    presenter.bindMedia(getArguments());
  }

  /**
   * Only sets text and visibility; every value, including the "-" placeholders, is prepared by the
   * presenter.
   */
  @Override public void showMediaDetail(String nama, int downloadIconVisibility,
      String downloadStatus, int kirimIconVisibility, String kirimStatus,
      String namaFile, String keterangan, String nilai, int downloadButtonVisibility) {

    namaText.setText(nama);
    downloadStatusText.setText(downloadStatus);
    downloadIcon.setVisibility(downloadIconVisibility);
    kirimIcon.setVisibility(kirimIconVisibility);
    kirimStatusText.setText(kirimStatus);
    namaFileText.setText(namaFile);
    keteranganText.setText(keterangan);
    nilaiText.setText(nilai);
    downloadButton.setVisibility(downloadButtonVisibility);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    detachPresenter();
  }

  public void detachPresenter() {
    presenter.detachView();
  }

  public void attachPresenter() {
    presenter.attachView(this);
  }

  /**
   * Builds a component with this fragment's module and fills the presenter field through inject,
   * so it must run before attachPresenter.
   */
  public void initPresenter() {
    AppComponent.builder()
        .application(BniEdupatrolWaliAplication.getInstance())
        .fragmentModule(new FragmentModule(this))
        .build()
        .inject(this);
  }

  private void bindViews(View v) {
    kirimIcon = v.findViewById(R.id.mts_im_status_kirim);
    downloadIcon = v.findViewById(R.id.mts_im_status_download);

    namaText = v.findViewById(R.id.mts_nama);
    downloadStatusText = v.findViewById(R.id.mts_download_status);
    kirimStatusText = v.findViewById(R.id.mts_kirim_status);
    namaFileText = v.findViewById(R.id.mts_nama_file);
    keteranganText = v.findViewById(R.id.mts_keterangan);
    nilaiText = v.findViewById(R.id.mts_nilai);

    downloadButton = v.findViewById(R.id.mts_btn_download);
    editNilaiButton = v.findViewById(R.id.mts_btn_edit_nilai);

    // Both buttons share onClick, which passes the view id to the presenter to tell them apart.
    editNilaiButton.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
  }

  @Override public void onStart() {
    super.onStart();
    // Only local broadcasts with this action reach downloadReceiver; the presenter then reads the
    // "path" extra from the intent.
    IntentFilter downloadFilter = new IntentFilter("bukafiletugas");
    LocalBroadcastManager.getInstance(getContext())
        .registerReceiver(downloadReceiver, downloadFilter);
  }

  @Override public void onStop() {
    super.onStop();
    LocalBroadcastManager.getInstance(getContext())
        .unregisterReceiver(downloadReceiver);
  }

  @Override public void showNilai(String nilai, int color) {
    nilaiText.setText(nilai);
    // color is a colour resource id such as R.color.textsecondary, resolved through the activity's
    // resources, so the fragment must be attached.
    nilaiText.setTextColor(getActivity().getResources().getColor(color));
  }

  @Override public void showMessage(String message) {
    AppUtils.getInstance().makeToast(getActivity(), message).show();
  }

  @Override public void onClick(View view) {
    presenter.onViewClicked(view.getId());
  }

  private boolean hasStoragePermission() {
    return ContextCompat.checkSelfPermission(getActivity(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Request code 1 must match the check in onRequestPermissionsResult, or a grant would not
   * restart the download.
   */
  @Override public void requestStoragePermission() {
    requestPermissions(
        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
        1);
  }

  /**
   * The permission state is read here and the presenter decides, since it also checks the API
   * level.
   */
  @Override public void onDownloadRequested() {
    presenter.onPermissionChecked(hasStoragePermission());
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
        Log.d("req code",""+requestCode);
    // Only a grant for request code 1 with a granted first result retries the link fetch; a denial
    // or an empty result array does nothing.
    if (requestCode == 1 && grantResults.length > 0 &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      presenter.retryFetchLink();
    }
  }

  @Override public void showEditDialog(String id) {
    final NilaiDialog dialog = new NilaiDialog(getActivity(), id);
    dialog.setListener(new NilaiDialog.NilaiListener() {
      // The dialog reports an action name plus the media id and value; the presenter acts only on
      // "simpan".
      @Override public void onAction(String action, String mediaId, String nilai) {
        presenter.onNilaiDialogResult(action, mediaId, nilai);
      }
    });
    dialog.show();
  }

  @Override public void openFile(File file, String mime) {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file), mime);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(intent);
    }catch (Exception e){
      showMessage("No Application Available to View The File");
    }
  }
  @Override
  public void openFileWithProvider(File file, String mime) {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      // The authority must match a FileProvider declared for the app, otherwise getUriForFile
      // throws and the catch shows the toast.
      Uri uri = FileProvider.getUriForFile(getActivity(), "com.quateren.androidwali.provider", file);
      intent.setDataAndType(uri, mime);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(intent);
    }catch (Exception e){
      showMessage("No Application Available to View The File");
    }
  }

  // nothing to show: the screen has its own progress views
  @Override
  public void hideLoading() {
  }

  @Override
  public void showLoading() {
  }
}
