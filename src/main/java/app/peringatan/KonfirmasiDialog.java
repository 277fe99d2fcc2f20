/*
 * Confirmation dialog whose message and confirm label depend on type. "revision" asks to enable
 * revision of itemName, and "revisioff" asks to disable it. Any other type asks to delete a file
 * and shows a warning note. Confirm sends the listener "on", "off" or "hapus" to match the type
 * and closes. Cancel closes without calling the listener. type must not be null, since equals is
 * called on it.
 */
package app.peringatan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quateren.androidwali.R;

public class KonfirmasiDialog extends Dialog implements android.view.View.OnClickListener {

    TextView contentText, noteText;
    Button saveButton;
    Button cancelButton;
    String itemName;
    String type;
    KonfirmasiListener listener;


    public KonfirmasiDialog(@NonNull Activity activity, String type, String itemName) {
        super(activity);
        this.type = type;
        this.itemName = itemName;
    }

    /**
     * Only the two revision types are matched exactly; any other value, including misspellings,
     * gets the delete text and the visible note.
     */
    private void setupMessage(String type, String itemName) {
        if (type.equals("revision")) {
            contentText.setText("Apakah Anda yakin akan mengaktifkan revisi " + itemName + "? ");
            noteText.setVisibility(View.GONE);
            saveButton.setText("Aktifkan");
        } else if (type.equals("revisioff")) {
            noteText.setVisibility(View.GONE);
            contentText.setText("Apakah Anda yakin akan menonaktifkan revisi " + itemName + "? ");
            saveButton.setText("Non-Aktifkan");
        } else {
            contentText.setText("Apakah Anda yakin akan menghapus file ini?");
            noteText.setVisibility(View.VISIBLE);
            noteText.setText("Menghapus media ini dapat menyebabkan hilangnya data media pembelajaran siswa juga!");
            saveButton.setText("Hapus");
        }
    }

    private void bindViews() {
        noteText = findViewById(R.id.dp_keterangna);
        contentText = findViewById(R.id.dp_isi);

        saveButton = findViewById(R.id.dp_simpan);
        cancelButton = findViewById(R.id.dp_batal);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(KonfirmasiListener listener) {
        this.listener = listener;
    }

    /**
     * Only the two buttons have this listener, so the default branch only returns and leaves the
     * dialog open. Cancel breaks to the shared dismiss without a callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dp_simpan:
                if (type.equals("revision"))
                    listener.onAction("on");
                else if (type.equals("revisioff"))
                    listener.onAction("off");
                else listener.onAction("hapus");
                break;
            case R.id.dp_batal:
                break;
            default:
                return;
        }
        dismiss();

    }


    /**
     * setupMessage runs after bindViews because it writes into the bound text views and the
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_peringatan);

        // fully transparent white
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        bindViews();
        setupMessage(type, itemName);
    }

    /**
     * actionName is "on", "off" or "hapus"; cancelling never calls it.
     */
    public interface KonfirmasiListener {
        void onAction(String actionName);
    }
}
