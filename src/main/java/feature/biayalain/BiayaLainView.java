/*
 * Callbacks the presenter uses on the other-costs screen: progress, the stored list or empty
 * state, a timeout notice and the dialog for an error response.
 */
package feature.biayalain;

import com.quateren.androidwali.model.local.LocalBiayaLain;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface BiayaLainView extends BaseView {

    void showTimeout();

    void showProgress();

    void hideProgress();

    void showList(List<LocalBiayaLain> list);

    void showEmpty();

    void showDeletedDialog();
}
