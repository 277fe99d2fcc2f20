/*
 * Loads media items for a date range and hands them to a MediaListView, and handles row taps and
 * filter choices. loadData works out the range: from the first day of the current month to today,
 * unless saved filter values replace either bound. loadMediaList calls the API off the main
 * thread, turns the response into MediaListBantu objects and keeps them in mediaList, which
 * onItemClick later reads by index. attachView must run before any load, because it sets the view,
 * the API and the disposable container. detachView disposes all pending requests.
 */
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

import io.reactivex.Observable;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MediaListPresenter {

    private BniEdupatrolWaliAplication app;
    private BaseAPI api;
    private CompositeDisposable disposables;
    private MediaListView view;
    List<MediaListBantu> mediaList;
    /**
     * Counts timeout retries. The field is shared by every load of this presenter instance.
     */
    private int retryCount = 0;

    @Inject
    public MediaListPresenter() {

    }

    private void loadMediaList(final String dari, final String ke, final String id) {
        // The request is made on the io scheduler and its results arrive on the main thread, so
        // the observer may touch the view directly.
        view.showProgress();
        // The saved token is read on every call; it defaults to an empty string when none is
        // stored.
        Observable<ResponMediaList> request = api.getMediaList(Prefs.getString(AppKeys.TOKEN, ""), dari, ke, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<ResponMediaList> observer = new DisposableObserver<ResponMediaList>() {
            @Override
            public void onError(Throwable e){

                view.hideProgress();

                // On a timeout with retries left, the method returns before showEmptyState, so the
                // list area stays as it was while the request is repeated.
                if (e instanceof SocketTimeoutException){
                    // retry at most twice on timeout before reporting the network error
                    if (retryCount<2){
                        retryCount++;
                        loadMediaList(dari, ke, id);
                        return;
                    } else {
                        view.showErrorDialog("Harap Perikasa Jaringan Internet Anda");
                    }
                } else {
                    // Errors other than timeouts show no message; they fall through to the empty
                    // state.
                    view.hideLoading();
                }

                view.showEmptyState();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResponMediaList t){

                // Sends a response to the list only if its error flag is false and its data is not
                // null; otherwise the user gets a toast and the empty state.
                if (!t.error && t.data!=null) {

                    // The list is rebuilt from scratch, so row positions in a later onItemClick
                    // match the list that was last shown.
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

                    // A successful response with no items shows the empty state rather than an
                    // empty list.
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
        // The observer is added to disposables so that detachView can cancel it.
        request.subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * The third parameter is used as the index into mediaList; the first selects the screen, where
     * "siswa" opens the student list and any other value opens the edit form.
     */
    public void onItemClick(String tipe, int image, int position) {

        if (tipe.equals("siswa")){
            view.showSiswaMediaList(mediaList.get(position).getIdMediaPembelajaran());
        } else {
            // The fields are mapped by position: idSubTerkait goes in as idmapel, waktuPengumpulan
            // as waktu, tanggalPengumpulan as deadline and tanggal as tgl.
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
     * A non-null bundle must carry a "tipe" string. The value "add" opens the add form and loads
     * nothing; any other value, like a null bundle, runs the load below.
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
                // Keeps the year and month and sets the day to 01, so the default range runs from
                // the first day of this month to today.
                String monthFirstDay = currentTime.split("-")[0]+"-"+currentTime.split("-")[1]+"-01";

                view.showProgress();

                // A non-empty saved "filterdari" replaces the start date and a non-empty
                // "filterke" replaces the end date; each bound is checked separately.
                String f_dari = Prefs.getString("filterdari", "");
                if (!f_dari.equals("")){
                    monthFirstDay = Prefs.getString("filterdari", "");
                }
                String f_ke = Prefs.getString("filterke", "");
                if (!f_ke.equals("")){
                    currentTime = Prefs.getString("filterke", "");
                }
                String f_id = "";
                String f_id_ = Prefs.getString("filterid", "");
                if (!f_id_.equals("")){
                    f_id = Prefs.getString("filterid", "");
                }

                // showProgress has already been called above; loadMediaList calls it again before
                // the request.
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

            String f_dari = Prefs.getString("filterdari", "");
            if (!f_dari.equals("")){
                monthFirstDay = Prefs.getString("filterdari", "");
            }
            String f_ke = Prefs.getString("filterke", "");
            if (!f_ke.equals("")){
                currentTime = Prefs.getString("filterke", "");
            }
            String f_id = "";
            String f_id_ = Prefs.getString("filterid", "");
            if (!f_id_.equals("")){
                f_id = Prefs.getString("filterid", "");
            }

            loadMediaList(monthFirstDay, currentTime, f_id);

        }

    }

    /**
     * Only the result "ok" saves the three values and reloads. Because they are saved, loadData
     * uses them again the next time the screen is built.
     */
    public void onFilterResult(String result, String dari, String ke, String id) {

        if (result.equals("ok")){

            Prefs.putString("filterdari", dari);
            Prefs.putString("filterke", ke);
            Prefs.putString("filterid", id);

            loadMediaList(dari, ke, id);

        }

    }

    public void attachView(final MediaListView v) {
        this.view = v;
        // A new container is made on every attach, because the one disposed in detachView cannot
        // be reused.
        disposables = new CompositeDisposable();
        // The API comes from the application object, found through ActiveAndroid's cached context.
        app = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = app.getApi();
    }

    /**
     * Must follow attachView; otherwise disposables is still null.
     */
    public void detachView() {
        this.view = null;
        disposables.dispose();
    }

}
