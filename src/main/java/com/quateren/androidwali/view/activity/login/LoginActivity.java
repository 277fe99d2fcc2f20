/*
 * Shows the login form and passes each login attempt to the injected presenter, acting as its
 * LoginView. initViews runs setup in a fixed order: the Dagger component fills the presenter
 * field, the presenter receives this view, then widgets are looked up and listeners attached. A
 * button click first fetches a Firebase instance id token asynchronously and only then calls
 * validateAndLogin with cleaned inputs. The presenter answers through the view methods here, which
 * swap the progress bar and form, show toasts, a snackbar or a dialog, or start the home screen.
 * The presenter is detached when the activity is destroyed.
 */
package com.quateren.androidwali.view.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.newHome.NewHome;
import com.quateren.androidwali.view.base.BaseActivity;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.WarningDialog;

import app.di.component.AppComponent;
import app.di.module.ActivityModule;

import com.google.android.gms.tasks.OnSuccessListener;
import com.pixplicity.easyprefs.library.Prefs;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginView {

    @Inject
    LoginPresenter presenter;

    CoordinatorLayout mainLayout;

    EditText nisInput;

    EditText passwordInput;

    EditText schoolInput;

    Button loginButton;

    ProgressBar progressBar;

    RelativeLayout contentLayout;

    /**
     * Starts true; while true, a tap on the trailing icon removes the masking and shows
     * ic_visibility_off, and the next tap masks again, so the flag flips on every icon tap.
     */
    boolean passwordVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters: presenter is null until injectDependencies runs, and setupListeners uses
        // the widget fields that bindViews fills.
        injectDependencies();
        attachPresenter();
        bindViews();
        setupListeners();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUpdateRequired() {
        WarningDialog dialog = new WarningDialog(LoginActivity.this, "service");
        // The dialog cannot be dismissed by back or by tapping outside it.
        dialog.setCancelable(false);
        dialog.show();
        // Whatever action type the listener reports, a fixed web address is opened with
        // ACTION_VIEW.
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String actionType) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=in")));

            }
        });
    }

    /**
     * Builds the app-wide component from the application instance and an ActivityModule for this
     * activity, then injects the presenter field; must run before attachPresenter.
     */
    public void injectDependencies() {
        AppComponent.AppComponentBuilder builder = AppComponent.builder();
        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.activityModule(new ActivityModule(this));
        builder.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so back never leaves the
        // login screen for an earlier one.
        moveTaskToBack(true);
    }

    private void bindViews() {
        mainLayout = findViewById(R.id.mainlayout);
        nisInput = findViewById(R.id.login_nis);
        passwordInput = findViewById(R.id.login_password);
        schoolInput = findViewById(R.id.login_usernamesekolah);
        // Focus starts on the school field, the first value validateAndLogin takes.
        schoolInput.requestFocus();
        loginButton = findViewById(R.id.login_btn);


        progressBar = findViewById(R.id.login_progress);
        contentLayout = findViewById(R.id.login_konten_utama);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                requestLogin();
            }
        });


        passwordInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-up event is checked, so one tap toggles once rather than on both
                // down and up.
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    // a tap on the trailing icon toggles password visibility
                    if(event.getRawX() >= (passwordInput.getRight() - passwordInput.getTotalPaddingRight())) {

                        if(passwordVisible){

                            passwordInput.setTransformationMethod(null);
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off, 0);
                            passwordVisible =false;

                        }else{

                            passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility, 0);
                            passwordVisible = true;

                        }
                    }

                }
                // Returning false leaves the event to the EditText, so taps still focus the field
                // and move the cursor.
                return false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back is routed to onBackPressed; true is returned for every key code, so no key event
        // reaching here goes on to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            onBackPressed();

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view and disposes the requests it holds.
        detachPresenter();
    }

    @Override
    public void requestLogin() {

        // The token arrives asynchronously; the listener is tied to this activity, so the Tasks
        // API drops it once the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(LoginActivity.this, new OnSuccessListener<InstanceIdResult>() {

            @Override
            public void onSuccess(InstanceIdResult result) {
                String deviceToken = result.getToken();
                Prefs.putString("DEVICEID", deviceToken);
                // The school code is trimmed, lowercased and stripped of anything but a-z, 0-9 and
                // hyphen, e.g. " SMA 1-B " becomes "sma1-b"; NIS and password lose all spaces. The
                // device id is read back from the preference just written.
                presenter.validateAndLogin(schoolInput.getText().toString().trim().toLowerCase().replaceAll("[^a-z0-9-]", ""), nisInput.getText().toString().trim().replaceAll(" ", ""), passwordInput.getText().toString().trim().replaceAll(" ", ""), Prefs.getString("DEVICEID", ""));

            }
        });

    }

    @Override
    public void showLoginFailed() {
        Toast.makeText(this, "login gagal", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToHome() {
        Intent intent = new Intent(this,NewHome.class);
        // CLEAR_TOP removes any activities above an existing NewHome in the task; this activity is
        // not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showNoInternet() {

        AppUtils.getInstance().showSnackbar(mainLayout, "No Internet Connection").show();
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void showProgress() {

        // The form is set to GONE, not just hidden, so it takes no layout space while the request
        // runs.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

    }

}
