/*
 * Keeps one student's chat in step between the local LocalPesan cache and the server, and drives a
 * MessageView with the results. refreshMessages, loadMoreMessages and handleIntent pick a unix
 * cursor through getUnixOffset. They then call fetchMessages for a full fetch with progress or
 * fetchNewMessages for an incremental one that skips cached entries. Both parse responses into the
 * shared messages buffer, save every entry, and pass the buffer to the view when the request
 * completes. sendMessage saves a placeholder with a "kosong" id before posting, and the server's
 * reply rewrites it. Attachments that are not yet local go through downloadFile,
 * FileDownloadCallback, FileSaveTask, saveDownloadedFile and finally openFile. attachView must run
 * before any other call, because it sets view and disposables.
 */
package app.chat;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.quateren.androidwali.model.local.LocalPesan;
import com.quateren.androidwali.model.respon.ModelResponMessage;
import com.quateren.androidwali.model.respon.ModelResponSentChat;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BaseAPI;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.widget.AppUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Retrofit;
import com.pixplicity.easyprefs.library.Prefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for handling chat-related logic.
 *
 * <p>Drives the {@link MessageView} with messages fetched from the API or the
 * local database, and dispatches user actions to the backend.</p>
 */
public class ChatPresenter {

    /**
     * Holds every in-flight subscription so detachView can cancel them together. attachView
     * creates it, and detachView or an error answer disposes it. Only sendMessage and
     * sendPendingMessage replace a disposed one, so a fetch added to a disposed container is
     * disposed as soon as it is added.
     */
    private CompositeDisposable disposables;
    BaseAPI api;
     /**
      * Counts timeout retries of fetchNewMessages, which retries only while this is 0. Nothing
      * shown resets it, so only one retry happens for the presenter's lifetime.
      */
     int chatRetryCount = 0;
     /**
      * Counts timeout retries of fetchMessages, which retries while this is 0 or 1, giving at most
      * two retries. Nothing shown resets it.
      */
     int messageRetryCount = 0;
     /**
      * Distance from the end of the cached list that getUnixOffset reads. It is stepped back past
      * placeholder and failed entries, then set back to 1 once a fetch starts.
      */
     int pesanOffset = 1;
    BniEdupatrolWaliAplication application;
    MessageView view;
    /**
     * Buffer that onNext fills and that onComplete or updateMessageList hands to the view and
     * clears. Each fetch replaces it, so two overlapping fetches write into whichever list was
     * assigned last.
     */
    List<LocalPesan> messages;
    /**
     * Display name of the last picked file; when the path cannot be resolved it holds the URI path
     * instead.
     */
    String fileName;
    /**
     * Set anew on each pick; it chooses between handleFileUri and copyDocumentToStorage.
     */
    boolean isInAppFolder = false;
    /**
     * Last decoded camera bitmap; it is only checked for null before the photo is handed on.
     */
    Bitmap photo;

    /**
     * The injected instance has no view or disposables until attachView runs.
     */
    @Inject
    public ChatPresenter() {
    }

    /**
     * Downloads a file attachment via Retrofit.
     *
     * @param url relative file URL
     * @param type attachment type code
     * @param filename target filename
     */
    private void downloadFile(String url, String type, String filename){
        // A separate Retrofit instance is built on each download, with the school key from Prefs
        // or a default tenant as the subdomain.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://"+ Prefs.getString(AppKeys.schoolKey,"sampletenant")+".demoschool.example/")
                .build();
        BaseAPI baseAPI = retrofit.create(BaseAPI.class);
        // The full address is rebuilt and passed to the call, so the relative url from the message
        // is resolved against the same host.
        Call<ResponseBody> call = baseAPI.downloadFile("https://"+Prefs.getString(AppKeys.schoolKey,"sampletenant")+".demoschool.example/"+url);
        // The call runs asynchronously, and the attachment type and title travel with the callback
        // to decide the target folder and file name.
        call.enqueue(new FileDownloadCallback(this, type, filename));

    }

    /**
     * Returns the unix value of the cached message {@code offset} positions
     * from the end of the local list, or "0" if there is none.
     *
     * @param offset index offset from the end
     * @param idsiswa student id
     * @return unix timestamp
     */
    private String getUnixOffset(int offset, String idsiswa) {
        String unix = "0";
        if(LocalPesan.getAllPesanbySiswa(idsiswa)!=null && LocalPesan.getAllPesanbySiswa(idsiswa).size()>0){
            // The list is read again here, so it can differ from the one checked above. An offset
            // of 1 selects the last cached message and an offset of 2 the one before it. An offset
            // past the list's start is caught and leaves "0".
            try{unix = LocalPesan.getAllPesanbySiswa(idsiswa).get(LocalPesan.getAllPesanbySiswa(idsiswa).size() - offset ).getUnix();}catch(IndexOutOfBoundsException e){}
        }
        // The result can carry a "kosong" or "gagal" prefix when it belongs to a pending or failed
        // send, and the callers test for those prefixes.
        return unix;
    }

