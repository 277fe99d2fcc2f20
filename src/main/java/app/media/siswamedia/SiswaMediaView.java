/*
 * Defines the callbacks SiswaMediaPresenter drives: progress, timeout and empty states, showing
 * the loaded list, and opening one item's detail from its JSON text.
 */
package app.media.siswamedia;

import com.quateren.androidwali.model.local.ModelBantuSiswaMedia;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface SiswaMediaView extends BaseView {
    void showProgress();

    void hideProgress();

    void showTimeout();

    void showEmpty();

    void showMedia(List<ModelBantuSiswaMedia> mediaList);

    /**
     * data is the JSON text of one ModelBantuSiswaMedia, as built by openMediaDetail.
     */
    void openDetail(String data);


}
