package app.media.list;

import android.os.Bundle;

import com.activeandroid.Cache;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.MediaListBantu;
import com.quateren.androidwali.model.respon.ResponMediaList;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import j.a.g_2;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Loads the media list for a from/to date range and an optional id, then tells the view which
 * state to show. The last filter is kept in preferences under "filterdari", "filterke" and
 * "filterid", so it survives a reload.
 */
public class MediaListPresenter {

    private BniEdupatrolWaliAplication app;
    private BaseAPI api;
    private j.a.n.a disposables;
    private MediaListView view;
    List<MediaListBantu> mediaList;
    private int retryCount = 0;

    @Inject
    public MediaListPresenter() {

    }

    /**
     * dari and ke are "yyyy-MM-dd" strings, and id may be empty. The stored token is read on every
     * call.
     */
    private void loadMediaList(final String dari, final String ke, final String id) {
        view.showProgress();
        j.a.n.a compositeDisposable =
                disposables;
        g_2<ResponMediaList> request = api.getMediaList(i.c.a.a.a.d(AppKeys.TOKEN, ""), dari, ke, id)
                .d(j.a.m.b.a.a())
                .i(j.a.t.a.a());
        j.a.r.a<ResponMediaList> observer = new j.a.r.a<ResponMediaList>() {
            @Override
            public void b(Throwable e){

                view.hideProgress();

                if (e instanceof SocketTimeoutException){
                    // retry at most twice on timeout before reporting the network error
                    if (retryCount<2){
                        retryCount++;
                        // A retry shows progress again itself. Returning here skips the empty
                        // state, so the list is not blanked between attempts.
                        loadMediaList(dari, ke, id);
                        return;
                    } else {
                        view.showErrorDialog("Harap Perikasa Jaringan Internet Anda");
                    }
                } else {
                    view.hideLoading();
                }

                // Every failure that is not retried ends in the empty state, whatever its cause.
                view.showEmptyState();
            }

            @Override
            public void c() {

            }

            @Override
            public void d(ResponMediaList t){

                // A response with error set, or with no data, is treated as a failure. An empty
                // data list is not a failure: it gives the empty state without a message.
                if (!t.error && t.data!=null) {

                    // Replaced on each success. onItemClick indexes into this list, so the
                    // positions must match the adapter built from it.
                    MediaListPresenter.this.mediaList = new ArrayList<>();
                    for (int i = 0; i < t.data.size(); i++) {
                        MediaListPresenter.this.mediaList.add(
                                new MediaListBantu(
                                        t.data.get(i).idMediaPembelajaran,
                                        t.data.get(i).idSubTerkait,
                                        t.data.get(i).judul,
                                        t.data.get(i).tanggal,
                                        t.data.get(i).kategori,
                                        t.data.get(i).tanggalPengumpulan,
                                        t.data.get(i).waktuPengumpulan,
                                        t.data.get(i).keterangan,
                                        t.data.get(i).statusPublish,
                                        t.data.get(i).file,
                                        t.data.get(i).namaMapel,
                                        t.data.get(i).namaKelas,
                                        t.data.get(i).namaGuru,
                                        t.data.get(i).totalSiswa,
                                        t.data.get(i).siswaUpload
                                )
                        );
                    }

                    if (mediaList.size()>0){
                        view.showMediaList(mediaList);
                    } else {
                        view.showEmptyState();
                    }

                } else {
                    view.showErrorDialog("message");
                    view.showEmptyState();
                }

                view.hideProgress();

            }
        };
        request.j(observer);
        compositeDisposable.c(observer);
    }

    /**
     * position indexes mediaList, so it must be a row of the most recent successful load. Any tipe
     * other than "siswa" opens the add/edit screen with that row's fields.
     */
    public void onItemClick(String tipe, int image, int position) {

        if (tipe.equals("siswa")){
            view.showSiswaMediaList(mediaList.get(position).getIdMediaPembelajaran());
        } else {
            view.showMediaAdd(
                    mediaList.get(position).getJudul(),
                    mediaList.get(position).getIdSubTerkait(),
                    mediaList.get(position).getKeterangan(),
                    mediaList.get(position).getKategori(),
                    mediaList.get(position).getWaktuPengumpulan(),
                    mediaList.get(position).getTanggalPengumpulan(),
                    mediaList.get(position).getTanggal(),
                    mediaList.get(position).getFile(),
                    mediaList.get(position).getIdMediaPembelajaran(),
                    mediaList.get(position).getStatusPublish(),
                    mediaList.get(position).getNamaKelas(),
                    mediaList.get(position).getNamaMapel()
            );
        }

    }