    /**
     * Fetches new chat messages from the server for a student.
     *
     * @param idsiswa student id
     * @param unixOffset unix offset for incremental fetches
     */
    private void fetchNewMessages(final String idsiswa, final String unixOffset) {
        // A cursor containing "kosong" belongs to a placeholder that was never confirmed, so no
        // request is made for it.
        if (!unixOffset.contains("kosong")) {

            // A fresh buffer is made here, so any messages left from an earlier fetch are dropped.
            messages = new ArrayList<>();
            api = (application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext())).getApi();
            // Work runs on the io scheduler and results arrive on the main thread, so the observer
            // callbacks can call the view directly.
            Observable<ModelResponMessage> messageCall = api.getNewMessage(Prefs.getString(AppKeys.tokenKey, ""), idsiswa, unixOffset)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            DisposableObserver s = new DisposableObserver<ModelResponMessage>() {
                @Override
                public void onError(Throwable e) {
                    // Only a timeout with the network still up is retried, once, with the same
                    // cursor. Every other error is dropped without telling the view.
                    if (e instanceof SocketTimeoutException) {
                        if (chatRetryCount <= 0) {
                            if (AppUtils.getInstance().isNetworkAvailable()) {
                                chatRetryCount++;
                                fetchNewMessages(idsiswa, unixOffset);
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // The new batch is appended only when the cache, which now includes the batch,
                    // holds more than the batch. For example, a cache of 10 with 3 new entries
                    // appends 3. If the cache had been empty and 3 arrived, 3 is not more than 3,
                    // so nothing is shown here.
                    if (messages != null && messages.size() > 0) {
                        if (LocalPesan.getAllPesanbySiswa(idsiswa) != null && LocalPesan.getAllPesanbySiswa(idsiswa).size() > messages.size()) {
                            view.addMessages(messages);
                            // Clearing the buffer keeps a later completion from appending the same
                            // entries again.
                            messages.clear();
                        }
                    }


                }

                @Override
                public void onNext(ModelResponMessage response) {
                    if (!response.error) {
                        if (response.data != null) {
                            for (int i = 0; i < response.data.size(); i++) {
                                // A message with files becomes one LocalPesan per file, each
                                // repeating the message fields with that file's url, type, status
                                // and title.
                                if (response.data.get(i).files != null && response.data.get(i).files.size() > 0) {
                                    for (int a = 0; a < response.data.get(i).files.size(); a++) {
                                        // Entries whose unix and keAdmin pair isUnixSama finds in
                                        // the cache are skipped, so only unseen messages reach the
                                        // buffer and the database.
                                        if (LocalPesan.isUnixSama(response.data.get(i).unix, response.data.get(i).keAdmin) == null) {

                                            // One instance goes to the view buffer and a second,
                                            // built from the same data, is saved, so the shown
                                            // list and the stored row are separate objects. A null
                                            // idPegawai is stored as "00".
                                            messages.add(
                                                    new LocalPesan(
                                                            response.data.get(i).idFeedback,
                                                            response.data.get(i).pesan,
                                                            response.data.get(i).idSiswa,
                                                            (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                                            response.data.get(i).waktu,
                                                            response.data.get(i).keAdmin,
                                                            response.data.get(i).groupFeedback,
                                                            response.data.get(i).baca,
                                                            response.data.get(i).unix,
                                                            response.data.get(i).dari,
                                                            response.data.get(i).files.get(a).url,
                                                            response.data.get(i).files.get(a).type,
                                                            response.data.get(i).files.get(a).status,
                                                            response.data.get(i).files.get(a).title
                                                    ));


                                            LocalPesan lp = new LocalPesan(
                                                    response.data.get(i).idFeedback,
                                                    response.data.get(i).pesan,
                                                    response.data.get(i).idSiswa,
                                                    (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                                    response.data.get(i).waktu,
                                                    response.data.get(i).keAdmin,
                                                    response.data.get(i).groupFeedback,
                                                    response.data.get(i).baca,
                                                    response.data.get(i).unix,
                                                    response.data.get(i).dari,
                                                    response.data.get(i).files.get(a).url,
                                                    response.data.get(i).files.get(a).type,
                                                    response.data.get(i).files.get(a).status,
                                                    response.data.get(i).files.get(a).title
                                            );
                                            lp.save();
                                        }
                                    }
                                } else {
                                    if (LocalPesan.isUnixSama(response.data.get(i).unix, response.data.get(i).keAdmin) == null) {
                                        // A message without files is stored with an empty url and
                                        // title, type 0 and status 0. Type 0 is what
                                        // resendFailedMessages later sends as plain text.
                                        messages.add(new LocalPesan(
                                                response.data.get(i).idFeedback,
                                                response.data.get(i).pesan,
                                                response.data.get(i).idSiswa,
                                                (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                                response.data.get(i).waktu,
                                                response.data.get(i).keAdmin,
                                                response.data.get(i).groupFeedback,
                                                response.data.get(i).baca,
                                                response.data.get(i).unix,
                                                response.data.get(i).dari,
                                                "", 0, 0, ""));
                                        LocalPesan lp = new LocalPesan(
                                                response.data.get(i).idFeedback,
                                                response.data.get(i).pesan,
                                                response.data.get(i).idSiswa,
                                                (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                                response.data.get(i).waktu,
                                                response.data.get(i).keAdmin,
                                                response.data.get(i).groupFeedback,
                                                response.data.get(i).baca,
                                                response.data.get(i).unix,
                                                response.data.get(i).dari,
                                                "", 0, 0, "");
                                        lp.save();
                                    }
                                }
                            }


                        }

                    } else if (response.error) {
                        // An error answer disposes the whole container, cancelling every other
                        // request held in it, before the view shows its delete dialog.
                        disposables.dispose();

                        view.showDeleteDialog();
                    }
                }
            };
            // The request starts at subscribe, and the observer is then added so detachView can
            // cancel it.
            messageCall.subscribeWith(s);
            disposables.add(s);
        }
    }

    /**
     * Fetches chat messages from the server for a student, showing progress
     * while loading.
     *
     * @param idsiswa student id
     * @param unixOffset unix offset for incremental fetches
     */
    private void fetchMessages(final String idsiswa, final String unixOffset) {
        // When offline, no request is made: the cached list is shown and the view's loading state
        // is set.
        if (AppUtils.getInstance().isNetworkAvailable()) {
            // This progress indicator is hidden in updateMessageList, which every completion and
            // error path below reaches.
            view.showProgress();
            messages = new ArrayList<>();
            api = (application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext())).getApi();
            Observable<ModelResponMessage> messageCall = api.getMessage(Prefs.getString(AppKeys.tokenKey, ""), idsiswa, unixOffset)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            DisposableObserver s = new DisposableObserver<ModelResponMessage>() {
                @Override
                public void onError(Throwable e) {
                    if (e instanceof SocketTimeoutException) {
                        // A timeout is retried while the counter is 0 or 1, so there are at most
                        // two retries. After that, when offline, or on any other error, the buffer
                        // collected so far is shown instead.
                        if (messageRetryCount <= 1) {
                            if (AppUtils.getInstance().isNetworkAvailable()) {
                                messageRetryCount++;
                                fetchMessages(idsiswa, unixOffset);
                            }else{
                                view.hideLoading();
                                updateMessageList(idsiswa);
                            }
                        }else{
                            view.hideLoading();
                            updateMessageList(idsiswa);
                        }
                    }else{
                        view.hideLoading();
                        updateMessageList(idsiswa);
                    }
                }

                @Override
                public void onComplete() {
                    // All entries have been parsed and saved by now, so the view can be updated
                    // from the buffer and the cache.
                    updateMessageList(idsiswa);
                }

                @Override
                public void onNext(ModelResponMessage response) {
                    // Unlike fetchNewMessages, there is no isUnixSama check here, so every entry
                    // in the response is buffered and saved.
                    if (!response.error) {
                        if (response.data != null) {
                            for (int i = 0; i < response.data.size(); i++) {
                                if (response.data.get(i).files != null && response.data.get(i).files.size() > 0) {
                                    for (int a = 0; a < response.data.get(i).files.size(); a++) {
                                        messages.add(
                                                new LocalPesan(
                                                        response.data.get(i).idFeedback,
                                                        response.data.get(i).pesan,
                                                        response.data.get(i).idSiswa,
                                                        (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                                        response.data.get(i).waktu,
                                                        response.data.get(i).keAdmin,
                                                        response.data.get(i).groupFeedback,
                                                        response.data.get(i).baca,
                                                        response.data.get(i).unix,
                                                        response.data.get(i).dari,
                                                        response.data.get(i).files.get(a).url,
                                                        response.data.get(i).files.get(a).type,
                                                        response.data.get(i).files.get(a).status,
                                                        response.data.get(i).files.get(a).title
                                                ));
                                        LocalPesan lp = new LocalPesan(
                                                response.data.get(i).idFeedback,
                                                response.data.get(i).pesan,
                                                response.data.get(i).idSiswa,
                                                (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                                response.data.get(i).waktu,
                                                response.data.get(i).keAdmin,
                                                response.data.get(i).groupFeedback,
                                                response.data.get(i).baca,
                                                response.data.get(i).unix,
                                                response.data.get(i).dari,
                                                response.data.get(i).files.get(a).url,
                                                response.data.get(i).files.get(a).type,
                                                response.data.get(i).files.get(a).status,
                                                response.data.get(i).files.get(a).title
                                        );
                                        lp.save();

                                    }
                                } else {
                                    messages.add(new LocalPesan(
                                            response.data.get(i).idFeedback,
                                            response.data.get(i).pesan,
                                            response.data.get(i).idSiswa,
                                            (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                            response.data.get(i).waktu,
                                            response.data.get(i).keAdmin,
                                            response.data.get(i).groupFeedback,
                                            response.data.get(i).baca,
                                            response.data.get(i).unix,
                                            response.data.get(i).dari,
                                            "", 0, 0, ""));
                                    LocalPesan lp = new LocalPesan(
                                            response.data.get(i).idFeedback,
                                            response.data.get(i).pesan,
                                            response.data.get(i).idSiswa,
                                            (response.data.get(i).idPegawai != null) ? response.data.get(i).idPegawai : "00",
                                            response.data.get(i).waktu,
                                            response.data.get(i).keAdmin,
                                            response.data.get(i).groupFeedback,
                                            response.data.get(i).baca,
                                            response.data.get(i).unix,
                                            response.data.get(i).dari,
                                            "", 0, 0, "");
                                    lp.save();
                                }
                            }


                        }

                    } else if (response.error) {
                        disposables.dispose();

                        view.showDeleteDialog();
                    }
                }
            };
            messageCall.subscribeWith(s);
            disposables.add(s);
        }
        else{
            view.setupList(LocalPesan.getAllPesanbySiswa(idsiswa));
            // This is reached only when offline, after the cached list is shown.
            view.showLoading();
        }
    }

    /**
     * Updates the visible message list from the fetched results.
     *
     * @param idsiswa student id whose messages were fetched
     */
    private void updateMessageList(final String idsiswa) {
        // The progress from fetchMessages ends here whether or not anything arrived. An empty
        // buffer changes nothing else.
        view.hideProgress();
        if (messages != null && messages.size() > 0) {
            // A smaller batch than the cache is treated as an extra page, and updateMessages adds
            // it. Otherwise the whole cache replaces the list. For example, a cache of 30 and a
            // batch of 20 calls updateMessages; a first load of 20 into an empty cache gives 20,
            // which is not more than 20, so setupList runs.
            if (LocalPesan.getAllPesanbySiswa(idsiswa) != null && LocalPesan.getAllPesanbySiswa(idsiswa).size() > messages.size()) {
                view.updateMessages(messages);
            } else {
                view.setupList(LocalPesan.getAllPesanbySiswa(idsiswa));
            }
            messages.clear();
        }

    }

    /**
     * Opens a local attachment file in an external viewer app.
     *
     * @param activity host activity context
     * @param filePath absolute path of the file
     */
    private void openFile(Context activity, String filePath) {
        File sourceFile = new File(filePath);


        if (sourceFile.exists()) //Checking if the file exists or not

        {
            String mimeType = "";
            // The extension is the text after the last dot: "pdf" for "report.v2.pdf".
            String[] extension = sourceFile.getName().split("\\.");
            // For an unknown extension this returns null, so the view gets a null type.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension[extension.length - 1]);


            try {
                // From Android N, file URIs cannot be shared with other apps, so the view opens
                // the file through a content provider instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.openFileWithProvider(sourceFile, mimeType);
                } else {
                    view.openFile(sourceFile, mimeType);
                }

            } catch (Exception e) {
                // Any exception from either view method, not just a missing viewer, ends in this
                // toast.
                view.showToast("No Application Available to View The File");
            }

        } else {

            view.showToast("File not Found");

        }
    }

    /**
     * Sends a previously queued message to the server.
     */
    private void sendPendingMessage(final String unix, final String waktu, final String dari,
                                    final String grupFeedback, final String idFeedback, final Object idPegawai, final String keadmin,
                                    final String pesan, final String idsiswa) {
        // Only a container an error answer disposed is replaced; requests stay in the one that
        // detachView disposes.
        if (disposables.isDisposed()) disposables = new CompositeDisposable();
        api = (application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext())).getApi();
        // Each field goes as a text/plain multipart part. The stored unix of the queued entry is
        // sent as the unix part, and no image or file part is sent.
        RequestBody messagePart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(pesan));
        RequestBody studentPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(idsiswa));
        RequestBody unixPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(unix));

        // When no token is stored, the key name itself is sent as the token. The request runs on a
        // new thread and answers on the main thread.
        disposables.add(api.sentMessage(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), messagePart, null, null, unixPart, studentPart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread()).subscribeWith(new DisposableObserver<ModelResponSentChat>() {
                    // A failed resend leaves the stored entry as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ModelResponSentChat response) {
                        if (!response.error) {
                            if (response.data != null) {
                                // The reply's idFeedback and unix are passed to
                                // LocalPesan.editPesan, and the view reloads to show the change.
                                LocalPesan.editPesan(response.data.idFeedback, response.data.unix);
                                view.reloadMessages();
                            }
                        } else if (response.error) {
                            // Same handling as an error answer in the fetch methods: every pending
                            // request is cancelled and the delete dialog is shown.
                            disposables.dispose();
                            view.showDeleteDialog();
                        }
                    }

                }));
    }

    /**
     * Saves a downloaded file response to external storage and opens it.
     *
     * @param body response body containing the file bytes
     * @param type attachment type code
     * @param filename target filename
     */
    final void saveDownloadedFile(ResponseBody body, String type, String filename) {
        // This runs on the FileSaveTask background thread. Type "1" is stored in the image folder
        // and every other type in the document folder.
        try {
            File writtenFile = null;
            if(type.equals("1")) {
                writtenFile = new File(AppUtils.getInstance().getAppDirectory("DemoschoolWali Image").getAbsolutePath() + File.separator + filename);
            }
            else {
                writtenFile = new File(AppUtils.getInstance().getAppDirectory("DemoschoolWali Document").getAbsolutePath() + File.separator + filename);
            }
            // The canonical form of the folder is taken so it can be compared with the canonical
            // path of the target below.
            File baseDir = (type.equals("1")
                    ? AppUtils.getInstance().getAppDirectory("DemoschoolWali Image")
                    : AppUtils.getInstance().getAppDirectory("DemoschoolWali Document")).getCanonicalFile();
            // Rejects a name whose resolved path lies outside the folder. For example, "../x.pdf"
            // resolves to the parent folder, so the IOException is thrown and ends as a toast in
            // the outer catch.
            if (!writtenFile.getCanonicalPath().startsWith(baseDir.getPath() + File.separator)) {
                throw new IOException("Invalid file name: " + filename);
            }
            // A file that already exists is opened without being downloaded again; an unsuccessful
            // response has no body to write.
            if(!writtenFile.exists() && body != null)
            {
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    // The body is copied in chunks of up to 4096 bytes, so the whole file never
                    // has to be held in memory.
                    byte[] fileReader = new byte[4096];

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(writtenFile);
                    while (true) {
                        int read = inputStream.read(fileReader);

                        // read returns -1 at the end of the stream; any other count, including a
                        // short last chunk, is written as it is.
                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);
                    }

                    outputStream.flush();

                } catch (IOException e) {
                    // a broken download is not kept, so the open below reports it missing
                    writtenFile.delete();
                } finally {
                    // The streams are closed here on success and on failure alike. An IOException
                    // from close reaches the outer catch.
                    if (inputStream != null) {
                        inputStream.close();
                    }


                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // Opening happens in finally; a download that broke off was deleted above.
                    if (writtenFile.getAbsolutePath() != null) {
                        try {
                            openFile(BniEdupatrolWaliAplication.getInstance().getContext(),writtenFile.getAbsolutePath());
                        } catch (ActivityNotFoundException error) {
                            view.showToast(error.getMessage());
                        }

                    }
                }
            }
            else{
                // Reused download: the existing file is opened directly (openFile reports one that
                // is missing).
                try {
                    openFile(BniEdupatrolWaliAplication.getInstance().getContext(),writtenFile.getAbsolutePath());
                } catch (ActivityNotFoundException error) {
                    AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(), (error != null) ? error.getMessage() : "").show();
                }
            }

        } catch (IOException e) {
            // Covers the rejected name, a failure to resolve canonical paths, and a failing close;
            // the message is shown as a toast.
            view.showToast(e.getMessage());
        }
    }

    /**
     * Refreshes messages, optionally clearing the local cache first.
     *
     * @param idsiswa student id
     * @param clear whether to delete the local cache before fetching
     */
    public void refreshMessages(String idsiswa, boolean clear) {
        // Without clearing, the cached list is shown first and only newer messages are fetched.
        // With clearing, the cache is deleted and a full fetch from "0" follows.
        if (!clear) {
            if (AppUtils.getInstance().isNetworkAvailable()) {
                // The cache is shown immediately, before the incremental fetch starts.
                if (LocalPesan.getAllPesanbySiswa(idsiswa) != null && LocalPesan.getAllPesanbySiswa(idsiswa).size()>0) {
                    view.setupList(LocalPesan.getAllPesanbySiswa(idsiswa));
                    // When the cursor is a pending or failed entry, the method steps one further
                    // back and tries again. For example, if the last two cached entries are both
                    // pending, pesanOffset goes 1, 2, 3 and the fetch starts from the third-last.
                    // If every entry is pending, the offset runs past the start, getUnixOffset
                    // returns "0", and that cursor is used.
                    if(getUnixOffset(pesanOffset,idsiswa)!=null && (getUnixOffset(pesanOffset,idsiswa).contains("kosong")||getUnixOffset(pesanOffset,idsiswa).contains("gagal"))){
                        pesanOffset++;
                        refreshMessages(idsiswa,clear);
                        return;
                    }
                    else {
                        fetchNewMessages(idsiswa, getUnixOffset(pesanOffset, idsiswa));

                        // The offset is reset so the next call starts again at the last cached
                        // entry.
                        pesanOffset=1;
                        return;
                    }
                }
                else{
                    // With an empty cache, the full fetch from "0" shows progress and later fills
                    // the whole list.
                    fetchMessages(idsiswa,"0");
                    return;
                }

            } else {
                view.setupList(LocalPesan.getAllPesanbySiswa(idsiswa));
            }

        } else {
            if (AppUtils.getInstance().isNetworkAvailable()) {
                LocalPesan.deletePesanSiswa(idsiswa);
                fetchMessages(idsiswa, "0");
                return;
            }
        }

        // Reached only when offline, with or without clearing: both online branches return before
        // this line.
        view.showLoading();
    }

    /**
     * Loads more (older) messages starting from the first cached message.
     *
     * @param idsiswa student id
     */
    public void loadMoreMessages(String idsiswa) {
        // The first entry that getPesanTanpaKososng returns supplies the cursor for the older
        // page. When it returns nothing, no request is made.
        String unix = "0";
        if (LocalPesan.getPesanTanpaKososng(idsiswa).size() > 0) {
            unix = LocalPesan.getPesanTanpaKososng(idsiswa).get(0).getUnix();
            fetchMessages(idsiswa, unix);
        }
    }

    /**
     * Handles an intent arriving at the message screen (edit, reload or
     * attachment signals).
     *
     * @param intent incoming intent
     */
    public void handleIntent(Intent intent) {
        // Three signals are checked in order, and only the first that matches is handled: an edit
        // notice, a new-message notice for the current student, or a file picker result.
        if (intent != null && intent.getStringExtra(AppKeys.editMessageKey) != null && intent.getStringExtra(AppKeys.editMessageKey).equals("editpesan")) {
            view.reloadMessages();
        }
        else if (intent != null && intent.getStringExtra("IDSISWA1") != null && intent.getStringExtra("IDSISWA1").equals(Prefs.getString(AppKeys.studentIdKey,"0")) && intent.getStringExtra("UNIX")!=null && !intent.getStringExtra("UNIX").equals("")) {
            // Steps back past pending and failed entries, in the same way as refreshMessages, by
            // recursing with the same intent.
            if(getUnixOffset(pesanOffset,intent.getStringExtra("IDSISWA1"))!=null && (getUnixOffset(pesanOffset,intent.getStringExtra("IDSISWA1")).contains("kosong")||getUnixOffset(pesanOffset,intent.getStringExtra("IDSISWA1")).contains("gagal"))){
                pesanOffset++;
                handleIntent(intent);
            }
            else {

                // Both values are parsed as int, so a non-numeric UNIX extra or a value beyond int
                // range throws NumberFormatException. If the pushed unix is newer than the cursor,
                // for example 500 against 420, the fetch starts from the cursor. Otherwise it
                // starts from the "LastUnix" value that sendMessage saves.
                if(Integer.parseInt(intent.getStringExtra("UNIX"))>Integer.parseInt(getUnixOffset(pesanOffset,intent.getStringExtra("IDSISWA1"))))
                    fetchNewMessages(intent.getStringExtra("IDSISWA1"), getUnixOffset(pesanOffset, intent.getStringExtra("IDSISWA1")));
                else
                    fetchNewMessages(intent.getStringExtra("IDSISWA1"), Prefs.getString("LastUnix","0"));
                pesanOffset=1;
            }
        }
        else if (intent != null && intent.getStringExtra("com.bniedupatrol.androidwali.widget.FilePickerDialog.REQUEST_PROCESSED") != null) {
            // The attachment extra is passed to the view unchanged.
            view.openAttachmentFile(intent.getStringExtra("ATTACHMENT"));
        }
        }

    /**
     * Opens a message attachment (image detail screen, local document, or
     * downloadable document depending on its type).
     *
     * @param pos position of the attachment in the message list
     */
    public void openAttachment(int pos) {
        // pos indexes the full cached list of the student stored in Prefs, so it must match the
        // order in which the view shows that list.
        List<LocalPesan> messages = LocalPesan.getAllPesanbySiswa(Prefs.getString(AppKeys.studentIdKey, "0"));
        // Type 1 marks an image, whose url goes to the image detail screen.
        if (messages.get(pos) != null && messages.get(pos).getType().equals(1))
            view.openImageDetail(messages.get(pos).getUrl());
        else if(messages.get(pos).getUrl().contains("Demoschool/DemoschoolWali Document") ){
            openFile(BniEdupatrolWaliAplication.getInstance().getContext(),messages.get(pos).getUrl());
        }
        else {
            AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(), "Download File").show();
            // The type goes as a string, for example "2", so saveDownloadedFile stores anything
            // other than "1" in the document folder.
            downloadFile(messages.get(pos).getUrl(),messages.get(pos).getType().toString(),messages.get(pos).getTitle());

        }
    }

    /**
     * Attaches the presenter to its view (MVP pattern).
     *
     * @param view the message view contract implementation
     */
    public void attachView(MessageView view) {
        this.view = view;
        // A new container is made on each attach, so requests cancelled at the last detach do not
        // block new ones.
        disposables = new CompositeDisposable();



    }

    /**
     * Detaches the previously attached view (MVP pattern).
     */
    public void detachView() {
        this.view = null;
        // Disposing cancels every tracked request, so no further callbacks from them reach the
        // cleared view.
        disposables.dispose();
    }

    /**
     * Handles a photo returned by the system camera.
     *
     * @param savedPhotoFile the temporary photo file
     */
    public void handleCameraPhoto(File savedPhotoFile) {


        // A missing file does nothing. Otherwise the temporary file is deleted after the hand-off,
        // whether or not it decoded.
        if(savedPhotoFile.exists()){
            photo = AppUtils.getInstance().decodeSampledBitmap(savedPhotoFile);
            if (photo != null) {
                // The file is handed on only when a bitmap could be decoded from it, and the send
                // screen opens in its "foto" mode.
                AppUtils.getInstance().handleCameraImage(savedPhotoFile, "camera","chat");
                view.openSentFragment("foto");
            }

            try{
                savedPhotoFile.delete();
            }
            catch(Exception e){

            }

        }

    }

    /**
     * Handles a picked local file (non-image attachment) from the file picker.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void handlePickedFile(Intent pickedFile) {


        if (pickedFile != null) {
            Uri uriPath = null;
            // A URI with no MIME type is resolved to a file path. One that has a type is queried
            // through the content resolver for its display name and size.
            if (BniEdupatrolWaliAplication.getInstance().getContext().getContentResolver().getType(pickedFile.getData()) == null) {


                uriPath = pickedFile.getData();
                String file = AppUtils.getFilePath(BniEdupatrolWaliAplication.getInstance().getContext(), uriPath);
                if (file != null) {
                    File myFile = new File(file);
                    fileName = myFile.getName();

                    String filePath = myFile.getAbsolutePath();
                    // The size is in KB here, so the limit of 2000 KB admits files up to 2,048,000
                    // bytes. For example, 1,500,000 bytes gives about 1465 KB and passes.
                    double fileSize = (double) myFile.length() / 1024;
                    if (fileSize < 2000) {
                        // isInAppFolder is set anew for each pick, from this file's own path.
                        isInAppFolder = false;
                        if (filePath.contains("Demoschool/DemoschoolWali")) {
                            isInAppFolder = true;
                        }
                        if (isInAppFolder) {
                            AppUtils.getInstance().handleFileUri(fileName, pickedFile.getData(), "chat");
                            view.openSentFragment("file");
                        } else {
                            try {
                                AppUtils.getInstance().copyDocumentToStorage(fileName, pickedFile.getData(), "chat");
                                view.openSentFragment("file");
                            } catch (IOException e) {
                                // When the copy fails, the stack trace is printed and the send
                                // screen does not open.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(), "File Besar").show();
                    }
                } else
                    fileName = uriPath.getPath();





            } else {
                Uri returnUri = pickedFile.getData();
                Cursor returnCursor =
                        BniEdupatrolWaliAplication.getInstance().getContext().getContentResolver().query(returnUri, null, null, null, null);
                /*
                 * Get the column indexes of the data in the Cursor,
                 * move to the first row in the Cursor and read the
                 * name and size of the file.
                 */
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                // Only the first row is read, which holds the picked document's name and size.
                returnCursor.moveToFirst();
                fileName = returnCursor.getString(nameIndex);
                String path = returnUri.getPath();
                String size = Long.toString(returnCursor.getLong(sizeIndex));
                // The size here is in bytes, with a limit of 2,000,000, which is tighter than the
                // KB check above. A size beyond int range throws NumberFormatException.
                if (Integer.parseInt(size) < 2000001) {
                    isInAppFolder = false;
                    if (path.contains("Demoschool/DemoschoolWali")) {
                        isInAppFolder = true;
                    }
                    if (isInAppFolder) {
                        AppUtils.getInstance().handleFileUri(fileName, pickedFile.getData(), "chat");
                        view.openSentFragment("file");
                    } else {
                        try {
                            AppUtils.getInstance().copyDocumentToStorage(fileName, pickedFile.getData(), "chat");
                            view.openSentFragment("file");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    AppUtils.getInstance().makeToast(BniEdupatrolWaliAplication.getInstance().getContext(), "File Besar").show();
                }
            }
        }
    }

    /**
     * Shows the attachment picker of the requested type (file or camera).
     *
     * @param option "file" for the file picker, anything else for the camera
     */
    public void showAttachmentPicker(String option) {
        // The comparison ignores case, so "FILE" also opens the file picker.
        if (option.equalsIgnoreCase("file")) {
            view.openFilePicker();
        } else {
            view.openCamera();
        }
    }

    /**
     * Re-sends messages that previously failed, depending on their type.
     *
     * @param idSiswa student id
     */
    public void resendFailedMessages(String idSiswa) {
        // Each failed entry is resent by type: 0 as text through sendPendingMessage, 1 as an image
        // and 2 as a file through AppUtils. Entries of any other type are skipped.
        List<LocalPesan> pendingMessages = LocalPesan.getPesanGagal(idSiswa);
        if (pendingMessages != null && pendingMessages.size() > 0) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                if (pendingMessages.get(i).getType().intValue() == 0) {
                    sendPendingMessage(
                            pendingMessages.get(i).getUnix(),
                            pendingMessages.get(i).getWaktu(),
                            pendingMessages.get(i).getDari(),
                            pendingMessages.get(i).getGroupFeedback(),
                            pendingMessages.get(i).getIdFeedback(),
                            pendingMessages.get(i).getIdPegawai(),
                            pendingMessages.get(i).getKeAdmin(),
                            pendingMessages.get(i).getPesan(),
                            idSiswa
                    );

                }
                else if (pendingMessages.get(i).getType().intValue() == 1) {
                    AppUtils.getInstance().sendImageMessage(
                            pendingMessages.get(i).getUnix(),
                            pendingMessages.get(i).getPesan(),
                            pendingMessages.get(i).getIdSiswa(),
                            pendingMessages.get(i).getUrl(),
                            pendingMessages.get(i).getType()
                    );
                }
                else if (pendingMessages.get(i).getType().intValue() == 2) {
                    AppUtils.getInstance().sendFileMessage(
                            pendingMessages.get(i).getUnix(),
                            pendingMessages.get(i).getIdSiswa(),
                            pendingMessages.get(i).getUrl(),
                            pendingMessages.get(i).getType()
                    );
                }
            }
        }

    }


    /**
     * Builds a pending (temporary) message locally and sends it to the backend.
     *
     * @param pesan the message text
     */
    public void sendMessage(String pesan) {
        // as in sendPendingMessage
        if (disposables.isDisposed()) disposables = new CompositeDisposable();
        api = (application = BniEdupatrolWaliAplication.from(BniEdupatrolWaliAplication.getInstance().getContext())).getApi();
        // The same id serves as both idFeedback and unix of the placeholder. The "kosong" prefix
        // marks it as unconfirmed for getUnixOffset's callers and for fetchNewMessages.
        final String tempId = "kosong" + AppUtils.getInstance().randomId();
        // Stores the unix of the newest entry that getPesanTanpaKososng returns as "LastUnix",
        // which handleIntent uses as a fallback cursor.
        if (LocalPesan.getPesanTanpaKososng(Prefs.getString(AppKeys.studentIdKey, "0")) != null && LocalPesan.getPesanTanpaKososng(Prefs.getString(AppKeys.studentIdKey, "0")).size()>0) {
            Prefs.putString("LastUnix",LocalPesan.getPesanTanpaKososng(Prefs.getString(AppKeys.studentIdKey, "0")).get(LocalPesan.getPesanTanpaKososng(Prefs.getString(AppKeys.studentIdKey, "")).size() - 1).getUnix());
        }
        RequestBody messagePart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(pesan));
        RequestBody studentPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Prefs.getString(AppKeys.studentIdKey, "0")));
        RequestBody unixPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(tempId));
        // The placeholder is saved with type 0 and status 1, the current time formatted as
        // yyyy-MM-dd HH:mm:ss, and the temporary id in place of a server unix.
        LocalPesan lp = new LocalPesan(
                tempId,
                pesan,
                Prefs.getString(AppKeys.studentIdKey, "0"),
                "1",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "0",
                "3",
                "0",
                tempId,
                "dari",
                "", 0, 1, "");
        // The entry is saved and shown before the request, so it appears at once and stays in the
        // cache if the send fails.
        lp.save();

        view.setupList(LocalPesan.getAllPesanbySiswa(Prefs.getString(AppKeys.studentIdKey, "0")));

        disposables.add(api.sentMessage(Prefs.getString(AppKeys.tokenKey, AppKeys.tokenKey), messagePart, null, null, unixPart, studentPart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread()).subscribeWith(new DisposableObserver<ModelResponSentChat>() {
                    @Override
                    public void onError(Throwable e) {
                        // On any error, the "kosong" prefix becomes "gagal". refreshMessages and
                        // handleIntent then step past this entry when choosing a cursor.
                        LocalPesan.editPesan(tempId, tempId.replace("kosong", "gagal"));
                        view.reloadMessages();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ModelResponSentChat response) {
                        if (!response.error) {
                            if (response.data != null) {
                                // The reply's idFeedback and unix are passed to
                                // LocalPesan.editPesan, and the view reloads to show the change.
                                LocalPesan.editPesan(response.data.idFeedback, response.data.unix);
                                view.reloadMessages();
                            }
                        } else if (response.error) {
                            disposables.dispose();
                            view.showDeleteDialog();
                        }
                    }

                }));
    }


    /**
     * Sends the chat input text if it is not blank.
     *
     * @param pesan the message text
     */
    public void submitMessage(String pesan) {
        // Only null and the empty string are dropped; text of spaces alone is still sent.
        if (pesan != null && !pesan.equals("")) {
            sendMessage(pesan);
        }
    }


}
