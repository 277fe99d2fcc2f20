package app.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SettingAdapter;
import app.di.component.AppComponent2;
import app.di.module.FragmentModule;
import app.ui.about.AboutFragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.r;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSetting;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.LoadingDialog;
import com.quateren.androidwali.widget.WarningDialog;

import gms.tasks.SuccessListener;

import prefs.PreferenceHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * Settings screen; a long press on a row is passed to the presenter by its position.
 */
public class SettingFragment extends BaseFragment implements SettingView, ItemLongClickListener {

    private RecyclerView settingList;
    private LoadingDialog progressDialog;
    /**
     * pesanFragment holds the About screen, despite its name.
     */
    Fragment pesanFragment;
    FragmentManager fragmentManager;
    @Inject
    SettingPresenter presenter;

    private void initViews(View view) {
        settingList = view.findViewById(R.id.setting_list);
    }

    @Override
    public void openLogin() {
        Intent i = new Intent(O3(), LoginActivity.class);
        a6(i);
    }

    /**
     * About replaces main_container and goes on the back stack as "about".
     */
    @Override
    public void openAbout( ) {
        fragmentManager = O3().e2();
        pesanFragment = new AboutFragment();
        FragmentTransaction transaction = fragmentManager.a();
        transaction.f("about");
        transaction.r(R.id.main_container, pesanFragment, "about");
        transaction.i();
    }

    @Override
    public void showLogoutProgress(String title) {
        progressDialog = new LoadingDialog(O3(), title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissLogoutProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void Q4() {
        super.Q4();
        detachPresenter();
    }

    @Override
    public void confirmLogout() {
        final WarningDialog dialogWarning = new WarningDialog(O3(),"logoutSiswa");
        dialogWarning.setCancelable(false);
        dialogWarning.show();
        dialogWarning.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String flag) {
                // The presenter only acts on the "logout" flag; any other flag from the dialog is
                // ignored.
                presenter.logout(flag, O3());
            }
        });
    }

    @Override
    public void onLogoutFailed() {

    }

    @Override
    public void showSettings(List<LocalSetting> options) {
        final SettingAdapter adapter = new SettingAdapter(options, O3());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(O3());
        settingList.setLayoutManager(layoutManager);
        settingList.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        setupDependencies();
        attachPresenter();
        initViews(view);
        presenter.loadSettings();
    }

    public void setupDependencies() {
        final AppComponent2.AppComponentBuilder builder = AppComponent2.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));
        builder.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attach(this);
    }

    public void detachPresenter() {
        presenter.detach();
    }

    @Override
    public String getDeviceId() {
        // returns the stored id; the listener refreshes it asynchronously
        FirebaseInstanceId.k().l().addOnSuccessListener(O3(), new SuccessListener<r>() {
            @Override
            public void onSuccess(r instanceIdResult) {
                String newToken = instanceIdResult.a();
                PreferenceHelper.putString("DEVICEID", newToken);
            }
        });
        return  PreferenceHelper.getString("DEVICEID","");
    }

    @Override
    public void onItemLongClick(int position, View v) {
        presenter.onSettingClick(position);
    }
}
