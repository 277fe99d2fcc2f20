/*
 * Keeps a local table of chat summaries in step with the server and tells a ChatListView what to
 * show. loadMessages picks the path: clear the table, filter by search, open a detail, run a full
 * reload through loadChatList, or run an incremental update through updateChatList. Both fetches
 * subscribe on the io scheduler, deliver on the main thread, and write rows through ActiveAndroid
 * before rendering. attachView must come before any call that touches the view or starts a
 * request, because it creates the CompositeDisposable and sets the view; detachView nulls the view
 * and disposes pending work.
 */
package app.chat.list;

import android.content.Intent;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.quateren.androidwali.model.local.LocalListPesan;
import com.quateren.androidwali.model.respon.ModelResponChatlistdariSiswa;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ChatListPresenter {

    ChatListView view;
    BniEdupatrolWaliAplication app;
    BaseAPI api;
    private CompositeDisposable subscriptions;

    /**
     * Neither counter is reset, so over one presenter's life each kind of fetch retries a timeout
     * at most twice.
     */
    int socketRetryCount = 0;
    int updateRetryCount = 0;
    LocalListPesan selectedMessage = null;

    /**
     * A full reload. When offline it shows the cached rows and calls showLoading, which the
     * fragment turns into a no-internet toast.
     */
    private void loadChatList() {
        if (AppUtils.getInstance().isNetworkAvailable()) {
            view.showProgress();
            app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
            api = app.getApi();
            DisposableObserver<ModelResponChatlistdariSiswa> observer = new DisposableObserver<ModelResponChatlistdariSiswa>() {
                @Override
                public void onComplete() {
                    showLocalList();
                }

                @Override
                public void onError(Throwable e) {
                    // Worked trace: first timeout, count 0 becomes 1 and the fetch retries;
                    // second, 1 becomes 2 and it retries; on the third, 2 > 1, so it falls through
                    // to showing the cache.
                    if ( e instanceof SocketTimeoutException && socketRetryCount <= 1
                            && AppUtils.getInstance().isNetworkAvailable()) {
                        socketRetryCount++;
                        loadChatList();
                    } else {
                        // A failed fetch still ends by rendering whatever rows are stored, or the
                        // empty state.
                        view.hideLoading();
                        showLocalList();
                    }
                }

                @Override
                public void onNext(ModelResponChatlistdariSiswa data) {
                    // Success replaces the whole table: all rows are deleted, then the new ones
                    // are inserted in one transaction. endTransaction in finally keeps a failing
                    // save from leaving the transaction open, and without setTransactionSuccessful
                    // the inserts roll back. The view sees the rows only when onComplete calls
                    // showLocalList.
                    if (!data.error && data.data != null) {
                        LocalListPesan.deleteAllListPesanDariSsiwa();
                        ActiveAndroid.beginTransaction();
                        try {
                            for (int i = 0; i < data.data.size(); i++) {
                                new LocalListPesan(
                                        data.data.get(i).pesan,
                                        data.data.get(i).idSiswa,
                                        data.data.get(i).waktu,
                                        data.data.get(i).unix,
                                        data.data.get(i).unread,
                                        data.data.get(i).namaWali,
                                        data.data.get(i).nama
                                ).save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    } else if (data.error) {
                        // A server error flag cancels every request in the composite and asks for
                        // the delete-account dialog. A disposed CompositeDisposable disposes
                        // anything added later, so later fetches deliver nothing until attachView
                        // creates a new one.
                        subscriptions.dispose();
                        view.showDeleteAccountDialog();
                    }
                }
            };
            // If no token is stored, the key name itself is sent as the token.
            api.chatList(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(observer);
            // Adding the observer lets detachView cancel the request.
            subscriptions.add(observer);
        } else {
            showLocalList();
            view.showLoading();
        }
    }

    /**
     * Fetches only the rows that changed since the given unix value. Errors other than a retried
     * timeout leave on screen the list loadMessages has already shown.
     */
    private void updateChatList(String unix) {
        app = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext());
        api = app.getApi();
        DisposableObserver<ModelResponChatlistdariSiswa> observer = new DisposableObserver<ModelResponChatlistdariSiswa>() {
            @Override
            public void onComplete() {
                view.showList(LocalListPesan.getAllListPesanDariSiswa());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException && updateRetryCount <= 1
                        && AppUtils.getInstance().isNetworkAvailable()) {
                    updateRetryCount++;
                    updateChatList(unix);
                }
            }

            @Override
            public void onNext(ModelResponChatlistdariSiswa data) {
                if (!data.error && data.data != null) {
                    for (int i = 0; i < data.data.size(); i++) {
                        // An upsert keyed by idSiswa: an existing row gets new unix, waktu, unread
                        // and pesan values but keeps its names, while a missing row is inserted
                        // whole. Each row is saved on its own, without a transaction.
                        selectedMessage = LocalListPesan.findListPesanByIdsiswa(
                                data.data.get(i).idSiswa
                        );
                        Model message;
                        if (selectedMessage != null) {
                            selectedMessage.unix = data.data.get(i).unix;
                            selectedMessage.waktu = data.data.get(i).waktu;
                            selectedMessage.unread = data.data.get(i).unread;
                            selectedMessage.pesan = data.data.get(i).pesan;
                            message = selectedMessage;
                        } else {
                            message = new LocalListPesan(
                                    data.data.get(i).pesan,
                                    data.data.get(i).idSiswa,
                                    data.data.get(i).waktu,
                                    data.data.get(i).unix,
                                    data.data.get(i).unread,
                                    data.data.get(i).namaWali,
                                    data.data.get(i).nama
                            );
                        }
                        message.save();
                    }
                } else if (data.error) {
                    subscriptions.dispose();
                    view.showDeleteAccountDialog();
                }
            }
        };
        api.perubahanchatList(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), unix)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(observer);
        subscriptions.add(observer);
    }

    /**
     * Progress is hidden first, so the spinner goes away whether the list or the empty state
     * follows.
     */
    private void showLocalList() {
        view.hideProgress();

        List<LocalListPesan> messages = LocalListPesan.getAllListPesanDariSiswa();
        if (messages != null && messages.size() > 0) {
            view.showList(LocalListPesan.getAllListPesanDariSiswa());
        } else {
            view.showEmpty();
        }
    }

    /**
     * view and subscriptions stay null until attachView runs.
     */
    @Inject
    public ChatListPresenter() { }

    public void onCreateClick() {
        if (AppUtils.getInstance().isNetworkAvailable()) {
            view.showCreateMessage();
        } else {
            view.showLoading();
        }
    }

    /**
     * Checks run in order: an empty stored class clears the table and renders what remains; a
     * "searchPesan" argument of "kosong" or "" shows every row, any other value a filtered list; a
     * non-empty "detailPesan" opens that detail; refresh forces a full reload; an empty cache also
     * triggers a full reload; otherwise the cache is shown and then updated.
     */
    public void loadMessages(Bundle arguments, boolean refresh) {
        if (Prefs.getString(AppKeys.studentClassKey, "").equals("")) {
            LocalListPesan.deleteAllListPesanDariSsiwa();
            showLocalList();
        } else {
            if (arguments != null && arguments.getString("searchPesan") != null) {
                if (arguments.getString("searchPesan").equals("kosong")
                        || arguments.getString("searchPesan").equals("")) {
                    view.showList(LocalListPesan.getAllListPesanDariSiswa());
                } else {
                    view.showList(LocalListPesan.findiniList(arguments.getString("searchPesan")));
                }
            } else if (arguments != null && arguments.getString("detailPesan") != null
                    && !arguments.getString("detailPesan").equalsIgnoreCase("")) {
                view.showList(LocalListPesan.getAllListPesanDariSiswa());
                // Stored under the same key that openDetail writes and markAsRead is later given
                // from.
                Prefs.putString(AppKeys.studentIdKey, arguments.getString("detailPesan"));
                view.showDetail(arguments.getString("detailPesan"));
            } else if (refresh) {
                if (AppUtils.getInstance().isNetworkAvailable()) {
                    LocalListPesan.deleteAllListPesanDariSsiwa();
                    loadChatList();
                } else {
                    showLocalList();
                }
            } else if (LocalListPesan.getAllListPesanDariSiswa() == null
                    || LocalListPesan.getAllListPesanDariSiswa().size() <= 0) {
                loadChatList();
            } else {
                view.showList(LocalListPesan.getAllListPesanDariSiswa());
                // The first row's unix value is sent as the point to fetch changes from.
                updateChatList(LocalListPesan.getAllListPesanDariSiswa().get(0).unix);
            }
        }
    }

    /**
     * A new composite on every attach means a detach and attach cycle starts with one that has not
     * been disposed.
     */
    public void attachView(ChatListView view) {
        subscriptions = new CompositeDisposable();
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        subscriptions.dispose();
    }

    public void onNewMessageReceived(Intent data) {
        // Only intents that carry an "IDSISWA1" extra trigger a reload; with refresh false, a
        // non-empty cache takes the incremental update path.
        if (data != null && data.getStringExtra("IDSISWA1") != null) {
            loadMessages(null, false);
        }
    }

    public void markAsRead(String studentId) {
        // The unread state is changed in storage first, then the whole table is rendered again.
        LocalListPesan.setUread0byId(studentId);
        view.showList(LocalListPesan.getAllListPesanDariSiswa());
    }

    public void openDetail(String s) {
        // The same string is stored under both the student-id key and the parent-name key.
        Prefs.putString(AppKeys.studentIdKey, s);
        Prefs.putString(AppKeys.parentNameKey, s);
        view.showMessageFragment();
    }
}
