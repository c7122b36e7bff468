/*
 * Lets the user write a caption, optionally attach one image, video or document, and publish it as
 * a company feed post. Attachments come back through onActivityResult, which checks their size,
 * sets the post type to MEDIA and passes the file path to showAttachedMedia, which stores a
 * MediaAnswer and shows a preview. When the create button fires, buildPost makes a fresh post. A
 * post with media is saved as QUEUED and handed to JobUploadMedia, then the screen closes at once.
 * A text-only post is saved as QUEUED and sent through the presenter, which later calls close().
 * The cancel button clears the attachment and caption and sets the post type back to TEXT.
 */
package com.callevik.android.ui.createPost;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.FilePickerLauncher;
import com.callevik.android.FilePickerUtils.ImageCallbackAdapter;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.adapters.ImageTextAdapter;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Implements CreatePostView so the presenter can finish the screen through close() once a text
 * post has been sent or marked for retry.
 */
public class CreatePostActivity extends BaseActivity implements CreatePostView {

    @BindView(R.id.attach_media_relative_layout)
    RelativeLayout attachMediaRelativeLayout;

    @BindView(R.id.caption_edit_text)
    EditText captionEditText;

    @BindView(R.id.attached_media_image_view)
    ImageView attachedMediaImageView;

    @BindView(R.id.create_post_material_button)
    Button createPostMaterialButton;

    @BindView(R.id.cancel_post_material_button)
    Button cancelPostMaterialButton;

    @BindView(R.id.toolbar)
    Toolbar createPostToolbar;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    /**
     * Set through injectDependencies and used only by the text-post branch of the create button.
     */
    CreatePostPresenter<CreatePostView> presenter;
    /**
     * Replaced by buildPost on every create click, so each attempt gets a new random post id.
     */
    SPNewsFeedModel post;

    /**
     * Holds the one current attachment; null means the post has no media, and the create button
     * then takes the text path.
     */
    MediaAnswer mediaAnswer;

    /**
     * Read from the launching intent; nodeId and companyId are copied into every post built here.
     */
    String nodeId;
    String companyId;
    /**
     * Either TEXT or MEDIA: it starts as TEXT in onCreate, becomes MEDIA when an attachment is
     * accepted and goes back to TEXT on cancel.
     */
    String postType;

