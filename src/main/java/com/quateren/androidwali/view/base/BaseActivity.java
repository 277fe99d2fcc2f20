/*
 * Base activity that sets the layout a subclass names and then lets the subclass bind its views.
 */
package com.quateren.androidwali.view.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initViews runs, or the subclass's findViewById
        // calls would find nothing.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
