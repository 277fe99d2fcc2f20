/*
 * Shows a borderless dialog with one text message passed in at construction. The layout and text
 * are set in onCreate, so the message is applied on first show, and changing the field after that
 * does not update the displayed text.
 */
package com.quateren.androidwali.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quateren.androidwali.R;

public class LoadingDialog extends Dialog {
    TextView loadingText;
    String message;

    public LoadingDialog(Activity owner, String message) {
        super(owner);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        loadingText = findViewById(R.id.loading_text);

        loadingText.setText(message);
    }
}
