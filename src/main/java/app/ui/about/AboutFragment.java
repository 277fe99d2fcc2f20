/*
 * Shows the installed app version on the about screen and logs an analytics event when the view is
 * bound. initViews binds first because loadVersion writes into the bound text view.
 */
package app.ui.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

public class AboutFragment extends BaseFragment {
    String versionName;
    TextView versionText;

    private void loadVersion() {
        try {
            // If the package lookup fails, the stack trace is printed and versionName stays null,
            // so the text reads 'version null'.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("version " + versionName);
    }

    private void bindViews(View view) {
        versionText = view.findViewById(R.id.about_versi);

        AppUtils.getInstance().logAnalyticsEvent("about_view");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        bindViews(view);
        loadVersion();
    }
}