    private void setupAttachMediaListener() {
        attachMediaRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showAttachOptions();
            }
        });
    }

    /**
     * Shows four attach choices as a three-column grid sheet at the bottom of the screen. The
     * clicked item is matched against the same localized strings that build the menu, so the
     * labels and the branches must stay in step. The pickers return their results through
     * onActivityResult.
     */
    private void showAttachOptions() {
        final String[] menuItems = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.video), getString(R.string.document)};

        final ImageTextAdapter imageTextAdapter = new ImageTextAdapter(this, R.layout.image_text_layout, menuItems);
        DialogPlusBuilder attachOptionDialog = DialogPlus.newDialog(this);
        attachOptionDialog.setAdapter(imageTextAdapter);
        attachOptionDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View v, int position) {
                // The sheet is dismissed before any picker or follow-up dialog opens.
                dialog.dismiss();
                if (item.equals(getString(R.string.gallery))) {
                    EasyImage.pickSingleImage(CreatePostActivity.this);
                } else if (item.equals(getString(R.string.video))) {
                    // Video can come from the camera or the gallery, and onActivityResult handles
                    // both results in the same case.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreatePostActivity.this);

                    builder.setMessage(R.string.select_video_from)
                            .setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The size limit passed here is the same byte count that
                                    // onActivityResult checks the chosen video against.
                                    MediaFileUtils.captureVideo(CreatePostActivity.this, 0, 0, 136314880L);
                                }
                            })
                            .setNegativeButton(R.string.gallery, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // 7466 must match the case label in onActivityResult that
                                    // reads the picked video.
                                    EasyImage.pickVideo(CreatePostActivity.this, 7466);
                                }
                            });
                    // Create the AlertDialog object and show it
                    builder.create().show();

                } else if (item.equals(getString(R.string.camera))) {
                    // The photo's request code is not in the switch in onActivityResult, so its
                    // result reaches EasyImage.handleActivityResult and arrives through
                    // onImagePicked.
                    EasyImage.takePicture(CreatePostActivity.this, ChatListFragment.imageRequestCode, false, null);
                } else if (item.equals(getString(R.string.document))) {
                    // The document picker starts only when both storage permissions are granted;
                    // if either was denied for good, a toast is shown instead.
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                new ArrayList<>();
                                FilePickerLauncher.startPickerFromActivity(CreatePostActivity.this);
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                ToastUtils.showToastFromResource(R.string.gallery_permission);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues the request straight away and shows no rationale to the
                            // user.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        attachOptionDialog.setContentHolder(new GridHolder(3));
        attachOptionDialog.setGravity(Gravity.BOTTOM);
        attachOptionDialog.create().show();
    }

    /**
     * Clicks are debounced for 400 ms on the main thread, so a burst of taps gives one submission,
     * sent once 400 ms pass with no further tap.
     */
    private void setupCreatePostButton() {

        com.jakewharton.rxbinding.view.RxView.clicks(createPostMaterialButton).debounce(400L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // While offline, nothing is built or saved; the user only sees a message.
                        if (PhoneHelper.isNetworkConnected()) {
                            buildPost();

                            // With an attachment the caption is optional. The post is stored
                            // locally as QUEUED, the upload job gets the post and the attachment,
                            // and the screen closes without waiting for the upload.
                            if(ValidationUtils.isNotNull(getMediaAnswer())) {
                                if(ValidationUtils.isNotEmpty(captionEditText.getText().toString())) {
                                    post.setMessage(captionEditText.getText().toString());
                                }
                                post.setMediaInfo(getMediaAnswer());
                                post.setPostState("QUEUED");
                                SPNewsFeedModel.upsertPost(post);

                                JobUploadMedia.startMediaUploadJob(getPost(), mediaAnswer);

                                finish();
                            } else if(ValidationUtils.isNotEmpty(captionEditText.getText().toString())) {
                                post.setMessage(captionEditText.getText().toString());
                                post.setPostState("QUEUED");
                                SPNewsFeedModel.upsertPost(post);
                                nestedScrollView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                presenter.submitPost(post);
                            } else {
                                // An empty caption with no attachment saves nothing and leaves the
                                // form open.
                                Toast.makeText(CreatePostActivity.this, R.string.please_enter_what_do_u_want_to_share, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showNoInternetMessage();
                        }
                    }
                });
    }

    /**
     * getSupportActionBar returns the toolbar only after setSupportActionBar has run, so the call
     * order here matters.
     */
    private void setupToolbar() {
        setSupportActionBar(createPostToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Puts the node and company ids under the keys that readIntentExtras reads. If the screen is
     * started without extras, getExtras returns null and onCreate fails.
     */
    public static void start(Context context, String nodeId, String companyId) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("NODE_ID", nodeId);
        intent.putExtra("COMPANY_ID", companyId);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        setNodeId((String) getIntent().getExtras().get("NODE_ID"));
        setCompanyId((String) getIntent().getExtras().get("COMPANY_ID"));
    }

    /**
     * Clips the preview to a rounded outline. Outline clipping exists only from Lollipop on, so
     * older devices show square corners.
     */
    private void setupMediaOutline() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attachedMediaImageView.setOutlineProvider(new RoundedOutlineProvider(4, 2, 2));
            attachedMediaImageView.setClipToOutline(true);
        }
    }

    /**
     * Picks an icon by substring match on the attachment's content type: Word, PDF, PowerPoint and
     * Excel types get their own icons, and anything else, APK files included, gets the generic
     * file icon. The document branch of showAttachedMedia sets no content type, so this uses
     * whatever the MediaAnswer already carries.
     */
    private void setDocumentIcon(ImageView attachMediaImageView, MediaAnswer mediaAnswer) {
        if(mediaAnswer.getContentType().contains("application/msword") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            attachMediaImageView.setImageResource(R.drawable.ic_word);
        } else if(mediaAnswer.getContentType().contains("application/pdf")) {
            attachMediaImageView.setImageResource(R.drawable.ic_pdf);
        } else if(mediaAnswer.getContentType().contains("application/vnd.ms-powerpoint") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            attachMediaImageView.setImageResource(R.drawable.ic_ppt);
        } else if(mediaAnswer.getContentType().contains("application/vnd.ms-excel") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            attachMediaImageView.setImageResource(R.drawable.ic_excel);
        } else if(mediaAnswer.getContentType().contains("application/vnd.android.package-archive")) {
            attachMediaImageView.setImageResource(R.drawable.ic_file);
        } else {
            attachMediaImageView.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Loads the local file path with Glide and shows the placeholder until loading finishes.
     */
    private void loadMediaImage(ImageView imageView, String ImageUrl, int placeHolderImage) {
        GlideLoader.with(imageView.getContext())
                .load(ImageUrl)
                .placeholder(placeHolderImage)
                .into(imageView);
    }

    /**
     * Removes the attachment and clears the caption but keeps the screen open; the attach area
     * becomes visible again so a new file can be picked.
     */
    private void setupCancelButton() {
        cancelPostMaterialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMediaAnswer(null);
                setPostType("TEXT");
                captionEditText.setText("");
                attachedMediaImageView.setVisibility(View.GONE);
                attachMediaRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Stores a new MediaAnswer for the path and shows a preview; an empty path changes nothing.
     * Images and videos get their content type set to the passed media type and a cropped
     * thumbnail with no padding. Documents keep their content type and get a centred icon with 250
     * pixels of padding on each side. The attach area is made INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    private void showAttachedMedia(String filePath, String mediaType) {
        if(ValidationUtils.isNotEmpty(filePath)) {
            MediaAnswer mediaAnswer = new MediaAnswer(filePath);
            setMediaAnswer(mediaAnswer);

            setupMediaOutline();
            if(ValidationUtils.equalIgnoreCaseOrBothNull(mediaType, "image")
                    || ValidationUtils.equalIgnoreCaseOrBothNull(mediaType, "video")) {
                mediaAnswer.setContentType(mediaType);
                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);
                attachedMediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                attachedMediaImageView.setPadding(0, 0, 0, 0);
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();
                loadMediaImage(attachedMediaImageView, mediaAnswer.getLocalUri(), R.drawable.placeholder_image);
            } else if(ValidationUtils.equalIgnoreCaseOrBothNull(mediaType, "document")) {
                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);
                attachedMediaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                attachedMediaImageView.setPadding(250, 250, 250, 250);
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();
                setDocumentIcon(attachedMediaImageView, mediaAnswer);
            }
        }
    }

    /**
     * Builds a company post from the intent ids, the current post type, the current time and the
     * logged-in user's name, with a random UUID as its local post id. The post is stored in the
     * post field rather than returned.
     */
    public void buildPost() {
        SPNewsFeedModel post = new SPNewsFeedModel();
        post.setNodeId(getNodeId());
        post.setType("COMPANY");
        post.setIdentifier(getCompanyId());
        post.setCreatedOn(System.currentTimeMillis());
        post.setPostType(getPostType());
        post.setPostId(String.valueOf(UUID.randomUUID()));
        post.setCreatedByName(ApplicationFile.getInstance().getSessionManager().getLoggedInUserName());
        post.setCompanyId(getCompanyId());
        this.post = post;
    }

    public void showNoInternetMessage() {
        showToast(R.string.no_internet_connection);
    }

    /**
     * Asks the activity component to inject this screen, and the presenter field depends on that
     * injection.
     */
    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectCreatePost(this);
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Called by the presenter after a text post is sent or marked RETRY.
     */
    @Override
    public void close() {
        finish();
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * Only results that carry data and RESULT_OK are checked against the request codes. Everything
     * else, including the camera photo, falls through to EasyImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7462:
                    // Picked photos arrive as a serializable list under PHOTOS, and only the first
                    // path is used.
                    String filePath = (String) ((ArrayList) data.getSerializableExtra("PHOTOS")).get(0);
                    setPostType("MEDIA");
                    showAttachedMedia(filePath, "image");
                    return;
                case 7466:
                case MediaFileUtils.REQUEST_CAPTURE_VIDEO:
                    if (resultCode == RESULT_OK) {
                        Uri videoUri = data.getData();
                        String videoPath = MediaFileUtils.getPath(this, videoUri);

                        // The chosen video is rejected if it is larger than the same byte limit
                        // given to the camera capture.
                        File videoFile = new File(videoPath);
                        long videoSize = videoFile.length();
                        if(videoSize > 136314880L) {
                            ToastUtils.showLongToast(getString(R.string.video_size_too_large));
                            return;
                        }

                        setPostType("MEDIA");
                        showAttachedMedia(videoPath, "video");
                        return;
                    }
                case 7468:
                    if(resultCode == RESULT_OK) {
                        String selectedfilePath = FilePickerLauncher.getResultFilePath(data);
                        File docFile = new File(selectedfilePath);
                        // Integer division rounds down to whole units of 1048576 bytes, so a file
                        // is rejected only at 101 units or more. For example, 105906175 bytes
                        // gives 100 and passes, while 105906176 gives 101 and is rejected.
                        long size = docFile.length() / 1048576L;
                        if (size > 100) {
                            ToastUtils.showLongToast(getString(R.string.document_size_is_too_large));
                            return;
                        }
                        setPostType("MEDIA");
                        showAttachedMedia(selectedfilePath, "document");
                    }
                    return;
            }
        }

        // Handles the EasyImage photo result and uses only a single picked image; errors and
        // cancels leave the current attachment as it was.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImageCallbackAdapter() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image
                setPostType("MEDIA");
                showAttachedMedia(imageFile.getPath(), "image");
            }

            @Override
            public void onMultipleImagesPicked(ArrayList imageFile, int type) {
                Log.d("", "");
            }

            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
            }
        });
    }

    /**
     * ButterKnife.bind must run before the setup calls, because they all use the bound views. The
     * post type starts as TEXT until an attachment is accepted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        ButterKnife.bind(this);
        setPostType("TEXT");

        readIntentExtras();
        setupAttachMediaListener();
        setupToolbar();
        setupCreatePostButton();
        setupCancelButton();
    }

    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }

    public SPNewsFeedModel getPost() {
        return post;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setMediaAnswer(MediaAnswer mediaAnswer) {
        this.mediaAnswer = mediaAnswer;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
