/*
 * Shows a bottom sheet with two buttons and reports the tapped one to a registered listener as
 * "file" or "kamera", then closes itself. setupDialog inflates the content. It then reaches the
 * sheet's BottomSheetBehavior through the parent's CoordinatorLayout params, so dragging the sheet
 * fully down also dismisses the fragment. setListener must be called before a tap for the result
 * to arrive; with no listener a tap only dismisses.
 */
package com.quateren.androidwali.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quateren.androidwali.R;

public class FilePickerSheet extends BottomSheetDialogFragment {
    ImageButton cameraButton;
    ImageButton fileButton;

    /**
     * Closes the fragment once the sheet is dragged to the hidden state, so no invisible dialog
     * stays open; slide progress is ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN){
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    private FilePickerListener listener;

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.item_file_picker, null);
        dialog.setContentView(contentView);

        cameraButton = contentView.findViewById(R.id.item_file_picker_camera);
        fileButton = contentView.findViewById(R.id.item_file_picker_file);

        // super.setupDialog wraps the content in the sheet container, so the parent's
        // CoordinatorLayout params carry the BottomSheetBehavior. This cast needs that parent to
        // exist and to sit in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior){
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }

        // Each button sends its fixed string and then dismisses; the null check lets the sheet be
        // shown with no listener set.
        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onPickerResult("file");
                }
                dismiss();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onPickerResult("kamera");
                }
                dismiss();
            }
        });
    }

    public void setListener(FilePickerListener listener) {
        this.listener = listener;
    }

    public interface FilePickerListener {
        void onPickerResult(String type);
    }
}
