package app.imagedetail;

import com.quateren.androidwali.service.AppKeys;

import javax.inject.Inject;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Turns a stored image name into a loadable URI and hands it to the attached view.
 */
public class ImageDetailPresenter {

    ImageDetailView view;


    @Inject
    public ImageDetailPresenter() {
    }

    public void loadImage(String url) {

        // Names containing "Demoschool" are treated as local paths and get a file scheme; anything
        // else is appended to an https host built from a stored value.
        url = url.contains("Demoschool") ? "file://" + url : "https://" + Prefs.getString(AppKeys.schoolKey,"tester") + ".schoolbook.example/" + url;
        // Throws if called while no view is attached.
        view.showImage(url);
    }

    public void attachView(ImageDetailView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
