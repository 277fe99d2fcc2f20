/*
 * Displays a single image whose path arrives in the fragment's arguments under "imageurl". During
 * view setup the fragment builds an AppComponent to inject its presenter, attaches itself, finds
 * the ImageView and hands the path to the presenter. The presenter turns the path into a full URL
 * and calls showImage straight away, which loads the image with Picasso. The presenter is detached
 * again in onDestroyView.
 */
package app.imagedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class ImageDetailFragment extends BaseFragment implements ImageDetailView {


    @Inject
    ImageDetailPresenter presenter;

    ImageView imageView;


    /**
     * The fragment must be created with an arguments bundle holding a non-null "imageurl" string,
     * because the presenter calls contains on it.
     */
    private void loadImageUrl() {
        String imageurl = getArguments().getString("imageurl");

        presenter.loadImage(imageurl);
    }


    private void initViews(View view) {
        imageView = view.findViewById(R.id.image_prev_image);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's reference to this fragment, so it stops calling back into a view
        // that no longer exists.
        detachView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Injection comes first because presenter is null until it runs. initViews must come
        // before loadImageUrl because the presenter calls showImage synchronously, and that uses
        // imageView.
        injectDependencies();
        attachView();

        initViews(view);
        loadImageUrl();
    }

    /**
     * Builds a new component on every call, from the application instance and a module that wraps
     * this fragment, and then fills the injected presenter field.
     */
    public void injectDependencies() {
        AppComponent.AppComponentBuilder mBuilder = AppComponent.builder();
        mBuilder.application(BniEdupatrolWaliAplication.getInstance());
        mBuilder.fragmentModule(new FragmentModule(this));
        mBuilder.build().inject(this);
    }

    public void attachView() {
        presenter.attachView(this);
    }

    public void detachView() {
        presenter.detachView();
    }


    @Override
    public void showImage(String url) {
        // Picasso loads the image asynchronously and sets it on imageView once it arrives.
        Picasso.get().load(url).into(imageView);
    }

    // this screen loads nothing from the server, so it has no loading state to show
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
