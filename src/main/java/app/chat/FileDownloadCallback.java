/*
 * Receives the outcome of one attachment download, carrying the presenter, the attachment type and
 * the file title to the save step. Each response is passed to a FileSaveTask so writing happens
 * off the callback thread; a failure does nothing.
 */
package app.chat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that bubbles file-download results to the chat presenter.
 */
class FileDownloadCallback implements Callback<ResponseBody> {
    final ChatPresenter presenter;
    final String type;
    final String title;

    FileDownloadCallback(ChatPresenter presenter, String type, String title) {
        this.presenter = presenter;
        this.type = type;
        this.title = title;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Every response is passed on, including an unsuccessful one, whose null body makes
        // saveDownloadedFile skip writing.
        new FileSaveTask(this, response).execute();
    }

    /**
     * A failed download shows nothing to the user.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
