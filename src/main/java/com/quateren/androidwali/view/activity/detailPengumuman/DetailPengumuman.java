package com.quateren.androidwali.view.activity.detailPengumuman;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalDetailPengumuman;
import com.quateren.androidwali.model.local.LocalListPengumuman;
import com.quateren.androidwali.model.respon.ModelResponDetailPengumuman;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseActivity;
import com.quateren.androidwali.widget.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows one announcement from pengumuman/detail/{id}, cached in LocalDetailPengumuman. An
 * announcement the server no longer has is dropped from the list, which result 12345 refreshes.
 */
public class DetailPengumuman extends BaseActivity {

    TextView titleText, dateText, bodyText, attachmentText;
    ProgressBar progressBar;
    String idPengumuman;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_pengumuman;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleText = findViewById(R.id.detail_pengumuman_judul);
        dateText = findViewById(R.id.detail_pengumuman_waktu);
        bodyText = findViewById(R.id.detail_pengumuman_isi);
        attachmentText = findViewById(R.id.detail_pengumuman_lampiran);
        progressBar = findViewById(R.id.detail_pengumuman_progres);
        idPengumuman = getIntent().getStringExtra(AppKeys.announcementIdKey);

        LocalDetailPengumuman cached = LocalDetailPengumuman.findByselected(idPengumuman);
        if (cached != null) {
            showDetail(cached);
        }
        if (AppUtils.getInstance().isOnline()) {
            fetchDetail();
        } else if (cached == null) {
            AppUtils.getInstance().makeToast(this, getString(R.string.no_internet)).show();
        }
    }

    private void fetchDetail() {
        progressBar.setVisibility(View.VISIBLE);
        disposables.add(BniEdupatrolWaliAplication.getInstance().getApi()
                .getDetailPengumuman(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), idPengumuman)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<ModelResponDetailPengumuman>() {
                    @Override
                    public void onNext(ModelResponDetailPengumuman respon) {
                        progressBar.setVisibility(View.GONE);
                        if (!respon.error && respon.data != null && respon.data.size() > 0) {
                            ModelResponDetailPengumuman.Data data = respon.data.get(0);
                            LocalDetailPengumuman.deleteDetail();
                            LocalDetailPengumuman detail = new LocalDetailPengumuman(data.idPengumuman, data.judul,
                                    data.isi, data.lampiran, data.waktu, data.waktu2);
                            detail.save();
                            showDetail(detail);
                        } else {
                            LocalListPengumuman.deletePengumumanById(idPengumuman);
                            setResult(12345);
                            AppUtils.getInstance().makeToast(DetailPengumuman.this, respon.errorMessage).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        AppUtils.getInstance().makeToast(DetailPengumuman.this, "Terjadi Kesalahan").show();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void showDetail(LocalDetailPengumuman detail) {
        titleText.setText(detail.judul);
        dateText.setText(detail.waktu);
        bodyText.setText(detail.isi);
        boolean hasAttachment = AppUtils.getInstance().isNotBlank(detail.lampiran);
        attachmentText.setVisibility(hasAttachment ? View.VISIBLE : View.GONE);
        attachmentText.setText(hasAttachment ? detail.lampiran : "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
