/*
 * Lists fixed setting options and carries out logout for SettingPresenter, acting as its
 * SettingView. initViews(Bundle, View) injects, attaches, binds the RecyclerView and asks for the
 * options, in that order. A long press on a row sends its position to onSettingClick. The logout
 * option opens a confirmation dialog whose action starts presenter.logout, which shows a
 * LoadingDialog and ends either in login or in dismissing the dialog. The about option replaces
 * this fragment with AboutFragment on the back stack.
 */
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
import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.ui.about.AboutFragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSetting;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.LoadingDialog;
import com.quateren.androidwali.widget.WarningDialog;

import com.google.android.gms.tasks.OnSuccessListener;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import javax.inject.Inject;

public class SettingFragment extends BaseFragment implements SettingView, ItemLongClickListener {

    private RecyclerView settingList;
    /**
     * Each showLogoutProgress call sets a new one, and it stays null until the first logout
     * starts.
     */
    private LoadingDialog progressDialog;
    Fragment aboutFragment;
    FragmentManager fragmentManager;
    @Inject
    SettingPresenter presenter;

    private void initViews(View view) {
        settingList = view.findViewById(R.id.setting_list);
    }

    @Override
    public void openLogin() {
        Intent i = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login as the only activity, so back does not return to
        // settings after the data is cleared.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void openAbout( ) {
        fragmentManager = getActivity().getSupportFragmentManager();
        aboutFragment = new AboutFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tagged "about" and put on the back stack, so back returns to the settings list.
        transaction.addToBackStack("about");
        transaction.replace(R.id.main_container, aboutFragment, "about");
        transaction.commit();
    }

    @Override
    public void showLogoutProgress(String title) {
        // A fresh dialog is made per call. A retry first calls dismissLogoutProgress, then logout
        // shows a new one.
        progressDialog = new LoadingDialog(getActivity(), title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissLogoutProgress() {
        // Dismisses only the most recent dialog and must follow a showLogoutProgress call.
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    @Override
    public void confirmLogout() {
        // The "logoutSiswa" dialog passes a flag to the listener, and logout acts only when that
        // flag is "logout".
        final WarningDialog dialogWarning = new WarningDialog(getActivity(),"logoutSiswa");
        dialogWarning.setCancelable(false);
        dialogWarning.show();
        dialogWarning.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String flag) {
                presenter.logout(flag, getActivity());
            }
        });
    }

    @Override
    public void onLogoutFailed() {
        // A failed logout only closes the progress dialog and leaves the user on this screen.
        dismissLogoutProgress();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showSettings(List<LocalSetting> options) {
        // The adapter is built from the presenter's own list, so long-press positions match
        // indexes in that list.
        final SettingAdapter adapter = new SettingAdapter(options, getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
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
        // Options load only after attach, which creates the list that loadSettings fills.
        presenter.loadSettings();
    }

    public void setupDependencies() {
        final AppComponent.AppComponentBuilder builder = AppComponent.builder();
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
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                Prefs.putString("DEVICEID", newToken);
            }
        });
        // Reads whatever an earlier success stored, or "" if none has yet, so the first logout may
        // send an empty device id.
        return  Prefs.getString("DEVICEID","");
    }

    @Override
    public void onItemLongClick(int position, View v) {
        // The position indexes the presenter's settingList, which the list shows in the same
        // order.
        presenter.onSettingClick(position);
    }
}
