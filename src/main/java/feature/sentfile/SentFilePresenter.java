/*
 * Picks the newest attachment stored under "chat" and either previews it or, for a non-image file,
 * sends it at once. With type "file" the part after the last dot is compared case-insensitively
 * with jpg, png, gif and jpeg; other types are previewed without a check. The image is decoded
 * from its path and shown with FIT_CENTER. Nothing happens when no attachment is stored.
 */
package feature.sentfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.widget.AppUtils;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import io.reactivex.disposables.CompositeDisposable;

public class SentFilePresenter {

    private SentFileView view;
    private CompositeDisposable disposables;

    @Inject
    public SentFilePresenter() {
    }

    public void loadPreview(String type) {

        List<LocalFileAttachment> attachmentList = LocalFileAttachment.getAllAttachment("chat");

        if(attachmentList != null && attachmentList.size() > 0) {

            File image = null;

            // type must be non-null, since equals is called on it.
            if(type.equals("file")) {
                String[] imageType = new String[]{"jpg", "png", "gif","jpeg"};

                String[] imagePath = attachmentList.get(attachmentList.size()-1).getPath().split("\\.");

                // only image files get a preview; anything else is sent right away
                for (int i = 0; i < imageType.length ; i++) {
                    // Example: "photo.JPG" splits into "photo" and "JPG", which matches "jpg" at
                    // index 0; "report.pdf" matches none, so at index 3 the file is sent with a
                    // null caption and the screen closes.
                    if(imagePath[imagePath.length -1].equalsIgnoreCase(imageType[i])) {
                        image = new File(attachmentList.get(attachmentList.size()-1).getPath());
                        break;
                    } else if(i == 3) {
                        AppUtils.getInstance().sendChatAttachment(null, type);
                        view.closeScreen();
                        return;
                    }
                }
            } else {
                image = new File(attachmentList.get(attachmentList.size()-1).getPath());
            }

            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            view.showPreview(bitmap, ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void attachView(SentFileView view) {
        disposables = new CompositeDisposable();
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.dispose();
    }
}
