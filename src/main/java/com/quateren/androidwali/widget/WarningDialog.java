/*
 * Shows one of several fixed warnings chosen by a type string and reports the tapped button to a
 * listener as an action string. onCreate sets the title and message and shows either a yes/no pair
 * or a single submit button. onClick turns the button and type into "update", "logout", "service",
 * "no" or an empty string, then dismisses. The type is set at construction and read by both
 * methods.
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quateren.androidwali.R;

public class WarningDialog extends Dialog implements View.OnClickListener {
    /**
     * Matched with contains for "update", so "update#urgent" counts as an update type. The other
     * types need an exact match, except "service", which ignores case.
     */
    private String type;
    private Button submitYesButton;
    private Button submitNoButton;
    private TextView messageText;
    private TextView titleText;
    private Button submitButton;
    private WarningListener listener;

    public WarningDialog(Activity owner, String type) {
        super(owner);
        this.type = type;
    }

    public void setListener(WarningListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Yes sends "update" for update types and "logout" for "logoutSiswa". No sends "no" for
        // both of those types. For other types these two buttons send nothing, and the dialog is
        // dismissed after any click.
        switch (view.getId()) {
            case R.id.dwarning_submit_yes:
                if (type.contains("update")) {
                    if (listener != null) {
                        listener.onWarningAction("update");
                    }
                } else if (type.equals("logoutSiswa")) {
                    if (listener != null) {
                        listener.onWarningAction("logout");
                    }
                }
                break;
            case R.id.dwarning_submit_no:
                if (type.contains("update")) {
                    if (listener != null) {
                        listener.onWarningAction("no");
                    }
                }
                else if (type.equals("logoutSiswa")) {
                    if (listener != null) {
                        listener.onWarningAction("no");
                    }
                }
                break;
            // The single button sends "update" or "service" for those types and an empty action
            // for every other type, such as "delete", "nomenu" or "lokasi".
            case R.id.dwarning_submit:
                if (type.contains("update") && listener != null) {
                    listener.onWarningAction("update");
                } else if (type.equalsIgnoreCase("service") && listener != null) {
                    listener.onWarningAction("service");
                } else {
                    listener.onWarningAction("");
                }
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        submitYesButton = findViewById(R.id.dwarning_submit_yes);
        submitNoButton = findViewById(R.id.dwarning_submit_no);
        messageText = findViewById(R.id.dwarning_isi);
        titleText = findViewById(R.id.dwarning_judul);
        submitButton = findViewById(R.id.dwarning_submit);

        // Update types carry a mode after '#'. "urgent" shows only the single button, so the
        // update cannot be declined, while any other mode shows Update and No. A plain "update"
        // with no '#' part throws ArrayIndexOutOfBoundsException here.
        if (type.contains("update")) {
            messageText.setText("Versi terbaru telah tersedia, mohon update aplikasi Anda.");
            titleText.setText("Pemberitahuan Update");

            // type is "update#<mode>"
            String[] updateType = type.split("#");
            if (updateType[1].equals("urgent")) {
                submitYesButton.setVisibility(View.GONE);
                submitNoButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitYesButton.setVisibility(View.VISIBLE);
                submitYesButton.setText("Update");
                submitNoButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
        }
        else if (type.equalsIgnoreCase("service")) {
            messageText.setText("Mohon update google play service milik anda.");
            titleText.setText("Pemberitahuan");

            submitYesButton.setVisibility(View.GONE);
            submitNoButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
        else if (type.equals( "delete")) {
            messageText.setText("Mohon maaf, Account anda telah keluar dari aplikasi karena alasan keamanan. Silahkan masuk kembali");
            titleText.setText("Pemberitahuan");

            submitYesButton.setVisibility(View.GONE);
            submitNoButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }

        else if (type.equals( "logoutSiswa")) {
            titleText.setText("Log Out");
            messageText.setText("Apakah anda ini keluar aplikasi?");

            submitYesButton.setVisibility(View.VISIBLE);
            submitYesButton.setText("Logout");
            submitNoButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }
        else if (type.equals( "nomenu")) {
            titleText.setText("Pemberitahuan");
            messageText.setText("Menu tidak terdaftar dalam paket");

            submitYesButton.setVisibility(View.GONE);
            submitYesButton.setText("Logout");
            submitNoButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
        else if (type.equals("lokasi")){
            titleText.setText("Pemberitahuan");
            messageText.setText("Diperlukan izin mengakses lokasi");

            submitYesButton.setVisibility(View.GONE);
            submitNoButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }

        // All three buttons get this listener whatever the type; hidden ones simply cannot be
        // tapped. A type not matched above keeps the layout's default texts and button visibility.
        submitYesButton.setOnClickListener(this);
        submitNoButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    public interface WarningListener {
        void onWarningAction(String action);
    }
}
