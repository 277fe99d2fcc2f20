/*
 * Loads the journal days for a month and tells the view how many week pages to show and which week
 * and day to select. loadJurnalForDate first checks the local LocalHariJurnal store for the
 * current month. Otherwise it calls loadJurnal, which fetches the days with RxJava, saves them in
 * groups of six per week and marks today. The presenter also turns header clicks into pickers and
 * filter codes into labels, and opens the file named in a broadcast intent. attachView must run
 * before any load, because it sets the view and creates the disposable container; detachView
 * clears both.
 */
package app.jurnal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.activeandroid.Cache;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.model.respon.ResponTanggalJurnal;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class JurnalPresenter {

    /**
     * Set in attachView and null after detachView; every callback into the view expects it to be
     * set.
     */
    JurnalView view;

    BniEdupatrolWaliAplication application;
    BaseAPI api;
    /**
     * A new container is made in each attachView and disposed in detachView. RxJava disposes at
     * once any observer added to a container that is already disposed.
     */
    CompositeDisposable disposables;

    /**
     * Lets a timed-out request be repeated once before the view shows an error; it goes back to 0
     * when that error is shown.
     */
    int retryCount = 0;

    @Inject
    public JurnalPresenter() {

    }


    private void loadJurnal(String bulanTahun) {
        // The application and API are looked up again on every load, from the ActiveAndroid Cache
        // context.
        application = BniEdupatrolWaliAplication.from(Cache.getContext());
        api = application.getApi();
        DisposableObserver<ResponTanggalJurnal> observer = new DisposableObserver<ResponTanggalJurnal>() {
            @Override
            public void onError(Throwable e) {
                // Only a timeout is retried, and only while the network is available. The retry
                // goes through loadJurnalForDate, so the month padding and the local-store check
                // run again.
                if (e instanceof SocketTimeoutException) {
                    if (retryCount == 0 && AppUtils.getInstance().isNetworkAvailable()) {
                        retryCount = retryCount + 1;
                        loadJurnalForDate(bulanTahun);

                    } else {
                        view.showError();
                        retryCount = 0;
                    }
                } else {
                    view.showError();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResponTanggalJurnal jurnals) {

                if (!jurnals.error && jurnals.data != null) {

                    // Removes all stored days, not only this month's, before the new list is
                    // saved.
                    LocalHariJurnal.deleteAllHariJurnal();

                    // If today is not in the list, week 1 and day 0 are selected.
                    int selectedweek =1;
                    int selectedDay = 0;

                    int indexDay = 0;

                    int weekCount =1;

                    // The two branches save the same way; the only difference is that weekCount
                    // grows after saving, so the sixth day belongs to the week it closes. With 14
                    // days, indices 0 to 5 are week 1, 6 to 11 are week 2, and 12 and 13 are week
                    // 3. selectedDay is the index in the whole month list.
                    for (int i=0; i<jurnals.data.size(); i++){

                        // every sixth day closes a week page
                        if ((i+1)%6 == 0){

                            if (AppUtils.getInstance().isToday(jurnals.data.get(i).tanggal)){

                                selectedDay = indexDay;
                                selectedweek = weekCount;
                                // "ok" marks today's entry and "no" marks every other day.
                                LocalHariJurnal localHariJurnal = new LocalHariJurnal(bulanTahun,String.valueOf(weekCount),jurnals.data.get(i).hari,jurnals.data.get(i).tanggal,"ok");
                                localHariJurnal.save();

                            }else {

                                LocalHariJurnal localHariJurnal = new LocalHariJurnal(bulanTahun,String.valueOf(weekCount),jurnals.data.get(i).hari,jurnals.data.get(i).tanggal,"no");
                                localHariJurnal.save();

                            }

                            weekCount++;

                        }else {

                            if (AppUtils.getInstance().isToday(jurnals.data.get(i).tanggal)){

                                selectedDay = indexDay;
                                selectedweek = weekCount;


                                LocalHariJurnal localHariJurnal = new LocalHariJurnal(bulanTahun,String.valueOf(weekCount),jurnals.data.get(i).hari,jurnals.data.get(i).tanggal,"ok");
                                localHariJurnal.save();

                            }else {

                                LocalHariJurnal localHariJurnal = new LocalHariJurnal(bulanTahun,String.valueOf(weekCount),jurnals.data.get(i).hari,jurnals.data.get(i).tanggal,"no");
                                localHariJurnal.save();

                            }

                        }

                        indexDay++;
                    }


                    // The page count is the size of the list read back from the store for this
                    // month, not weekCount.
                    view.showDayPages(bulanTahun,LocalHariJurnal.getListHariTanpaMingguan(bulanTahun).size(),selectedweek,selectedDay);

                } else {
                    // A response with an error flag or no data disposes only this request; the
                    // shared container stays usable for later months.
                    dispose();
                }
            }
        };
        // The token comes from Prefs and is empty if none is stored. The request runs on the io
        // scheduler and delivers results on the main thread.
        api.getJuranlHari(Prefs.getString(AppKeys.tokenKey, ""), bulanTahun)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        // Adding the observer to the container lets detachView cancel a request that is still
        // running.
        disposables.add(observer);
    }


    private void openFile(Context context, String filePath) {

        File file = new File(filePath);

        // A missing file only produces a message; no viewer is started.
        if (file.exists()) {
            // Takes the text after the last dot as extension: "a.b.pdf" yields "pdf", and a name
            // without a dot gives the whole name, which has no type.
            String mimType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1));

            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType(mimType);
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    System.out.println("xxx ss n");
                    view.openFileWithProvider(file, mimType);
                } else {
                    System.out.println("xxx ss biasa");
                    view.openFileDirect(file, mimType);
                }
            } catch (Exception e) {
                // Exceptions from the view calls are only logged and never reach the user.
                Log.i(this.getClass().toString(), e.toString());
            }

        } else {
            System.out.println("xxx ss not found");
            view.showMessage("File not Found");
        }

    }


    /**
     * Compares against the two header layout ids; any other id does nothing.
     */
    public void handleClick(int resId) {
        if (resId == R.id.penjadwalan_atas_kanan) {
            view.showMonthPicker();
        } else if (resId == R.id.penjadwalan_atas_kiri) {
            view.showFilterPicker();
        }
    }

    public void loadHeader() {

        // Resets the stored month to the current month before loading it, which replaces any
        // earlier pick. The titles are then chosen from the stored filter, which defaults to
        // "mapel".
        Prefs.putString(AppKeys.selectedMapelMonthKey, AppUtils.getInstance().getCurrentMonthNumber());
        loadJurnalForDate(AppUtils.getInstance().getCurrentMonthNumber());

        if (Prefs.getString(AppKeys.scheduleFilterKey, "mapel").equals("mapel")) {
            view.showTitles(AppUtils.getInstance().getCurrentMonthName(), "Mata Pelajaran");
        } else {
            view.showTitles(AppUtils.getInstance().getCurrentMonthName(), "Jam Pelajaran");
        }
    }


    public void onIntentReceived(Intent intent) {
        if (intent != null && intent.getStringExtra("path") != null) {
            // Only intents carrying a non-null "path" extra are handled.
            openFile(BniEdupatrolWaliAplication.getInstance().getContext(), intent.getStringExtra("path"));
        }

    }

    public void loadJurnalForDate(String monthCode) {


            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            // Pads one-character codes, so "3" becomes "03" and can match the month part of
            // today's yyyy-MM-dd string.
            if(monthCode.length()==1){
                monthCode="0"+monthCode;
            }

            // the current month is shown from the stored days when today is already stored
            if(monthCode.equals(today.split("-")[1])){
                // The store is used only when it holds an entry whose date equals today's string;
                // in every other case the days are fetched again.
                LocalHariJurnal localHariJurnal = LocalHariJurnal.isAdaTanggal(today);
                if (localHariJurnal != null && localHariJurnal.getTanggal()!=null) {
                    if (localHariJurnal.getTanggal().equals(today)) {

                        LocalHariJurnal.editAktif();
                        LocalHariJurnal.setAktifkan(today);



                        LocalHariJurnal countTanggal = LocalHariJurnal.getSelectedDay(monthCode);

                        // If the store has no selected day with a week id, nothing is shown and no
                        // request is made.
                        if (countTanggal!=null && countTanggal.getIdMinggu()!=null){
                            // Day of month minus one, so day 15 gives index 14; the week comes
                            // from the stored entry's week id.
                            int hari = Integer.parseInt(today.split("-")[2])-1;
                            int minggu = Integer.parseInt(countTanggal.getIdMinggu());

                            view.showDayPages(monthCode,LocalHariJurnal.getListHariTanpaMingguan(monthCode).size(),minggu,hari);
                        }

                    } else {
                        loadJurnal(monthCode);
                    }
                } else {
                    loadJurnal(monthCode);
                }
            }else {
                loadJurnal(monthCode);
            }



    }

    public void attachView(JurnalView view) {
        // A new container here lets a presenter that was detached and then attached again start
        // new requests.
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void detachView() {
        this.view = null;
        // Cancels requests still in flight, so their callbacks do not reach the cleared view.
        disposables.dispose();
    }

    public void updateFilterLabel(String filter) {
        // "mapel" gives the subject label and any other value gives the lesson-hour label; filter
        // must not be null.
        if (filter.equals("mapel")) {
            view.showFilter("Mata Pelajaran");
        } else {
            view.showFilter("Jam Pelajaran");
        }
    }
}
