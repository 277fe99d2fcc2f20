/*
 * Android fragment that shows one student's revision submission for a media item and hands every
 * user action to MediaRevisiPresenter, which answers through the MediaRevisiView methods.
 * initViews injects the presenter, attaches this fragment, binds the views, then passes the
 * fragment arguments to the presenter, which fills the screen through showMedia. For a download,
 * this fragment checks the permission and the presenter fetches and saves the file. Opening a
 * saved file starts from a local broadcast received between onStart and onStop. The presenter
 * holds this fragment from attachPresenter until onDestroyView.
 */
package siswa.media.revisi;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.nilai.NilaiDialog;
import app.peringatan.KonfirmasiDialog;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import java.io.File;

import javax.inject.Inject;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MediaRevisiFragment extends BaseFragment implements MediaRevisiView,
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {


    /**
     * Set by initInjection through the generated members injector; it is null until initViews
     * runs.
     */
    @Inject
    MediaRevisiPresenter presenter;

    TextView namaTextView;
    TextView kirimStatusTextView;
    TextView namaFileTextView;
    TextView keteranganTextView;
    TextView nilaiTextView;
    TextView statusRevisiTextView;

    ImageView imStatusKirim;

    Button btnDownload;
    Button btnEditNilai;

    Switch switchRevisi;

    ConstraintLayout kontainerRevisiPeringatan;
    ConstraintLayout kontainerRevisi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_revisi_siswa;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        // Order matters: injection sets presenter, and attachPresenter gives it this view plus its
        // API and disposables. bindViews must come before loadMediaFromBundle because that call
        // ends in showMedia writing into the bound views.
        initInjection();
        attachPresenter();
        bindViews(root);
        presenter.loadMediaFromBundle(getArguments());

    }

    @Override
    public void onDownloadRequested() {
        // Only the check happens here; the presenter either asks for the permission (API 23 and
        // up) or goes straight to fetching the download link.
        boolean storage = hasStoragePermission();
        presenter.onPermissionChecked(storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("req code", Integer.toString(requestCode));
        if (requestCode == 1) {
            // Only the first result is read because the request asks for a single permission; a
            // denial does nothing, so no download starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onPermissionGranted();
            }
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestStoragePermission() {
        // Request code 1 has to stay in sync with the check in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void bindViews(View root) {
        imStatusKirim = root.findViewById(R.id.mtsr_im_status_kirim);
        statusRevisiTextView = root.findViewById(R.id.mtsr_status_revisi);
        kontainerRevisi = root.findViewById(R.id.mtrs_kontainer_revisi);
        switchRevisi = root.findViewById(R.id.mtsr_switch_revisi);
        namaTextView = root.findViewById(R.id.mtsr_nama);
        kontainerRevisiPeringatan = root.findViewById(R.id.mtrs_kontainer_revisi_peringantan);
        kirimStatusTextView = root.findViewById(R.id.mtsr_kirim_status);
        namaFileTextView = root.findViewById(R.id.mtsr_nama_file);
        keteranganTextView = root.findViewById(R.id.mtsr_keterangan);
        nilaiTextView = root.findViewById(R.id.mtsr_nilai);
        btnDownload = root.findViewById(R.id.mtsr_btn_download);
        btnEditNilai = root.findViewById(R.id.mtsr_btn_edit_nilai);

        // The listener is set before loadMediaFromBundle, so the setChecked inside showMedia also
        // fires onCheckedChanged; the presenter's skipToggleCount absorbs that programmatic check.
        switchRevisi.setOnCheckedChangeListener(this);

        btnEditNilai.setOnClickListener(this);
        btnDownload.setOnClickListener(this);

    }

    @Override
    public void showEditNilaiDialog(String id) {
        // The dialog reports an action, the id it was built with and the entered value; the
        // presenter acts only on the "simpan" action.
        NilaiDialog dialog = new NilaiDialog(getActivity(), id);
        dialog.setListener(new NilaiDialog.NilaiListener() {
            @Override
            public void onAction(String action, String id, String nilai) {
                presenter.onEditNilaiConfirmed(action, id, nilai);
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onRevisiSwitched(isChecked);
    }

    @Override
    public void onClick(View v) {
        presenter.onButtonClick(v.getId());
    }

    @Override
    public void showMedia(String namaMedia, boolean revisiActive, String statusText, int fileStatusVisibility, String fileStatus, String fileRevisi, String keterangan, String nilai, int revisiVisibility, int unactiveVisibility) {
        namaTextView.setText(namaMedia);
        switchRevisi.setChecked(revisiActive);
        statusRevisiTextView.setText(statusText);
        imStatusKirim.setVisibility(fileStatusVisibility);
        kirimStatusTextView.setText(fileStatus);
        namaFileTextView.setText(fileRevisi);
        keteranganTextView.setText(keterangan);
        nilaiTextView.setText(nilai);
        kontainerRevisi.setVisibility(revisiVisibility);
        kontainerRevisiPeringatan.setVisibility(unactiveVisibility);
        btnDownload.setVisibility(fileStatusVisibility);

    }

    @Override
    public void setNilai(String nilai, int color) {
        nilaiTextView.setText(nilai);
        // color is a color resource id, not an ARGB value; it is resolved through the context, so
        // the fragment must be attached.
        nilaiTextView.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    public void setRevisiState(int unactiveVisibility, boolean revisiActive, String statusText, int revisiVisibility) {
        kontainerRevisiPeringatan.setVisibility(unactiveVisibility);
        switchRevisi.setChecked(revisiActive);
        statusRevisiTextView.setText(statusText);
        kontainerRevisi.setVisibility(revisiVisibility);
    }

    @Override
    public void openFileWithProvider(File f, String mime) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(getContext(),
                    "com.quateren.androidwali.provider", f);
            intent.setDataAndType(uri, mime);
            // setFlags replaces all flags, so it must come before the addFlags calls or it would
            // wipe them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } catch (Exception ex) {
            showMessage("No Application Available to View The File");
        }

    }

    @Override
    public void openFile(File f, String mime) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, mime);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } catch (Exception ex) {
            showMessage("No Application Available to View The File");
        }
    }

    /**
     * Passes each received intent to the presenter, which reads its "path" extra and opens that
     * file.
     */
    BroadcastReceiver fileOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onFileReceived(intent);
        }
    };

    @Override
    public void showEditDialog(String action, String nama) {
        // The dialog's answer goes to onRevisiToggle, which sends a server request only for "on"
        // and "off".
        KonfirmasiDialog kd = new KonfirmasiDialog(getActivity(), action, nama);
        kd.setListener(new KonfirmasiDialog.KonfirmasiListener() {
            @Override
            public void onAction(String action) {
                presenter.onRevisiToggle(action);
            }
        });
        kd.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only from onStart to onStop, so broadcasts with this action
        // sent while the fragment is stopped do not reach it.
        IntentFilter intentFilter = new IntentFilter("bukafilerevisi");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(fileOpenReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fileOpenReceiver);
    }

    @Override
    public void onDestroyView() {
        // This only calls detachPresenter. After this point the view is
        // null in the presenter.
        super.onDestroyView();
        // After this the presenter's disposables are disposed, so pending requests no longer call
        // back into the view.
        detachPresenter();
    }

    /**
     * Builds a new AppComponent from the application singleton and a FragmentModule bound to this
     * fragment, then injects the presenter field.
     */
    public void initInjection() {
        AppComponent.AppComponentBuilder appComponentBuilder = AppComponent.builder();
        appComponentBuilder.application(BniEdupatrolWaliAplication.getInstance());
        appComponentBuilder.fragmentModule(new FragmentModule(this));
        appComponentBuilder.build().inject(this);
    }

    @Override
    public void showMessage(String message) {
        AppUtils.getInstance().makeToast(getContext(), message).show();
    }

    public void attachPresenter() {
        // attachView also creates a fresh CompositeDisposable and takes the API from the
        // application, so it must come before any presenter call that sends a request.
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    // nothing to show: the screen has its own progress views
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }
}
