package com.quateren.androidwali.view.activity.pembayaran;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.spp.SppFragment;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.view.base.BaseActivity;
import com.quateren.androidwali.widget.CircledImageView;
import com.squareup.picasso.Picasso;

import feature.biayalain.BiayaLainFragment;

/**
 * A student's payments, opened from the class overview with the student's id, name, class and
 * photo: the SPP months first, and a button to switch to the other fees and back.
 */
public class PembayaranActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pembayaran;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.pembayaran_nama)).setText(getIntent().getStringExtra(AppKeys.studentNameKey));
        ((TextView) findViewById(R.id.pembayaran_kelas)).setText(getIntent().getStringExtra(AppKeys.studentClassKey));
        String foto = getIntent().getStringExtra(AppKeys.studentPhotoKey);
        CircledImageView photo = findViewById(R.id.pembayaran_foto);
        if (foto != null && !foto.isEmpty()) {
            Picasso.get().load(foto).error(R.drawable.img_pp).into(photo);
        } else {
            Picasso.get().load(R.drawable.img_pp).into(photo);
        }
        findViewById(R.id.pembayaran_spp).setOnClickListener(v -> show(new SppFragment()));
        findViewById(R.id.pembayaran_biaya_lain).setOnClickListener(v -> show(new BiayaLainFragment()));
        if (savedInstanceState == null) {
            show(new SppFragment());
        }
    }

    /** Shows the fragment for this student, in place of the other one. */
    private void show(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("idSiswa", getIntent().getStringExtra(AppKeys.studentIdKey));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pembayaran_container, fragment)
                .commit();
    }
}
