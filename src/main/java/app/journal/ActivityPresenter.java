/*
 * Loads the activity journal for a month and opens attached files on behalf of a JournalView.
 * refresh stores the current month under activityMonthKey, then fetches from the API when online
 * or reads the local table when offline. fetchJurnal clears the stored rows, saves the server rows
 * tagged with the month, and shows rows only by reading them back through loadLocalJurnal.
 * attachView must run first, because it creates the disposables and gets the API, and detachView
 * cancels pending requests.
 */
package app.journal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalJurnalAktifitas;
import com.quateren.androidwali.model.respon.ResponJurnalAktifitas;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ActivityPresenter {

    JournalView view;
    CompositeDisposable disposables;
    BaseAPI api;
    BniEdupatrolWaliAplication app;
    /**
     * Counts timeout retries; nothing in this class resets it, so the limit counts across every
     * fetch made by one instance.
     */
    int retryCount = 0;

    @Inject
    public ActivityPresenter(){

    }

    /**
     * Must run before fetching, since fetchJurnal uses the api and disposables set here; a fresh
     * CompositeDisposable is needed after each detach because a disposed one immediately disposes
     * anything added to it.
     */
    public void attachView(JournalView view){

        this.view = view;
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
    }

    /**
     * Broadcasts without a path extra are ignored; a valid path is opened with the application
     * context rather than the fragment's.
     */
    public void handleFileIntent(Intent intent){

        if(intent != null && intent.getStringExtra("path") != null){

            System.out.println("xxx ss path");
            openJournalFile(BniEdupatrolWaliAplication.getInstance().getContext(),intent.getStringExtra("path"));
        }
    }

    /**
     * Maps the clicked view id to a view action; ids other than the add button and the month label
     * do nothing.
     */
    public void onActionClicked(int id) {

        if(id == R.id.jurnala_add){
            view.showAddForm();
        }
        else if(id == R.id.jurnala_bulan){
            view.showMonthPicker();
        }
    }

    public void refresh(){

        // The stored month is overwritten with the current month before it is read back, so both
        // branches below load the current month.
        Prefs.putString(AppKeys.activityMonthKey,AppUtils.getInstance().getCurrentMonthNumber());
        view.showDate(AppUtils.getInstance().getCurrentDateFormatted());
        view.showMonth(AppUtils.getInstance().translateMonthNumbers(AppUtils.getInstance().getCurrentMonthNumber()));
        // Connectivity picks the source: a server fetch, which falls back to the cache itself, or
        // the cache alone.
        if(AppUtils.getInstance().isNetworkAvailable()){
            fetchJurnal(Prefs.getString(AppKeys.activityMonthKey,"1"));
        }
        else {
            loadLocalJurnal(Prefs.getString(AppKeys.activityMonthKey,"1"));
        }
    }

    private void openJournalFile(Context context,String path){

        File file = new File(path);
        // A missing file only produces a message; nothing is opened.
        if (file.exists()) {

            // Takes the part after the last dot, so "a.b.pdf" yields "pdf".
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1);
            // For a name without a dot, lastIndexOf gives -1, so the whole name, for example
            // "report", is looked up; an extension MimeTypeMap does not know yields a null type,
            // which is passed on as is.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            PackageManager packageManager = context.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType(type);
            packageManager.queryIntentActivities(testIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            try {
                // from Android N on, files are shared through the FileProvider
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    System.out.println("xxx ss n");
                    view.openFileWithProvider(file, type);
                }
                else {

                    System.out.println("xxx ss biasa");
                    view.openFileDirect(file, type);
                }

            } catch (Exception e) {
                Log.i(this.getClass().toString(), e.toString());
            }
        }
        else {
            System.out.println("xxx ss not found");
            view.showMessage("File not Found");
        }
    }

    /**
     * The request carries the stored token and the month; with observeOn the main thread, the
     * callbacks below can touch the view directly, and adding the observer to disposables lets
     * detachView cancel it.
     */
    public void fetchJurnal(final String bulan){

        view.showLoading();
        Observable<ResponJurnalAktifitas> observable = api.getJurnalAktifitas(Prefs.getString(AppKeys.tokenKey,""),bulan).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver observer = new DisposableObserver<ResponJurnalAktifitas>() {
            @Override
            public void onError(Throwable e) {

                // retry up to two times on timeout before falling back to the local data
                if (e instanceof SocketTimeoutException) {

                    // Worked case: the first timeout (count 0) and the second (count 1) each start
                    // a new request, and the third falls through to the cache; the new request
                    // starts before the counter is incremented.
                    if(retryCount < 2) {

                        fetchJurnal(bulan);
                        retryCount++;
                        return;
                    }
                }

                // Shows whatever is cached for the month; loadLocalJurnal also hides the progress
                // bar.
                view.showEmpty();
                loadLocalJurnal(bulan);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResponJurnalAktifitas jurnalAktifitas) {

                if(!jurnalAktifitas.error && jurnalAktifitas.data != null){

                    // Rows are cleared before the size check, so a valid but empty response leaves
                    // nothing cached for the month and loadLocalJurnal then shows the empty state.
                    LocalJurnalAktifitas.deleteJurnalAktifitas();
                    if(jurnalAktifitas.data.size() > 0) {

                        // Each server row is saved with the requested month, the same value
                        // loadLocalJurnal passes to getJurnalAktifitas.
                        for(int i = 0;i < jurnalAktifitas.data.size();i++)
                            new LocalJurnalAktifitas(jurnalAktifitas.data.get(i).idJurnalPegawai, jurnalAktifitas.data.get(i).tanggal, bulan, jurnalAktifitas.data.get(i).namaKegiatan, jurnalAktifitas.data.get(i).tempatKegiatan).save();
                    }

                    loadLocalJurnal(bulan);
                    view.hideLoading();
                }
                else {
                    // An error answer falls back to the cached rows, as a failed request does.
                    loadLocalJurnal(bulan);
                }
            }
        };
        observable.subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * A null or empty result shows the empty container, otherwise the list; the progress bar is
     * hidden in both cases.
     */
    private void loadLocalJurnal(String bulan) {

        List<LocalJurnalAktifitas> list = LocalJurnalAktifitas.getJurnalAktifitas(bulan);

        if(list != null && list.size() > 0)
            view.showJournalList(list);
        else
            view.showLoadError();

        view.hideLoading();
    }

    /**
     * After this, attachView must run again before any fetch, since the disposed container cannot
     * hold new requests.
     */
    public void detachView(){

        view = null;
        disposables.dispose();
    }
}
