/*
 * Chat screen for the student whose id is stored in Prefs under AppKeys.studentIdKey. initViews
 * injects and attaches ChatPresenter. User actions (send, attach, tapping an attachment, scrolling
 * to the top) go to the presenter, which answers through the MessageView callbacks to fill, append
 * to or prepend to the list, show progress or open files. Each resume refreshes messages and
 * resends failed ones, and while the fragment is started, "PESAN" local broadcasts are passed to
 * the presenter. Attachments go through a bottom sheet, then the camera or a document picker,
 * whose results come back through onActivityResult.
 */
package app.chat;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalPesan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.service.BniEdupatrolWaliAplication;
import com.quateren.androidwali.view.activity.login.LoginActivity;
import com.quateren.androidwali.view.base.BaseFragment;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.FilePickerSheet;
import com.quateren.androidwali.widget.ItemChosenListener;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.WarningDialog;

import app.di.component.AppComponent;
import app.di.module.FragmentModule;
import app.adapter.MessageAdapter;
import app.imagedetail.ImageDetailFragment;
import feature.sentfile.SentFileFragment;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class MessageFragment extends BaseFragment implements MessageView,
        ItemLongClickListener, ItemChosenListener {
    LinearLayoutManager layoutManager;
    RecyclerView messageList;
    MessageAdapter adapter;
    ProgressBar progressBar;
    ImageButton attachButton;
    ImageButton sendButton;
    EditText messageInput;
    /**
     * The file the camera writes its photo into. It is kept between openCamera and
     * onActivityResult because, with EXTRA_OUTPUT, the photo is saved to this file instead of
     * being returned.
     */
    File photoFile;
    TextView dateText;
    FragmentManager fragmentManager;
    Fragment contentFragment;
    /**
     * Paging gate: cleared when a request for older messages goes out and set again by setupList
     * and updateMessages, so one arrival at the top sends a single request.
     */
    boolean canLoadMore = false;

    /**
     * Null until injectDependencies runs in initViews; every callback that reaches the presenter
     * relies on it.
     */
    @Inject
    ChatPresenter presenter;

    /**
     * Asks for permissions only when the AppUtils check fails; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermissions() {
        if (!AppUtils.getInstance().checkPermissions(getActivity())) {
            AppUtils.getInstance().requestCameraPermission(getActivity());
        }
    }

    private void initView() {
        checkPermissions();
        setupAttachButton();
        setupSendButton();
    }

    private void setupSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed before it is submitted, and the input is cleared straight away
                // whatever the presenter does with it.
                presenter.submitMessage(messageInput.getText().toString().trim());
                messageInput.setText("");
            }
        });
    }

    private void bindViews(View view) {
        messageList = view.findViewById(R.id.pesan_recycler);
        progressBar = view.findViewById(R.id.pesan_progres);
        attachButton = view.findViewById(R.id.pesan_attach);
        sendButton = view.findViewById(R.id.pesan_send);
        messageInput = view.findViewById(R.id.pesan_tulis_pesan);
        dateText = view.findViewById(R.id.pesan_text_tanggal);
        // The floating date label starts hidden and is revealed by the scroll listener that
        // onItemChosen adds.
        dateText.setVisibility(View.GONE);

        AppUtils.getInstance().logAnalyticsEvent("pesan");
    }

    private void setupAttachButton() {
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is made for every tap; the option name it returns is forwarded
                // unchanged to showAttachmentPicker.
                final FilePickerSheet modalBottomSheet = new FilePickerSheet();
                modalBottomSheet.setListener(new FilePickerSheet.FilePickerListener() {
                    @Override
                    public void onPickerResult(String name) {
                        presenter.showAttachmentPicker(name);
                    }
                });
                modalBottomSheet.show(getFragmentManager(), modalBottomSheet.getTag());
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333: photo taken with the camera, 666: file picked from storage
        if (requestCode == 333) {
            // photoFile was set by the openCamera call that started this request.
            presenter.handleCameraPhoto(photoFile);
        } else if (requestCode == 666) {
            // data is the picker's result intent, whose Uri points at the chosen file.
            presenter.handlePickedFile(data);
        }
    }

    @Override
    public void addMessages(List<LocalPesan> messages) {
        // New messages go at the end, and the list jumps to the last item so the newest one is in
        // view.
        adapter.addMessages(messages);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void reloadMessages() {
        // After notifying, the whole list is rebuilt through setupList from the current student's
        // locally stored messages, which installs a fresh adapter.
        adapter.notifyDataSetChanged();

        setupList(LocalPesan.getAllPesanbySiswa(Prefs.getString(AppKeys.studentIdKey, "")));
    }

    @Override
    public void showToast(final String message) {
        // Posted to the UI thread so callers on any thread can use it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps the presenter from calling into views that no longer exist.
        detachPresenter();
    }

    @Override
    public void openSentFragment(String type) {
        // Replaces the activity's main_container, not just this fragment's area, and adds a 'sent'
        // back-stack entry so Back returns to the chat. The type travels under the key 'tipe'.
        contentFragment = new SentFileFragment();
        fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("tipe", type);
        contentFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack("sent");
        fragmentTransaction.replace(R.id.main_container, contentFragment, "sent");
        fragmentTransaction.commit();
    }

    @Override
    public void openImageDetail(String url) {
        // Same navigation as openSentFragment, with the image address under 'imageurl' and the
        // back-stack name 'detail'.
        contentFragment = new ImageDetailFragment();
        fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("imageurl", url);
        contentFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack("detail");
        fragmentTransaction.replace(R.id.main_container, contentFragment, "detail");
        fragmentTransaction.commit();
    }

    @Override
    public void setupList(final List<LocalPesan> messages) {
        // Each call builds a new adapter and layout manager over the given list and scrolls to its
        // last item. It also registers this fragment for attachment taps and date headers.
        canLoadMore = true;
        adapter = new MessageAdapter(getContext(), messages);
        layoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
        adapter.setClickListener(this);
        adapter.setDateHeaderListener(this);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load older messages once the top of the list is reached
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && canLoadMore
                        && messages.size() > 5) {
                    // Cleared before the request so that further onScrolled calls, while position
                    // 0 stays visible, send nothing more. A list of five or fewer messages never
                    // pages because of the size check.
                    canLoadMore = false;
                    presenter.loadMoreMessages(Prefs.getString(AppKeys.studentIdKey,
                            "0"));
                }
            }
        });
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteDialog() {
        // The dialog cannot be dismissed. Any action it reports wipes all stored data and starts
        // LoginActivity in a new task that replaces the existing back stack.
        WarningDialog warningDialog = new WarningDialog(getActivity(), "delete");
        warningDialog.setCancelable(false);
        warningDialog.show();
        warningDialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onWarningAction(String action) {
                AppUtils.getInstance().clearAllData();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 993 is the request code requestCameraPermission uses; denial disables the attach
            // button.
            case 993: {
                // An empty result array means the request was interrupted, which is treated like a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attachButton.setClickable(true);
                } else {
                    attachButton.setClickable(false);
                    Toast.makeText(getContext(), "Persmission Denied, You Cannot add File", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the camera, the picker and the viewers,
        // with "0" as the id when none is stored.
        presenter.refreshMessages(Prefs.getString(AppKeys.studentIdKey,
                "0"), false);
        presenter.resendFailedMessages(Prefs.getString(AppKeys.studentIdKey, "0"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pesan;
    }

    @Override
    public void openFile(File file, String filetype) {
        // Hands the file to a viewer as a plain file Uri. When no app can take it, or anything
        // else throws, the user sees a toast instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, filetype);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            showToast("No Application Available to View The File");
        }
    }

    @Override
    public void showLoading() {
        // This loading hook only shows the no_internet text as a toast, and hideLoading has
        // nothing to undo.
        AppUtils.getInstance().makeToast(getContext(), getString(R.string.no_internet)).show();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void openAttachmentFile(String path) {
        AppUtils.getInstance().openFile(getActivity(), path);
    }

    /**
     * Registered in onStart and unregistered in onStop, so "PESAN" broadcasts only reach a visible
     * fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, new IntentFilter("PESAN"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Order matters: the presenter must be injected before it is attached, and views must be
        // bound before initView adds click listeners to them.
        injectDependencies();
        attachPresenter();
        bindViews(view);
        initView();
    }

    @Override
    public void openFileWithProvider(File file, String fileType) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A content Uri from the app's FileProvider authority; the read-grant flag lets the
            // viewing app open it.
            Uri uri = FileProvider.getUriForFile(getContext(), "com.quateren.androidwali.provider", file);
            intent.setDataAndType(uri, fileType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            showToast("No Application Available to View The File");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
    }

    public void injectDependencies() {
        // Each call builds a new AppComponent around the application and a FragmentModule for this
        // fragment, then fills the presenter field.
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
     * Created with the fragment, so the same instance is registered in onStart and unregistered in
     * onStop.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.handleIntent(intent);
        }
    };

    @Override
    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing is launched when no app handles image capture or the file cannot be created.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            photoFile = null;
            try {
                photoFile = AppUtils.getInstance().createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                Uri photoURI;
                // From Android N on, the photo address is a FileProvider content Uri; earlier
                // versions use a file Uri. Request code 333 routes the result to
                // handleCameraPhoto.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                            "com.quateren.androidwali.provider",
                            photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 333);
            }
        }
    }

    @Override
    public void openFilePicker() {
        String[] mimeTypes =
                {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "text/plain",
                        "application/pdf",
                        "image/jpeg", "image/jpg", "image/png", "image/gif"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StringBuilder types = new StringBuilder();
            // Joins the twelve types with '|' and drops the trailing bar, so 'a|b|' becomes 'a|b'.
            // On KitKat and later, EXTRA_MIME_TYPES also passes the array itself. Request code 666
            // sends the result to handlePickedFile.
            for (int i = 0; i < 12; i++) {
                types.append(mimeTypes[i]).append("|");
            }
            intent.setType(types.substring(0, types.length() - 1));
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            String types = "";
            for (int i = 0; i < 12; i++) {
                types = types + mimeTypes[i] + "|";
            }
            intent.setType(types.substring(0, types.length() - 1));
        }

        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 666);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        // Before Android M, permissions are granted at install, so the attachment opens at once.
        // Otherwise a missing permission triggers a request, and the tap has to be repeated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || AppUtils.getInstance().checkPermissions(getActivity())) {
            presenter.openAttachment(position);
        } else {
            checkPermissions();
        }
    }

    @Override
    public void updateMessages(List<LocalPesan> messages) {
        // Older messages go in front. Scrolling to messages.size() lands on the item that was
        // first before the prepend, so with 20 older messages the view stays on what is now
        // position 20.
        adapter.prependMessages(messages);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(messages.size());
        canLoadMore = true;
    }

    @Override
    public void onItemChosen(int position, String date) {
        // The label text is the date the adapter reports; its visibility is then driven by scroll
        // state, with dragging and settling counting as scrolling.
        dateText.setText(date);
        // the date label is only shown while the list is scrolling
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    dateText.setVisibility(View.VISIBLE);
                } else {
                    dateText.setVisibility(View.GONE);
                }
            }
        });
    }
}
