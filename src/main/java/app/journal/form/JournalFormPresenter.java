/*
 * Keeps the journal form's state and sends it to the server. attachView must run before any other
 * call, because it creates the disposable container and fetches the API that both save paths use.
 * readArguments picks add or edit mode, the pickers store date and time through setDate and
 * setTime, and save checks the fields and sends an add or an edit request with the stored login
 * token. Replies arrive on the main thread and either close the form or show a failure message,
 * and a socket timeout re-sends the same request a limited number of times.
 */
package app.journal.form;

import android.os.Bundle;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.respon.ModelCommonRespon;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;

import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import javax.inject.Inject;
import io.reactivex.observers.DisposableObserver;

public class JournalFormPresenter {

    JournalFormView view;
    BniEdupatrolWaliAplication app;
    BaseAPI api;
    CompositeDisposable disposables;

    /**
     * date and time start empty so save can tell whether the pickers have run. mode stays null
     * until readArguments sets it.
     */
    String date = "", time = "", mode, journalId = "";

    /**
     * addJournal and editJournal share this count, so the timeout retry limit covers both of them
     * together.
     */
    int retryCount = 0;


    @Inject
    public JournalFormPresenter() {

    }

    public void attachView(JournalFormView view) {
        this.view = view;
        disposables = new CompositeDisposable();
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();

    }

    public void onViewClick(int id) {
        // Ids other than the save button and the date field are ignored.
        if (id == R.id.adja_simpan) {
            view.submitForm();
        } else if (id==R.id.adja_tanggal){
            view.showDatePicker();
        }
    }

   public void detachView() {
        this.view = null;
        // Disposing the container drops pending requests, so their callbacks no longer call into
        // the null view.
        this.disposables.dispose();
    }

    public void readArguments(Bundle bundle) {
        // Edit mode is chosen only when a bundle exists and its "tipe" is "edit". Any other value
        // leads to add mode.
        if (bundle != null && bundle.getString("tipe").equals("edit")) {
            mode = "edit";
            journalId = bundle.getString("id");
            String dateAndTime = bundle.getString("tgljam");
            // "tgljam" must hold a date and a time split by one space. For example "X 10:30" gives
            // date X and time "10:30". These seed the values save reads, so an edit with no
            // changes can still be saved.
            date=dateAndTime.split(" ")[0];
            time=dateAndTime.split(" ")[1];
            // An empty "tempat" is shown as the default place "Sekolah", the same default the add
            // form gets.
            view.fillForm(bundle.getString("tgljam"), bundle.getString("aktifitas"),
                    (!bundle.getString("tempat").equals("") ? bundle.getString("tempat") : "Sekolah"));
        } else {
            //default formDialog -> Tambah/add formDialog
            mode = "add";
            view.fillForm("", "", "Sekolah");
        }
    }


    public void save(String activity, String place) {
        // Checks run in the order date, time, place, activity, and only the first empty one is
        // reported. The parameters arrive as activity, then place.
        if (date.equals("")) view.showMessage("Tanggal Kosong");
        else if (time.equals("")) view.showMessage("Jam Kosong");
        else if (place.equals("")) view.showMessage("Tempat input Kosong");
        else if (activity.equals("")) view.showMessage("Aktifitas Kosong");
        else if (mode.equals("add")) {
            // Date and time are joined with one space, the same form readArguments splits.
            addJournal(date+" "+time, activity, place);

        } else {
            editJournal(journalId,date+" "+time,activity,place);

        }
    }

    private void addJournal(final String when,final String what,final String where){

        view.showProgress();
        // The token comes from stored preferences, with an empty default. The call runs on the IO
        // scheduler and its results arrive on the main thread, where the view can be touched.
        disposables.add(api.postJurnalAktifiats(Prefs.getString(AppKeys.tokenKey, ""), when, what, where)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<ModelCommonRespon>(){

                    @Override
                    public void onNext(ModelCommonRespon respon) {
                        // Success is shown only when error is false and data equals "1"; any other
                        // reply hides the progress bar and says the save failed.
                        if(!respon.error) {
                            if(respon.data.equals("1")) {
                                view.onSaveSuccess();
                                return;
                            }
                        }
                        view.hideProgress();
                        view.showMessage("Gagal input");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a socket timeout is retried. While retryCount is 0 or 1 the request
                        // is sent again, so at most two extra tries happen, and the progress bar
                        // stays up between them. Every other error ends with the failure message.
                        if(e instanceof SocketTimeoutException){
                            if (retryCount<2){
                                // The new request joins the same container, so detachView cancels
                                // retries too.
                                addJournal(when,what,where);
                                ++retryCount;
                            }else {
                                view.hideProgress();
                                view.showMessage("Gagal input");
                            }
                        }else {
                            view.hideProgress();
                            view.showMessage("Gagal input");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void editJournal(final String id, final String when, final String what, final String where) {
        view.showProgress();
        disposables.add(api.editJurnalAktifiats(Prefs.getString(AppKeys.tokenKey, ""), id, when, what, where
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<ModelCommonRespon>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ModelCommonRespon respon) {
                        // Uses the same success rule as addJournal: error must be false and data
                        // must equal "1".
                        if (!respon.error) {
                            if (respon.data.equals("1")) {
                                view.onSaveSuccess();
                                return;
                            }
                        }
                        view.hideProgress();
                        view.showMessage("Gagal edit");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same timeout rule as addJournal and draws on the shared
                        // retryCount.
                        if (e instanceof SocketTimeoutException) {
                            if (retryCount < 2) {
                                editJournal(id, when, what, where);
                                ++retryCount;
                            } else {
                                view.hideProgress();
                                view.showMessage("Gagal edit");
                            }
                        } else {
                            view.hideProgress();
                            view.showMessage("Gagal edit");
                        }
                    }

                }));

    }

    public void setDate(String date) {
        this.date = date;
        // Picking a date always leads straight into the time picker.
        view.showTimePicker();
    }
    public void setTime(String time) {
        this.time = time;
        // The date field shows the joined value, but save reads date and time from this
        // presenter's fields, not from the text.
        view.showDate(this.date+" "+time);
    }


}