    public void onFilterClick(int id) {
        if (id==R.id.mdl_kontainer_filter){
            view.showFilterDialog();
        }
    }

    /**
     * extra may be null, which loads like a non-"add" bundle. A non-null bundle must contain
     * "tipe", or equals throws.
     */
    public void loadData(Bundle extra) {
        String date;

        //cek argumen
        if (extra!=null) {

            if (extra.getString("tipe").equals("add")){

                //tambah media
                view.showMediaAddFragment();

            } else {

                //set title date
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date strDate = new Date();
                date = dateFormat.format(strDate);
                view.setTitle(AppUtils.getInstance().formatDate(date));

                //get date now
                SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String currentTime = timeformat.format(new Date());
                // Keeps the year and month and sets the day to 01. For example, "YYYY-MM-DD"
                // becomes "YYYY-MM-01", so the default range runs from the first of the month to
                // today.
                String monthFirstDay = currentTime.split("-")[0]+"-"+currentTime.split("-")[1]+"-01";

                view.showProgress();

                String f_dari = i.c.a.a.a.d("filterdari", "");
                // A saved filter start replaces the month start. An empty string means no saved
                // value.
                if (!f_dari.equals("")){
                    monthFirstDay = i.c.a.a.a.d("filterdari", "");
                }
                String f_ke = i.c.a.a.a.d("filterke", "");
                if (!f_ke.equals("")){
                    currentTime = i.c.a.a.a.d("filterke", "");
                }
                // Defaults to empty, so the request is sent without a specific id when no filter
                // is saved.
                String f_id = "";
                String f_id_ = i.c.a.a.a.d("filterid", "");
                if (!f_id_.equals("")){
                    f_id = i.c.a.a.a.d("filterid", "");
                }

                loadMediaList(monthFirstDay, currentTime, f_id);

            }

        } else {

            //set title date
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = new Date();
            date = dateFormat.format(strDate);
            view.setTitle(AppUtils.getInstance().formatDate(date));

            //get date now
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentTime = timeformat.format(new Date());
            String monthFirstDay = currentTime.split("-")[0]+"-"+currentTime.split("-")[1]+"-01";

            view.showProgress();

            String f_dari = i.c.a.a.a.d("filterdari", "");
            if (!f_dari.equals("")){
                monthFirstDay = i.c.a.a.a.d("filterdari", "");
            }
            String f_ke = i.c.a.a.a.d("filterke", "");
            if (!f_ke.equals("")){
                currentTime = i.c.a.a.a.d("filterke", "");
            }
            String f_id = "";
            String f_id_ = i.c.a.a.a.d("filterid", "");
            if (!f_id_.equals("")){
                f_id = i.c.a.a.a.d("filterid", "");
            }

            loadMediaList(monthFirstDay, currentTime, f_id);

        }

    }

    public void onFilterResult(String result, String dari, String ke, String id) {

        // Only "ok" saves the filter and reloads. Any other result leaves both the saved filter
        // and the list unchanged.
        if (result.equals("ok")){

            i.c.a.a.a.h("filterdari", dari);
            i.c.a.a.a.h("filterke", ke);
            i.c.a.a.a.h("filterid", id);

            loadMediaList(dari, ke, id);

        }

    }

    public void attachView(final MediaListView v) {
        this.view = v;
        // A new container is made on every attach, because detachView disposes the old one. A
        // disposed container cannot take new subscriptions.
        disposables = new j.a.n.a();
        app = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = app.getApi();
    }

    public void detachView() {
        // After this, any view call from a response still in flight would fail. Disposing the
        // container afterwards cancels those responses.
        this.view = null;
        disposables.d();
    }

}
