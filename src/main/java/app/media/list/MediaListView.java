/*
 * The screen contract that MediaListPresenter drives: list, empty and progress states, title,
 * error messages, and navigation to the filter dialog, the student list and the add or edit form.
 */
package app.media.list;

import com.quateren.androidwali.model.local.MediaListBantu;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface MediaListView extends BaseView {

    void showFilterDialog();

    void showSiswaMediaList(String idMedia);

    /**
     * The parameters are the item fields passed on for editing, in the order the presenter
     * supplies them.
     */
    void showMediaAdd(String judul, String idmapel, String keterangan, String katagori, String waktu,
                       String deadline, String tgl, String file, String id, String status,
                       String kelas, String mapel);

    void showMediaList(List<MediaListBantu> mediaList);

    void setTitle(String title);

    void showProgress();

    void showErrorDialog(String message);

    void showMediaAddFragment();

    void showEmptyState();

    void hideProgress();

}
