/*
 * Callbacks for the attachment screen: show a decoded preview with a scale type, or close the
 * screen.
 */
package feature.sentfile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quateren.androidwali.view.base.BaseView;

public interface SentFileView extends BaseView {

    void showPreview(Bitmap bitmap, ImageView.ScaleType scale);

    void closeScreen();
}
