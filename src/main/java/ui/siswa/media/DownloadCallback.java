/*
 * Receives the result of the task file download and passes each response to a DownloadTask, which
 * saves the body off the main thread and derives the file name from url.
 */
package ui.siswa.media;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {

  final String url;

  DownloadCallback(MediaDetailPresenter presenter, String url) {
    this.url = url;
  }

  @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responses) {
    new DownloadTask(this, responses).execute();
  }

  @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
  }
}
