/*
 * The contract the profile presenter draws through: two ways to show the profile, which differ in
 * whether the photo is a URL or a bundled resource, plus the logout prompt and the timeout notice.
 * The loading hooks are inherited.
 */
package app.profile.teacher;

import com.quateren.androidwali.model.local.LocalBio;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface TeacherProfileView extends BaseView {


    /**
     * Takes a photo URL. The two visibility arguments choose between the plain photo view and the
     * circled one.
     */
    void showOnlineProfile(String name, String nip,
                           int genderIcon, String photoUrl,
                           List<LocalBio> data, int photoVisibility, int circlePhotoVisibility);

    void showLocalProfile(String name, String nip,
                          int genderIcon, int photoImageId,
                          List<LocalBio> data, int photoVisibility, int circlePhotoVisibility);

    void showLogoutDialog();

    void showTimeoutError();

}
