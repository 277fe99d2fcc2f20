/*
 * Callbacks NilaiPresenter uses to drive the screen: progress, list or empty state, timeout and
 * session expiry.
 */
package app.ui.nilai;

import com.quateren.androidwali.model.local.LocalNilai;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface NilaiView extends BaseView{

    void showProgress();

    void showSessionExpired();

    void hideProgress();

    void showNilai(List<LocalNilai> nilais);

    void showNoData();

    void showTimeout();
}
