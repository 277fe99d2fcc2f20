/*
 * Lists the calls the presenter makes on its view: navigation, progress and error feedback, list
 * or empty-state display, and a reload after the class changes.
 */
package app.announcement.list;

import com.quateren.androidwali.model.local.LocalListPengumuman;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface AnnouncementListView extends BaseView {

    void openCreateAnnouncement();

    void showProgress();

    void hideProgress();

    void showDeleteConfirm();

    void showTimeout();

    void showAnnouncements(List<LocalListPengumuman> announcements);

    void refreshList();

    void showEmptyState(String title, String description, int drawable);

    void openDetail(String id);

    void onReload();
}
