/*
 * Shows the form for one jurnal entry with two photo slots and leaves every decision to
 * JurnalAddPresenter, which is built through Dagger and attached in initViews before the views are
 * bound and the arguments loaded. Clicks on the save button and both file cards go to
 * presenter.onViewClicked. The presenter calls back through JurnalAddView to fill fields, ask for
 * permissions, open the camera or file picker, and show upload progress per slot. Activity and
 * permission results come back here by request code (333 camera, 666 picker, 1 permissions) and
 * are passed on to the presenter, and the view is detached in onDestroyView.
 */
package app.jurnal.add;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.FilePickerSheet;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class AddJurnalFragment extends BaseFragment implements JurnalAddView, View.OnClickListener {
    /**
     * Null until bindViews runs from initViews.
     */
    EditText etDate, etSubject, etTeacher, etMaterial, etMethod, etNote, etStudent;
    Button saveButton;
    /**
     * Each widget comes in a pair, one per photo slot: the ...1 widgets belong to the first file
     * card and the ...2 widgets to the second, and the presenter picks the pair by its fileSlot.
     */
    CardView fileCard1, fileCard2;
    ProgressBar uploadProgress1, uploadProgress2;
    TextView fileInfo1, fileInfo2, percentText1, percentText2;
    ImageView photoView1, photoView2;
    /**
     * Set in initDependencies through AddJurnalFragmentMembersInjector, which assigns the field
     * directly, so it can't be private.
     */
    @Inject
    JurnalAddPresenter presenter;
    /**
     * Target file of the last camera capture; openCamera sets it before starting the camera, and
     * onActivityResult hands it to the presenter for request code 333.
     */
    File cameraFile;

    @Override
    public void showMessage(String message) {
        Toast toast = AppUtils.getInstance().makeToast(getContext(), message);
        toast.show();
    }

    @Override
    public void showFile2UploadFailed() {
        // Swaps the slot-2 preview for the failure image, shows the slot's info text again and
        // hides its percentage and progress bar.
        Picasso.get()
                .load(R.drawable.ic_gagal_upload)
                .into(photoView2);
        fileInfo2.setVisibility(View.VISIBLE);
        hideFile2Progress();
    }

    @Override
    public void fillForm(String date, String mapel, String guru, String materi, String metode, String catatan, String siswa) {
        etDate.setText(date);
        etSubject.setText(mapel);
        etTeacher.setText(guru);
        etMaterial.setText(materi);
        etMethod.setText(metode);
        etNote.setText(catatan);
        etStudent.setText(siswa);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those passed to startActivityForResult in openCamera (333) and
        // openFilePicker (666). resultCode is not read here: onCameraResult goes by whether the
        // file exists and decodes, and onFilePicked does nothing when data is null.
        if (requestCode == 333) {
            presenter.onCameraResult(cameraFile);
        } else if (requestCode == 666) {
            presenter.onFilePicked(data);
        }
    }

    @Override
    public void openGalleryOrCamera() {
        FilePickerSheet addPhotoBottomDialogFragment =
                new FilePickerSheet();
        // The sheet reports the chosen source as a string; onSourcePicked opens the file picker
        // for "file" in any letter case and the camera for anything else.
        addPhotoBottomDialogFragment.setListener(new FilePickerSheet.FilePickerListener() {
            @Override
            public void onPickerResult(String result) {
                presenter.onSourcePicked(result);
            }
        });
        addPhotoBottomDialogFragment.show(getFragmentManager(),
                addPhotoBottomDialogFragment.getTag());
    }

    @Override
    public void submitForm() {
        // Hands the raw text of every field to the presenter, which checks material, method,
        // student and photos in that order before posting.
        presenter.validateAndSubmit(
                etDate.getText().toString(),
                etSubject.getText().toString(),
                etTeacher.getText().toString(),
                etMaterial.getText().toString(),
                etMethod.getText().toString(),
                etNote.getText().toString(),
                etStudent.getText().toString());
    }

    @Override
    public void pickFile() {
        // The presenter checks runtime permissions first, then calls back either
        // requestMissingPermissions or openGalleryOrCamera.
        presenter.requestFileAccess(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending requests, clears the presenter's view and deletes local file
        // attachments, so no result reaches views that are gone.
        detachPresenter();
    }

    @Override
    public void showFile1UploadFailed() {
        Picasso.get()
                .load(R.drawable.ic_gagal_upload)
                .into(photoView1);
        fileInfo1.setVisibility(View.VISIBLE);
        hideFile1Progress();
    }

    @Override
    public void setUpload2Progress(int progress) {
        // Example: 45 sets the text to "45 %" and the bar to 45; the presenter sends 100 when the
        // upload succeeds.
        percentText2.setText(String.valueOf(progress) + " %");
        uploadProgress2.setProgress(progress);
    }

    @Override
    public void hideFile2Info() {
        fileInfo2.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("req code", Integer.toString(requestCode));
        // Code 1 is the one requestMissingPermissions uses. Only the first result is read, so the
        // sheet opens when the first permission in the request is granted, whatever happens to the
        // others.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryOrCamera();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_jurnal;
    }

    @Override
    public void showFile1Loading(String uri) {
        // Resets the percentage to "0 %" and shows the local file in slot 1 while it uploads;
        // setUpload1Progress then moves the text and the bar.
        percentText1.setVisibility(View.VISIBLE);
        percentText1.setText("0 %");
        Picasso.get().load(uri).into(photoView1);
    }

    @Override
    public void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showFile2Loading(String uri) {
        percentText2.setVisibility(View.VISIBLE);
        percentText2.setText("0 %");
        Picasso.get().load(uri).into(photoView2);
    }

    @Override
    public void hideFile1Info() {
        fileInfo1.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Order matters: injection must set presenter before attachPresenter uses it, and
        // bindViews must run before loadFromBundle, which calls fillForm and the preview methods
        // on these views.
        initDependencies();
        attachPresenter();
        bindViews(view);
        presenter.loadFromBundle(getArguments());
    }

    @Override
    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle image capture.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // Cleared first, so a failed createImageFile leaves no earlier file to be handed to
            // onCameraResult.
            cameraFile = null;

            try {
                photoFile = AppUtils.getInstance().createImageFile();
                cameraFile = photoFile;
            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(getActivity().getApplicationContext(),
                        "com.quateren.androidwali.provider",
                        cameraFile)
                        : Uri.fromFile(photoFile);

                // EXTRA_OUTPUT makes the camera write the full image into cameraFile instead of
                // returning only a thumbnail in the result.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 333);
            }
        }
    }

    @Override
    public void hideFile1Progress() {
        percentText1.setVisibility(View.GONE);
        uploadProgress1.setVisibility(View.GONE);
    }

    @Override
    public void openFilePicker() {
        // One type per entry, so the picker offers each of them.
        String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};

        // CATEGORY_OPENABLE limits the choice to items that can be opened as a stream; the chosen
        // item comes back to onActivityResult with code 666.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            StringBuilder mimeTypesStr = new StringBuilder();
            for (String mimeType : mimeTypes) {
                mimeTypesStr.append(mimeType).append("|");
            }
            // The trailing separator is dropped. For the three entries this gives
            // "image/jpeg|image/jpg|image/png"; the EXTRA_MIME_TYPES array is what narrows the
            // choice on KitKat and later.
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        } else {

            // EXTRA_MIME_TYPES is not available before KitKat, so only the joined type string is
            // set.
            String m = "";
            for (String mimeType: mimeTypes) {
                m += mimeType + "|";
            }
            intent.setType(m.substring(0, m.length() - 1));

        }
        startActivityForResult(Intent.createChooser(intent,"ChooseFile"), 666);
    }

    @Override
    public void onClick(View view) {
        // Every bound click (save and both file cards) is routed to the presenter by view id.
        presenter.onViewClicked(view.getId());
    }

    @Override
    public void setUpload1Progress(int progress) {
        percentText1.setText(String.valueOf(progress) + " %");
        uploadProgress1.setProgress(progress);
    }

    @Override
    public void requestMissingPermissions(List<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is matched in onRequestPermissionsResult. Below M nothing is
            // requested, and the presenter only calls this on M and later.
            requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
        }
    }

    @Override
    public void hideFile2Progress() {
        percentText2.setVisibility(View.GONE);
        uploadProgress2.setVisibility(View.GONE);
    }

    @Override
    public void showFile1Preview(String uri) {
        percentText1.setVisibility(View.GONE);
        // Shows a loading placeholder while Picasso fetches the stored photo, and hides the
        // percentage because no upload is running.
        RequestCreator request = Picasso.get().load(uri);
        request.placeholder(R.drawable.ic_loading);
        request.into(photoView1);
    }

    @Override
    public void showFile2Preview(String uri) {
        percentText2.setVisibility(View.GONE);
        RequestCreator request = Picasso.get().load(uri);
        request.placeholder(R.drawable.ic_loading);
        request.into(photoView2);
    }

    /**
     * Looks up every widget in the inflated layout and registers this fragment as the click
     * listener of the save button and both file cards.
     */
    private void bindViews(View view) {
        etDate = view.findViewById(R.id.addjurnal_tanggal);
        etSubject = view.findViewById(R.id.addjurnal_matpel);
        etTeacher = view.findViewById(R.id.addjurnal_guru);
        etMaterial = view.findViewById(R.id.addjurnal_materi);
        etMethod = view.findViewById(R.id.addjurnal_metode);
        etNote = view.findViewById(R.id.addjurnal_catatan);
        etStudent = view.findViewById(R.id.addjurnal_siswa);
        saveButton = view.findViewById(R.id.addjurnal_save);
        fileCard1 = view.findViewById(R.id.addjurnal_file);
        fileCard2 = view.findViewById(R.id.addjurnal_file2);
        uploadProgress1 = view.findViewById(R.id.addjurnal_progres);
        uploadProgress2 = view.findViewById(R.id.addjurnal_progres2);
        fileInfo1 = view.findViewById(R.id.addjurnal_file_keterangan);
        fileInfo2 = view.findViewById(R.id.addjurnal_file_keterangan2);
        percentText1 = view.findViewById(R.id.addjurnal_bg);
        percentText2 = view.findViewById(R.id.addjurnal_bg2);
        photoView1 = view.findViewById(R.id.addjurnal_foto);
        photoView2 = view.findViewById(R.id.addjurnal_foto2);
        saveButton.setOnClickListener(this);
        fileCard1.setOnClickListener(this);
        fileCard2.setOnClickListener(this);

    }

    /**
     * Builds the component from the application and a FragmentModule wrapping this fragment, then
     * injects presenter into it.
     */
    public void initDependencies() {
        AppComponent.AppComponentBuilder builder = AppComponent.builder();

        builder.application(BniEdupatrolWaliAplication.getInstance());
        builder.fragmentModule(new FragmentModule(this));

        builder.build().inject(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    /**
     * Left empty; progress is shown per slot instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
