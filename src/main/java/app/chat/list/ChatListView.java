/*
 * The callbacks ChatListPresenter uses to drive the chat list screen; showLoading and hideLoading,
 * which the presenter also calls, come from BaseView.
 */
package app.chat.list;

import com.quateren.androidwali.model.local.LocalListPesan;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface ChatListView extends BaseView {

    void showMessageFragment();

    void showProgress();

    void showDeleteAccountDialog();

    void hideProgress();

    void showDetail(String msgId);

    void showEmpty();

    void showCreateMessage();

    void showList(List<LocalListPesan> messageList);
}
