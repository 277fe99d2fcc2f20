package com.quateren.androidwali.view.activity.createPengumuman;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.model.local.LocalListKepada;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseActivity;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.KepadaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.adapter.AttachmentAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Writes an announcement: title, text, recipients picked in KepadaDialog and attached files. Send
 * returns to the list at once (result 5555); the post goes on after, and its outcome reaches the
 * list as the "BARU" broadcast.
 */
public class CreatePengumuman extends BaseActivity implements View.OnClickListener, ItemLongClickListener {

    static final String SOURCE = "pengumuman";
    static final int PICK_FILE = 666;

    EditText titleField, bodyField;
    TextView recipientText, attachButton, sendButton;
    RecyclerView attachmentRecycler;
    List<LocalFileAttachment> attachments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_pengumuman;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleField = findViewById(R.id.create_pengumuman_judul);
        bodyField = findViewById(R.id.create_pengumuman_isi);
        recipientText = findViewById(R.id.create_pengumuman_kepada);
        attachButton = findViewById(R.id.create_pengumuman_lampiran);
        sendButton = findViewById(R.id.create_pengumuman_kirim);
        attachmentRecycler = findViewById(R.id.create_pengumuman_recycler);
        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this));

        // a new announcement starts with no recipients and no files
        LocalListKepada.deleteAllListKepada();
        LocalFileAttachment.deleteallSection(SOURCE);
        showAttachments();

        recipientText.setOnClickListener(this);
        attachButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_pengumuman_kepada) {
            KepadaDialog dialog = new KepadaDialog(this);
            dialog.setListener(new KepadaDialog.OnKepadaSelectedListener() {
                @Override
                public void onSelect(String kepada) {
                    recipientText.setText(kepada.equals("ok") ? LocalListKepada.findByaktifAllKelas().size() + " kelas, "
                            + LocalListKepada.findByaktifAllSiswa().size() + " siswa" : getString(R.string.pengumuman_pilih_kepada));
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.create_pengumuman_lampiran) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, PICK_FILE);
        } else if (view.getId() == R.id.create_pengumuman_kirim) {
            send(titleField.getText().toString().trim(), bodyField.getText().toString().trim());
        }
    }

    private void send(String judul, String isi) {
        if (judul.isEmpty()) {
            AppUtils.getInstance().makeToast(this, "Judul Kosong").show();
        } else if (isi.isEmpty()) {
            AppUtils.getInstance().makeToast(this, "Isi Kosong").show();
        } else if (LocalListKepada.findByaktifAll().isEmpty()) {
            AppUtils.getInstance().makeToast(this, "Penerima Kosong").show();
        } else if (!AppUtils.getInstance().isOnline()) {
            AppUtils.getInstance().makeToast(this, getString(R.string.no_internet)).show();
        } else {
            MediaType text = MediaType.parse("text/plain");
            List<RequestBody> nis = new ArrayList<>();
            for (LocalListKepada siswa : LocalListKepada.findByaktifAllSiswa()) {
                nis.add(RequestBody.create(text, siswa.getIdKepada()));
            }
            List<RequestBody> kelas = new ArrayList<>();
            for (LocalListKepada k : LocalListKepada.findByaktifAllKelas()) {
                kelas.add(RequestBody.create(text, k.getIdKepada()));
            }
            List<MultipartBody.Part> files = new ArrayList<>();
            for (LocalFileAttachment file : attachments) {
                files.add(MultipartBody.Part.createFormData("lampiran[]", file.getNama(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(file.getPath()))));
            }
            BniEdupatrolWaliAplication.getInstance().getApi()
                    .tambahPengumuman(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey),
                            RequestBody.create(text, judul), RequestBody.create(text, isi), files, nis, kelas)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<ModelCommonRespon>() {
                        @Override
                        public void onNext(ModelCommonRespon respon) {
                            announce(Boolean.FALSE.equals(respon.error) ? "pengumumanBaru" : "pengumumangagal");
                        }

                        @Override
                        public void onError(Throwable e) {
                            announce("pengumumangagal");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            setResult(5555);
            finish();
        }
    }

    /** Tells the announcement list how the post went. */
    private static void announce(String outcome) {
        LocalBroadcastManager.getInstance(BniEdupatrolWaliAplication.getInstance().getContext())
                .sendBroadcast(new Intent("BARU").putExtra(AppKeys.loadNewKey, outcome));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                attach(data.getData());
            } catch (IOException e) {
                AppUtils.getInstance().makeToast(this, "Gagal membaca file").show();
            }
        }
    }

    /** Copies the picked file into the app's "Image" or "Document" folder and lists it. */
    private void attach(Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            cursor.close();
        }
        String type = getContentResolver().getType(uri);
        boolean image = type != null ? type.startsWith("image/") : name.toLowerCase().matches(".*\\.(jpe?g|png|gif)");
        File folder = new File(getFilesDir(), image ? "Image" : "Document");
        folder.mkdirs();
        File copy = new File(folder, name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        new LocalFileAttachment(name, String.valueOf((copy.length() + 1023) / 1024), copy.getAbsolutePath(), SOURCE).save();
        showAttachments();
    }

    private void showAttachments() {
        attachments = LocalFileAttachment.getAllAttachment(SOURCE);
        AttachmentAdapter adapter = new AttachmentAdapter(this, attachments);
        adapter.setOnAttachmentClickListener(this);
        attachmentRecycler.setAdapter(adapter);
    }

    /** The close icon of an attachment removes it. */
    @Override
    public void onItemLongClick(int position, View view) {
        LocalFileAttachment.deletebyId(attachments.get(position).getId());
        showAttachments();
    }
}
