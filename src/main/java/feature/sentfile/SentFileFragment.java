/*
 * Previews the newest chat attachment and sends it with an optional caption. initViews injects and
 * attaches the presenter, binds the widgets and then passes the "tipe" argument to loadPreview,
 * which either calls showPreview with the decoded image or sends a non-image file at once and
 * closes the screen. The send button posts the trimmed caption and the type through AppUtils and
 * pops this fragment off the back stack.
 */
package feature.sentfile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;

import com.quateren.androidwali.R;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;

import javax.inject.Inject;

public class SentFileFragment extends BaseFragment implements SentFileView {

    @Inject
    SentFilePresenter presenter;
    EditText captionInput;
    ImageButton sendButton;
    ImageView preview;
    LinearLayout inputLayout;
    ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sent_file;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        injectDependencies();
        attachPresenter();
        bindViews(view);
        setupSendButton();
    }

    private void setupSendButton() {

        // The arguments must be present with a "tipe" value; loadPreview runs only after bindViews
        // because it may call showPreview or closeScreen straight away.
        final String type = getArguments().getString("tipe");
        presenter.loadPreview(type);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.buildDrawingCache();
                // An empty caption is sent as an empty string, unlike the presenter's direct send,
                // which passes null.
                AppUtils.getInstance().sendChatAttachment(captionInput.getText().toString().trim(), type);
                closeScreen();
            }
        });
    }

    private void bindViews(View view) {

        captionInput = view.findViewById(R.id.sent_file_add_caption);
        sendButton = view.findViewById(R.id.sent_file_send);
        preview = view.findViewById(R.id.sent_file_prev);
        ProgressBar progressBar = view.findViewById(R.id.sent_file_progrs);
        inputLayout = view.findViewById(R.id.sent_file_input_text);
        scrollView = view.findViewById(R.id.sent_file_scrol);
        AppUtils.getInstance().logAnalyticsEvent("sent_file");
    }

    public void injectDependencies() {
        AppComponent.builder().application(BniEdupatrolWaliAplication.getInstance())
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    public void attachPresenter() {
        presenter.attachView(this);
    }

    public void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachPresenter();
    }

    @Override
    public void showPreview(Bitmap bitmap, ImageView.ScaleType scale) {

        // The preview and caption areas become visible only here, so with no stored attachment the
        // screen shows neither.
        scrollView.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        preview.setImageBitmap(bitmap);
        preview.setScaleType(scale);
    }

    @Override
    public void closeScreen() {
        // Pops the top back-stack entry of the hosting activity's fragment manager, so the
        // activity must still be attached.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    // this screen loads nothing from the server, so it has no loading state to show
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
