package app.journal.media;

import android.os.AsyncTask;

import com.quateren.androidwali.widget.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Writes a download response to storage, in the "list" folder, named by the url path after
 * "/media_pembelajaran/".
 */
class SaveMediaTask  extends AsyncTask<Void, Void, Void> {

    final DownloadCallback callback;
    final Response response;

    SaveMediaTask(DownloadCallback downloadCallback, Response response) {
        this.callback = downloadCallback;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // an html body is an error page, not the requested file
        if (response.body() != null) {
            // a body without a content type is saved as the file
            if (!String.valueOf(((ResponseBody) response.body()).contentType()).contains("text/html")) {
                String[] urlpath = callback.url.split("/media_pembelajaran/");
                // A url without the "/media_pembelajaran/" segment is not saved.
                if (urlpath.length > 1) AppUtils.getInstance().saveResponseBody((ResponseBody) response.body(), urlpath[1], "list");
            }
        }
        return null;
    }
}
