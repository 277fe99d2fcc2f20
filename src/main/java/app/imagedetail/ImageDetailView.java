/*
 * Callback through which the image presenter hands a finished image URL to its screen.
 */
package app.imagedetail;

import com.quateren.androidwali.view.base.BaseView;

public interface ImageDetailView extends BaseView {
    void showImage(String url);
}
