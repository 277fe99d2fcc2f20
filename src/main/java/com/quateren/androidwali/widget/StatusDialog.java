/*
 * Dialog fragment that shows a status message either as an error or as a success. newInstance
 * stores the flag and the text in the fragment arguments, and onCreateDialog reads them back and
 * styles a card: error colour with a triangle icon, or success colour with a check icon and white
 * text. An optional listener is told when the fragment's view is destroyed.
 */
package com.quateren.androidwali.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.cardview.widget.CardView;

import com.quateren.androidwali.R;

public class StatusDialog extends AppCompatDialogFragment {
    private ImageView statusImage;
    private TextView statusText;
    private String status;
    private Listener listener = null;
    private boolean error;

    public static StatusDialog newInstance(boolean error, String status) {
        StatusDialog dialog = new StatusDialog();
        // Arguments are kept by the framework across recreation, unlike constructor parameters,
        // which is why the values go through the Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putBoolean("error", error);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view is destroyed when the dialog is dismissed, so this hook serves as the dismissal
        // callback.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments, status stays null and error stays false, so the dialog shows empty
        // text with the success style.
        if (bundle != null) {
            error = bundle.getBoolean("error");
            status = bundle.getString("status");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the AlertDialog supplies its own container when the view
        // is set.
        View v = getActivity().getLayoutInflater().inflate(R.layout.alret_presensi, null);
        statusText = v.findViewById(R.id.text_status);
        statusText.setText(status);
        CardView cardView = v.findViewById(R.id.card_alert);
        statusImage = v.findViewById(R.id.image_status);
        if (error) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.alert_error));
            statusImage.setImageResource(R.drawable.ic_alert_triangle);
        } else {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.alert_succes));
            statusImage.setImageResource(R.drawable.ic_check_circle);
            // Only the success style changes the text colour; the error style keeps the colour set
            // in the layout.
            statusText.setTextColor(getResources().getColor(R.color.white));
        }
        builder.setView(v);

        Dialog dialog = builder.create();
        // Making the window transparent leaves just the card visible, without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onDismissed();
    }


}
