/*
 * Bottom-anchored dialog for entering a value for itemId. Save reports ("simpan", itemId, trimmed
 * text) to the listener and closes. A blank or whitespace-only entry leaves it open and reports
 * nothing. Cancel reports ("batal", itemId, "") and closes. setListener must be called before any
 * click, since listener is used without a null check. onCreate sets the layout, then the window,
 * then binds the buttons.
 */
package app.nilai;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.quateren.androidwali.R;

public class NilaiDialog extends Dialog implements android.view.View.OnClickListener {

    Button saveButton;
    Button cancelButton;
    EditText valueInput;
    String itemId = "";
    NilaiListener listener;


    public NilaiDialog(@NonNull Activity activity,String itemId) {
        super(activity);
        this.itemId = itemId;
    }

    private void bindViews() {
        valueInput = findViewById(R.id.dn_nilai);

        saveButton = findViewById(R.id.dn_simpan);
        cancelButton = findViewById(R.id.dn_batal);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public void setListener(NilaiListener listener) {
        this.listener = listener;
    }


    /**
     * Input "  12 " is reported as "12". Returning early skips dismiss, so the user can keep
     * typing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dn_simpan) {
            if (!valueInput.getText().toString().trim().equals(""))
                listener.onAction("simpan", itemId, valueInput.getText().toString().trim());
            else return;
        } else
            listener.onAction("batal", itemId, "");
        dismiss();

    }


    /**
     * requestWindowFeature must come before setContentView, or Android throws. With a transparent
     * background only the layout's own shapes show. The window sits at the bottom, full width and
     * as tall as its content, and the screen behind is not dimmed. bindViews must follow
     * setContentView so findViewById finds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nilai);

        // fully transparent white
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        bindViews();
    }

    /**
     * The action is "simpan" or "batal", and the value is empty on cancel.
     */
    public interface NilaiListener {
        void onAction(String action, String itemId, String value);
    }
}
