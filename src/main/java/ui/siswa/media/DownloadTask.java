package ui.siswa.media;

import android.os.AsyncTask;

import com.quateren.androidwali.widget.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Saves a downloaded body to the "tugas" folder unless the server answered with HTML.
 */
class DownloadTask extends AsyncTask<Void, Void, Void> {

  private final Response<ResponseBody> responses;
  private final DownloadCallback callback;

  DownloadTask(DownloadCallback callback, Response<ResponseBody> responses) {
    this.callback = callback;
    this.responses = responses;
  }

  @Override protected Void doInBackground(Void... voids) {
    if (responses.body() != null) {
      // An HTML body is treated as an error page rather than the file; a body with no content type
      // is saved as the file.
      if (!String.valueOf(responses.body().contentType()).contains("text/html")) {
        // the saved file name is the part after the media folder
        String[] expl = callback.url.split("/media_pembelajaran/");
        // A URL without "/media_pembelajaran/" yields one element, and nothing is saved.
        if (expl.length > 1) {
          AppUtils.getInstance()
              .saveResponseBody(responses.body(), expl[1], "tugas");
        }
      }
    }
    return null;
  }
}
