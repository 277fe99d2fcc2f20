/*
 * Attendance-choice dialog that offers a first option, permit, sick, alpha and cancel, and reports
 * the tapped choice as a status string. The constructors capture the current status and,
 * optionally, id, date and note. onCreate turns status into the first option's action and label.
 * onClick maps the tapped view to a status and passes it, with the captured id, date and note, to
 * one listener before closing. A listener has to be set before the user taps, otherwise the choice
 * is dropped and the dialog simply closes.
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quateren.androidwali.R;
import com.squareup.picasso.Picasso;

public class AbsenDialog extends Dialog implements android.view.View.OnClickListener {

    TextView textPresent, textSick, textPermit, textCancel, textAlpha;
    ImageView iconSick, iconPermit, iconPresent, iconAlpha;
    String id;
    /**
     * Set only in onCreate: "masuk" when status is "belum" (any case), otherwise "hapus"; null
     * before the dialog is created.
     */
    String action;
    String date;
    String note;
    /**
     * Must be non-null, because onCreate calls equalsIgnoreCase on it.
     */
    String status;
    /**
     * At most one listener fires per click, checked in the order simple, detail, full, so when
     * several are set only the first non-null one is notified.
     */
    private OnFullSelectedListener fullListener;
    private OnDetailSelectedListener detailListener;
    private OnSimpleSelectedListener simpleListener;

    /**
     * id, date and note stay null with this constructor, so a detail or full listener would
     * receive nulls for them.
     */
    public AbsenDialog(Activity a, String status) {
        super(a);
        this.status = status;
    }
    /**
     * note stays null here, so a full listener gets a null note.
     */
    public AbsenDialog(Activity a, String status, String id, String date) {
        super(a);
        this.status = status;
        this.date = date;
        this.id = id;
    }
    public AbsenDialog(FragmentActivity a, String status, String id, String date, String note) {
        super(a);
        this.status = status;
        this.date = date;
        this.id = id;
        this.note = note;
    }
    public void setSimpleListener(OnSimpleSelectedListener listener) {
        this.simpleListener = listener;
    }
    public void setDetailListener(OnDetailSelectedListener listener) {
        this.detailListener = listener;
    }
    public void setFullListener(OnFullSelectedListener listener) {
        this.fullListener = listener;
    }

    @Override
    public void onClick(View v) {
        String selected;
        switch (v.getId()) {
            // Each option has a text and an icon view; both ids share one case so tapping either
            // gives the same result.
            case R.id.dialog_absen_masuk:
            case R.id.dialog_absen_icon_masuk:
                // The first option sends the action chosen in onCreate; for example, status
                // "Belum" sends "masuk", and status "sudah" sends "hapus".
                selected = action;
                if (simpleListener != null) {
                    simpleListener.onSelected(selected);
                } else if (detailListener != null) {
                    detailListener.onSelected(id, date, action);
                } else if (fullListener != null) {
                    fullListener.onSelected(id, date,  action, note);
                }
                break;
            case R.id.dialog_absen_izin:
            case R.id.dialog_absen_icon_izin:
                selected = "izin";
                if (simpleListener != null) {
                    simpleListener.onSelected(selected);
                } else if (detailListener != null) {
                    detailListener.onSelected(id, date, selected);
                } else if (fullListener != null) {
                    fullListener.onSelected(id, date, selected, note);
                }
                break;
            case R.id.dialog_absen_sakit:
            case R.id.dialog_absen_icon_sakit:
                selected = "sakit";
                if (simpleListener != null) {
                    simpleListener.onSelected(selected);
                } else if (detailListener != null) {
                    detailListener.onSelected(id, date, selected);
                } else if (fullListener != null) {
                    fullListener.onSelected(id, date, selected, note);
                }
                break;
            case R.id.dialog_absen_alpha:
            case R.id.dialog_absen_icon_alpha:
                selected = "alpha";
                if (simpleListener != null) {
                    simpleListener.onSelected(selected);
                } else if (detailListener != null) {
                    detailListener.onSelected(id, date, selected);
                } else if (fullListener != null) {
                    fullListener.onSelected(id, date, selected, note);
                }
                break;
            case R.id.dialog_absen_cancel:
                selected = "cancel";
                // Cancel sends empty strings instead of id, date and note, so receivers recognise
                // it by the "cancel" status alone.
                if (simpleListener != null) {
                    simpleListener.onSelected(selected);
                } else if (detailListener != null) {
                    detailListener.onSelected("", "", "cancel");
                } else if (fullListener != null) {
                 fullListener.onSelected("", "", "cancel", "");
                }
                break;
            default:
                // A click from any other view returns early, so the dialog stays open.
                return;
        }

        // Every handled option, cancel included, closes the dialog after its listener has run.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_absen);
        // Alpha 0x00 makes the window background fully transparent, so only the inflated layout is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        iconPresent = findViewById(R.id.dialog_absen_icon_masuk);
        iconPermit = findViewById(R.id.dialog_absen_icon_izin);
        iconSick = findViewById(R.id.dialog_absen_icon_sakit);
        textPresent = findViewById(R.id.dialog_absen_masuk);
        textSick = findViewById(R.id.dialog_absen_sakit);
        textPermit = findViewById(R.id.dialog_absen_izin);
        textAlpha = findViewById(R.id.dialog_absen_alpha);
        iconAlpha = findViewById(R.id.dialog_absen_icon_alpha);
        textCancel = findViewById(R.id.dialog_absen_cancel);
        // Only the first option changes with status: its label, its icon and the action it sends.
        if (status.equalsIgnoreCase("belum")) {
            action = "masuk";
            Picasso.get().load(R.drawable.ic_masuk).into(iconPresent);
            textPresent.setText("Masuk");
        } else {
            action = "hapus";
            Picasso.get().load(R.drawable.ic_hapus_absen).into(iconPresent);
            textPresent.setText("Hapus");
        }

        // Text and icon of every option share this click handler; the cancel text has no icon.
        textPermit.setOnClickListener(this);
        textSick.setOnClickListener(this);
        textPresent.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        textAlpha.setOnClickListener(this);
        iconPermit.setOnClickListener(this);
        iconPresent.setOnClickListener(this);
        iconSick.setOnClickListener(this);
        iconAlpha.setOnClickListener(this);
    }

    /**
     * Receives only the status string.
     */
    public interface OnSimpleSelectedListener {
        void onSelected(String status);
    }
    /**
     * Receives the id and date given to the constructor along with the status.
     */
    public interface OnDetailSelectedListener {
        void onSelected(String idSiswa, String date, String status);
    }
    /**
     * Adds the constructor's note; keterangan carries it.
     */
    public interface OnFullSelectedListener {
        void onSelected(String idSiswa, String date,  String status, String keterangan);
    }
}
