package com.quateren.androidwali.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;

/**
 * Helpers the screens share: connectivity, text checks and messages.
 */
public class AppUtils {
    private static final AppUtils INSTANCE = new AppUtils();

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return BniEdupatrolWaliAplication.getInstance().getContext();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public Snackbar showSnackbar(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    }
}
