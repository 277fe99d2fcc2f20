/*
 * Passes a successful Retrofit download response to SaveMediaTask, which writes the body off the
 * main thread and names the file from the url kept here. onFailure does nothing.
 */
package app.journal.media;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody>{
    final String url;


    DownloadCallback(JournalMediaPresenter presenter, String url){
        this.url = url;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        new SaveMediaTask(this,response).execute();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
