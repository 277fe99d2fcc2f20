/*
 * Methods the presenter calls to update the fee screen. showLoading and hideLoading come from
 * BaseView.
 */
package app.spp;

import com.quateren.androidwali.model.local.LocalSpp;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface SppView extends BaseView {

    void showProgress();

    void showSessionExpired();

    void hideProgress();

    void showData(List<LocalSpp> data);

    void showTimeout();

    void showEmpty();
}
