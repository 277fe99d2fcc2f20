/*
 * Runs the presenter's saveDownloadedFile on an AsyncTask background thread, using the type and
 * title held by the callback. It returns no result.
 */
package app.chat;

import android.os.AsyncTask;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Background task that persists a downloaded response body to disk.
 */
class FileSaveTask extends AsyncTask<Void, Void, Void> {
    final FileDownloadCallback callback;
    final Response response;

    FileSaveTask(FileDownloadCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The raw Response is cast to ResponseBody; an unsuccessful response yields null here.
        callback.presenter.saveDownloadedFile((ResponseBody) response.body(), callback.type, callback.title);
        return null;
    }
}
