/*
 * Displays a user's profile: name, NIP, gender icon, a photo and a list of label and value rows.
 * Set-up runs inject, attach, bind, then presenter.start, which may draw twice, once from stored
 * data and again after the server reply. The presenter calls showOnlineProfile to load a photo URL
 * into the plain image view, or showLocalProfile to put a bundled picture into the circled view,
 * and it passes the visibility for each view. A server reply with no usable data makes the
 * presenter open the logout dialog, which clears stored data and starts again at login.
 */
package app.profile.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalBio;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.CircledImageView;
import com.quateren.androidwali.widget.WarningDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.adapter.BioAdapter;
import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import java.util.List;

import javax.inject.Inject;

public class TeacherProfileFragment extends BaseFragment implements TeacherProfileView {

    @Inject
    TeacherProfilePresenter presenter;

    private TextView nameText, nipText;
    private ImageView photoImage, genderImage;
    private RecyclerView recyclerView;

    BioAdapter adapter;
    LinearLayoutManager layoutManager;

    CircledImageView circlePhoto;
    ConstraintLayout parentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_guru;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // start may draw at once, so the presenter is injected and attached and the views are
        // bound before it runs.
        initInjection();
        attachPresenter();
        bindViews(view);
        presenter.start();
    }

    public void initInjection() {

        AppComponent
                .builder()
                .application(BniEdupatrolWaliAplication.getInstance())
                .fragmentModule(new FragmentModule(this))
                .build()
                .injectTeacherProfile(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);

    }

    @Override
    public void showLoading() {
        // The presenter calls this when there is no network, so this loading hook shows the
        // no-internet toast instead of a spinner.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {
        // The presenter calls this for errors other than a timeout. It shows an error snackbar on
        // the parent layout and hides nothing.
        AppUtils.getInstance().showSnackbar(parentLayout, "Terjadi Kesalahan").show();

    }

    @Override
    public void showOnlineProfile(String nama, String nip, int genderImgId, String photoURL, List<LocalBio> data,
                                  int photoVisibility, int circlePhotoVisibility) {


        // A new adapter and layout manager are set on each call, because the presenter may draw
        // twice, once from the cache and once after the reply.
        adapter = new BioAdapter(getContext(), data);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        nameText.setText(nama);
        nipText.setText(nip);

        // The presenter passes VISIBLE for the plain photo and GONE for the circled one, the
        // reverse of showLocalProfile.
        photoImage.setVisibility(photoVisibility);
        circlePhoto.setVisibility(circlePhotoVisibility);

        // If the photo fails to load, the default picture resource is shown instead.
        RequestCreator photoRequestCreator = Picasso.get().load(photoURL);
        photoRequestCreator.error(R.drawable.img_pp);
        photoRequestCreator.into(photoImage);

        // Picasso also loads drawable resource ids, so the gender icon takes the same path.
        RequestCreator genderIconRequestCreator = Picasso.get().load(genderImgId);
        genderIconRequestCreator.error(R.drawable.img_pp);
        genderIconRequestCreator.into(genderImage);

    }


    @Override
    public void showLocalProfile(String nama, String nip, int genderImgId, int photoImgId, List<LocalBio> data,
                                 int photoVisibility, int circlePhotoVisibility) {
        adapter = new BioAdapter(getContext(), data);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        nameText.setText(nama);
        nipText.setText(nip);

        photoImage.setVisibility(photoVisibility);
        circlePhoto.setVisibility(circlePhotoVisibility);

        // The bundled picture is its own error fallback, and it goes into the circled view, not
        // photoImage.
        RequestCreator photoRequestCreator = Picasso.get().load(photoImgId);
        photoRequestCreator.error(photoImgId);
        photoRequestCreator.into(circlePhoto);

        RequestCreator genderIconRequestCreator = Picasso.get().load(genderImgId);
        genderIconRequestCreator.error(R.drawable.img_pp);
        genderIconRequestCreator.into(genderImage);

    }


    @Override
    public void showLogoutDialog() {
        // The dialog cannot be cancelled. Its listener clears data and opens login whatever action
        // string it receives.
        final WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
        warningDialog.setCancelable(false);
        warningDialog.show();

        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                // Stored data is cleared before login starts, so the next session starts empty.
                AppUtils.getInstance().clearAllData();
                //back to login activity

                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // A new task without the old screens, so Back cannot return to them.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);

            }
        });

    }

    @Override
    public void showTimeoutError() {
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.time_out)).show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending profile requests so their callbacks stop once the views are gone.
        detachPresenter();
    }

    private void bindViews(View view) {
        // Every view the show methods use must be bound here before presenter.start runs.
        recyclerView = view.findViewById(R.id.profie_list);
        nameText = view.findViewById(R.id.profile_nama);
        nipText = view.findViewById(R.id.profile_nip);
        photoImage = view.findViewById(R.id.profile_foto);
        circlePhoto = view.findViewById(R.id.profile_foto_no);
        parentLayout = view.findViewById(R.id.profile_parent);
        genderImage = view.findViewById(R.id.profile_jenis_kelamin);
    }

    public void detachPresenter() {
        presenter.detachView();
    }


}
