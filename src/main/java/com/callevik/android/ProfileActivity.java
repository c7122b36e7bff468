/*
 * Shows the logged-in user's profile and lets the user change the profile image or start a
 * password reset. onCreate takes the first stored company profile, asks the presenter to load it
 * and binds the session details, and the ProfileView methods then swap progress bars for the roles
 * and additional-details rows or for error rows. A new image goes from the picker result through
 * uploadProfileImage, which gets upload URLs, to startBlobUpload and ImageUploadThread, and the
 * finished upload comes back as a LabelHolder event. EventBus events reach this screen only
 * between onResume and onPause.
 */
package com.callevik.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FileUploadTask;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.MediaApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.events.ProfileUpdatedEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.listeners.ProfileView;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.onClicks.FilePickerClickListener;
import com.callevik.android.types.BrushSettings;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.OtpChannelUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.RoundedOutlineProvider2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;

public class ProfileActivity extends BaseActivity implements FileUploadTask.ProgressListener, ProfileView {

    /**
     * Null until onCreate or a ProfileUpdatedEvent finds a stored profile; the presenter load and
     * the refresh button both need its company id.
     */
    private ModelCompanyUserProfile userProfile = null;
    /**
     * URL last bound to the avatar, from the session, the presenter or a finished upload; the
     * full-screen viewer opens this value, which stays empty if none was set.
     */
    private String profileImageUrl = "";
    @BindView(R.id.linearLayout_shimmer)
    LinearLayout linearLayoutShimmer;
    @BindView(R.id.linearLayout_userProfile)
    LinearLayout linearLayoutUserProfile;
    @BindView(R.id.imageViewUser)
    ImageView imageView;
    @BindView(R.id.tv_profileImae)
    TextView textView;
    @BindView(R.id.userNameTextView)
    TextView userNameTextView;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.refresh_menu)
    TextView refreshMenu;
    @BindView(R.id.last_synced_text_view)
    TextView lastSyncedTextView;
    @BindView(R.id.call_text_view_unique_id)
    TextView uniqueIdTextView;
    @BindView(R.id.call_text_view_designation)
    TextView designationTextView;
    @BindView(R.id.call_text_view_email)
    TextView emailTextView;
    @BindView(R.id.call_text_view_phone)
    TextView phoneTextView;
    @BindView(R.id.call_text_view_expiry)
    TextView accountExpiryTextView;
    @BindView(R.id.image_layout)
    LinearLayout imgViewLinearLayout;
    @BindView(R.id.profile_image_layout)
    ConstraintLayout profileImageLayout;
    @BindView(R.id.textView_version)
    TextView textViewVersion;
    @BindView(R.id.shimmerFrameLayout_userProfile)
    ShimmerFrameLayout shimmerFrameLayoutUserProfile;
    @BindView(R.id.shimmerFrameLayout_actionBar)
    ShimmerFrameLayout shimmerFrameLayoutActionBar;
    @BindView(R.id.shimmerFrameLayout_userDetails)
    ShimmerFrameLayout shimmerFrameLayoutUserDetails;
    @BindView(R.id.reset_password_layout)
    ConstraintLayout resetPasswordLayout;
    @BindView(R.id.textView_view_roles)
    TextView rolesTextView;
    @BindView(R.id.progressBar_view_roles)
    ProgressBar progressBarRoles;
    @BindView(R.id.textView_additional_details)
    TextView additionalDetailsTextView;
    @BindView(R.id.progressBar_additional_details)
    ProgressBar progressBarAdditionalDetails;
    @BindView(R.id.constraintLayout_ViewRoles)
    ConstraintLayout viewRolesLayout;
    @BindView(R.id.constraintLayout_additionalDetails)
    ConstraintLayout viewAdditionalDetailsLayout;
    @BindView(R.id.profile_powered_by_text)
    TextView poweredByText;
    @BindView(R.id.camera_actions_image)
    ImageView cameraActionsImage;
    @BindView(R.id.editDetails)
    TextView editDetails;
    /**
     * Id of the upload progress notification, set in startBlobUpload before the upload thread
     * starts; onProgressUpdate reuses it to update that notification, and ImageUploadThread reads
     * it to cancel it.
     */
    int uploadNotificationId;
    /**
     * Filled by injectComponent through the activity component.
     */
    @Inject
    ProfilePresenter<ProfileView> presenter;
    @BindView(R.id.application_version)
    TextView applicationVersion;

    /**
     * First step of an image change: sends the file's MIME type, name, extension and size to the
     * media API and, when it answers, passes the response map to startBlobUpload. The progress
     * dialog shown here is dismissed by the error paths or, on success, by
     * onEventMainThread(LabelHolder).
     */
    private void uploadProfileImage(String filePath) {
        MediaApi mediaApi = ApiClient.getRetrofit().create(MediaApi.class);
        final File file = new File(filePath);
        final MediaUploadPojo mediaUploadPojo = new MediaUploadPojo();
        mediaUploadPojo.setContentType(MediaFileUtils.getMimeType(filePath));

        mediaUploadPojo.setFileName(file.getName());
        String fileExtension = MediaFileUtils.getExtension(filePath);

        mediaUploadPojo.setFileExtension(fileExtension);
        String mediaFileSize = MediaFileUtils.getFileSize(file).toString();

        mediaUploadPojo.setFileSize(mediaFileSize);

        PhoneHelper.showProgressDialog(getString(R.string.updating_image));
        ApiClient.enqueueWithProgress(
                mediaApi.uploadUserProfileMedia(mediaUploadPojo),
                null,
                new ResponseCallback() {
                    @Override
                    public void execute(SPResult spResult) {
                        // The response is read as an untyped map that must hold the putUrl and
                        // getUrl strings startBlobUpload looks up.
                        HashMap response = (HashMap) spResult.getResponse();
                        try {
                            startBlobUpload(response, mediaUploadPojo, file);
                        } catch (IOException io) {
                            // An IOException while preparing the upload ends the flow here with
                            // the same error toast the upload thread uses.
                            PhoneHelper.dismissProgressDialog();
                            ToastUtils.showToastFromResource(R.string.some_error_occurred);
                        }
                    }
                }
        );
    }

    private void clipLayoutToOutline(LinearLayout layout) {
        // Outline providers and outline clipping exist only from API 21, so older devices keep the
        // layout's plain rectangular bounds.
        if (Build.VERSION.SDK_INT >= 21) {
            layout.setOutlineProvider(new RoundedOutlineProvider2());
            layout.setClipToOutline(true);
        }
    }

    /**
     * Builds the user-update body as a patch list with one operation: for a URL u it yields
     * [{op=replace, path=imageUrl, value=u}]. It is package-private so ImageUploadThread can call
     * it.
     */
    final ArrayList<HashMap> buildImageUrlPatch(String imageUrl) {
        ArrayList<HashMap> hashMaps = new ArrayList<>();
        HashMap<String, String> patch = new HashMap<>();
        patch.put("op", "replace");
        patch.put("path", "imageUrl");
        patch.put("value", imageUrl);
        hashMaps.add(patch);
        return hashMaps;
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectProfile(this);
    }

    @Override
    public String getScreenName() {
        return "ProfileActivity";
    }

    @Override
    public void showProfile(ModelUserProfileSchema profile) {
        // A full profile drives only the additional-details row; roles arrive separately through
        // showRoles.
        showAdditionalDetails(profile);
    }

    /** The shimmer placeholder stands in for the profile while it loads. */
    @Override
    public void showLoading() {
        linearLayoutShimmer.setVisibility(View.VISIBLE);
        linearLayoutUserProfile.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        linearLayoutShimmer.setVisibility(View.GONE);
        linearLayoutUserProfile.setVisibility(View.VISIBLE);
    }

    /** The profile shows one image: the first of the list. */
    @Override
    public void showItems(ArrayList<String> images, boolean reseting) {
        hideLoading();
        // A null or empty list keeps whatever image loadProfileImage bound, and the shimmer has
        // already been hidden either way.
        if (images != null && !images.isEmpty()) {
            profileImageUrl = images.get(0);
            ChatTextFormatter.bindLogoOrInitials(imageView, textView, userSession.getLoggedInUserName(), profileImageUrl, this, true);
        }
    }

    @Override
    public void showEmpty() {
        hideLoading();
    }

    /**
     * Turns the additional-details row into a red error line and removes its click handler and
     * ripple, so after a failed load the details screen can't be opened.
     */
    private void showAdditionalDetailsError() {
        progressBarAdditionalDetails.setVisibility(View.GONE);
        additionalDetailsTextView.setVisibility(View.VISIBLE);
        additionalDetailsTextView.setText(R.string.couldnot_fetch);
        additionalDetailsTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp, 0, 0, 0);
        viewAdditionalDetailsLayout.setOnClickListener(null);
        viewAdditionalDetailsLayout.setBackground(null);
    }

    /**
     * Same error state for the roles row, which also stops the roles dialog from opening.
     */
    private void showRolesError() {
        progressBarRoles.setVisibility(View.GONE);
        rolesTextView.setVisibility(View.VISIBLE);
        rolesTextView.setText(R.string.couldnot_fetch);
        rolesTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        rolesTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp, 0, 0, 0);
        viewRolesLayout.setOnClickListener(null);
        viewRolesLayout.setBackground(null);
    }

    @Override
    public void showRolesProgress() {
        rolesTextView.setVisibility(View.GONE);
        progressBarRoles.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAdditionalDetailsProgress() {
        additionalDetailsTextView.setVisibility(View.GONE);
        progressBarAdditionalDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProfileLoadError() {
        showRolesError();
        showAdditionalDetailsError();
        showMessage(R.string.some_error_occurred_please_refresh);
    }

    /**
     * Any IOException gets the no-internet refresh prompt and any other throwable gets the generic
     * one; both rows show the error state in either case.
     */
    @Override
    public void showError(Throwable t) {
        showRolesError();
        showAdditionalDetailsError();
        if (t instanceof IOException)
            showMessage(R.string.no_internet_available_please_refresh);
        else
            showMessage(R.string.some_error_occurred_please_refresh);
    }

    private void showAppVersion() {
        String versionName = new PhoneHelper(this)
                .getAppVersionName();
        applicationVersion.setText(getString(R.string.version) + versionName);
        ChatTextFormatter.setBrandingVisibility(poweredByText);
    }

    /**
     * Fills name, email and phone from the session and designation from the stored profile,
     * writing the dash placeholder for any blank or missing value so text from an earlier bind
     * never stays.
     */
    private void bindUserDetails() {
        if (ObjectUtils.isNotBlank(userSession.getLoggedInUserName()))
            userNameTextView.setText(userSession.getLoggedInUserName());
        else
            userNameTextView.setText("--------------");

        if (ObjectUtils.isNotBlank(userSession.getLoggedInUserEmail()))
            emailTextView.setText(userSession.getLoggedInUserEmail());
        else
            emailTextView.setText("--------------");

        if (ObjectUtils.isNotBlank(userSession.getLoggedInUserPhone()))
            phoneTextView.setText(userSession.getLoggedInUserPhone());
        else
            phoneTextView.setText("--------------");

        if (ObjectUtils.isNotNull(userProfile) && ObjectUtils.isNotBlank(userProfile.getDesignation()))
            designationTextView.setText(userProfile.getDesignation());
        else
            designationTextView.setText("--------------");

        // The expiry is a millisecond timestamp: null, zero or negative shows the placeholder, and
        // a set value is formatted with formatDateTime and then turned into display text by
        // formatDisplayDate.
        if (ObjectUtils.isNotNull(userSession.getAutoExpiryDate()) && ObjectUtils.isGreaterThan(userSession.getAutoExpiryDate(), 0L)) {
            String time = new DateHelper().formatDateTime(new Date(userSession.getAutoExpiryDate()));
            accountExpiryTextView.setText(new DateHelper()
                    .formatDisplayDate(true, time));
        } else
            accountExpiryTextView.setText("--------------");
    }

    @Override
    public void showRoles(final ArrayList<String> roles, boolean responseFromServer) {
        // The last-synced line appears only for roles fresh from the server with a positive sync
        // time; cached roles, as shown after a ProfileUpdatedEvent, hide it.
        if (responseFromServer && ObjectUtils.isGreaterThan(userSession.getLastSyncedTime(), 0L)) {
            String time = new DateHelper().formatDateTime(new Date(userSession.getLastSyncedTime()));
            lastSyncedTextView.setText(getString(R.string.last_synced_at_with_time, new DateHelper()
                    .formatDisplayDate(true, time)));
            lastSyncedTextView.setVisibility(View.VISIBLE);
        } else {
            lastSyncedTextView.setVisibility(View.GONE);
        }
        progressBarRoles.setVisibility(View.GONE);
        rolesTextView.setVisibility(View.VISIBLE);
        rolesTextView.setTextColor(ContextCompat.getColor(this, R.color.profileTextColor));
        // With roles present, the text is cleared and an arrow plus a ripple mark the row as
        // tappable, and a tap lists the roles in a SelectionFragment where choosing any item only
        // closes the dialog. Null or empty roles show the placeholder with no handler.
        if (ObjectUtils.isNotEmpty(roles)) {
            rolesTextView.setText("");
            TypedValue outValue = new TypedValue();
            // Resolving the theme attribute gives a drawable resource id for
            // setBackgroundResource; the error and hide methods later clear it with
            // setBackground(null).
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            viewRolesLayout.setBackgroundResource(outValue.resourceId);
            rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
            viewRolesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionFragment.showFilteredDialog(roles, getString(R.string.roles), true, new ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object item) {
                            selectionFragment.dismiss();
                        }
                    });
                }
            });
        } else {
            hideRoles();
        }
    }

    @Override
    public void showAdditionalDetails(final ModelUserProfileSchema schema) {
        progressBarAdditionalDetails.setVisibility(View.GONE);
        additionalDetailsTextView.setVisibility(View.VISIBLE);
        additionalDetailsTextView.setTextColor(ContextCompat.getColor(this, R.color.profileTextColor));
        // A null schema shows the placeholder. Otherwise the tap opens
        // ProfileAdditionalDetailsActivity with the schema captured by this call, so a later
        // showAdditionalDetails call replaces the listener to pass newer data.
        if (ObjectUtils.isNotNull(schema)) {
            additionalDetailsTextView.setText("");
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            viewAdditionalDetailsLayout.setBackgroundResource(outValue.resourceId);
            additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
            viewAdditionalDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileAdditionalDetailsActivity.start(ProfileActivity.this, schema.getProfileSchema());
                }
            });
        } else {
            hideAdditionalDetails();
        }
    }

    /**
     * Leaves visibility alone, because callers have already hidden the progress bar and shown the
     * text.
     */
    private void hideAdditionalDetails() {
        additionalDetailsTextView.setText("--------------");
        additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewAdditionalDetailsLayout.setOnClickListener(null);
        viewAdditionalDetailsLayout.setBackground(null);
    }

    private void hideRoles() {
        rolesTextView.setText("--------------");
        rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewRolesLayout.setOnClickListener(null);
        viewRolesLayout.setBackground(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the successful-pick callback onImagePicked acts; the others are left empty, so errors and
        // cancellations do nothing.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.ImageResultCallback() {
            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onMultipleImagesPicked(ArrayList arrayList, int type) {

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
                // The upload starts first, then the local file is bound at once as a preview
                // before the server has the image; onEventMainThread(LabelHolder) later rebinds
                // the uploaded URL.
                uploadProfileImage(file.getAbsolutePath());
                ChatTextFormatter.bindLogoOrInitials(imageView, textView,
                        ProfileActivity.this.userSession.getLoggedInUserName(), file.getAbsolutePath(), ProfileActivity.this, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling the superclass.
        this.finish();
    }

    private void setupClickListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The refresh handler is attached only when a stored profile exists at this point, because
        // reloading needs its company id, so onCreate must set userProfile before calling this. A
        // profile that arrives later through a ProfileUpdatedEvent does not add the handler.
        if (ObjectUtils.isNotNull(userProfile)) {
            refreshMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PhoneHelper.isNetworkConnected()) {
                        // Both rows switch to their spinners before the reload, so the presenter's
                        // results or errors can replace them.
                        progressBarRoles.setVisibility(View.VISIBLE);
                        rolesTextView.setVisibility(View.GONE);
                        progressBarAdditionalDetails.setVisibility(View.VISIBLE);
                        additionalDetailsTextView.setVisibility(View.GONE);
                        presenter.loadProfile(userProfile.getCompanyId());
                    } else {
                        showMessage(R.string.no_internet_connection);
                    }
                }
            });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the current URL as one already-downloaded image so the gallery can open
                // it; an empty profileImageUrl is passed through as it is.
                ArrayList<BaseMediaInterface> baseMediaInterfaces = new ArrayList<>();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(profileImageUrl);
                mediaAnswer.setContentType("image");
                mediaAnswer.setDownloaded(true);

                BaseMediaObject baseMediaObject = new BaseMediaObject(userSession.getLoggedInUserUuid().toString(), mediaAnswer, userSession.getLoggedInUserName());
                baseMediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);

                baseMediaInterfaces.add(baseMediaObject);

                // The shared-element transition name goes to the gallery screen together with the
                // avatar view itself.
                imageView.setTransitionName("imageMain");
                GalleryInFullScreenActivity.start(mediaAnswer, null, null, baseMediaInterfaces, null, imageView);
            }
        });

        // The file chosen in the picker comes back through onActivityResult.
        cameraActionsImage.setOnClickListener(new FilePickerClickListener(this, BrushSettings.PROFILE_IMAGE, "SQUARE"));

        // Asks for confirmation first; only the confirm action requests an OTP for the current
        // session.
        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String temp = (getString(R.string.are_you_sure_you_want_to_reset_your_password));
                SpannableString spanned = new SpannableString(temp);
                final String reset = getString(R.string.reset);
                final String cancel = getString(R.string.cancel);
                ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
                builder.setSpannableMessage(spanned);
                builder.setTitle(null);
                int w = ToastUtils.dpToPx(200.0F, ProfileActivity.this);
                builder.setWidth(w);
                builder.setActionListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        OtpChannelUtils.requestOtp(ProfileActivity.this, ProfileActivity.this.getSupportFragmentManager(), userSession);
                    }
                });
                builder.setIconResId(R.drawable.exclamation_icon);
                builder.setActionText(reset);
                builder.setCancelText(cancel);
                builder.build()
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    private void loadProfileImage() {
        if (ObjectUtils.isNotNull(userSession.getLoggedInImageUrl())) {
            profileImageUrl = userSession.getLoggedInImageUrl();
            ChatTextFormatter.bindLogoOrInitials(imageView, textView, userSession.getLoggedInUserName(), profileImageUrl, this, true);
        }
    }

    private void startBlobUpload(
            HashMap response,
            final MediaUploadPojo mediaUploadPojo,
            final File file
    ) throws IOException {
        // Each upload takes a new notification id and shows it at zero percent with the system
        // upload icon; later progress updates and the final cancel reach it through the field.
        uploadNotificationId = NotificationHelper.generateNotificationId();
        NotificationHelper.showProgressNotification(null, "Upload Download", getString(R.string.updating_profile_image), "", uploadNotificationId, 0, android.R.drawable.stat_sys_upload);
        // Both URLs come from the media API's answer. Only getUrl outlives the upload, as the
        // value saved in the user record and in the session.
        String putUrl = (String) response.get("putUrl");
        final String getUrl = (String) response.get("getUrl");
        final FileUploadTask uploadTask = new FileUploadTask(file, this);

        // The blocking upload runs on its own thread
        new ImageUploadThread(this, mediaUploadPojo, putUrl, uploadTask, getUrl).start();
    }

    /**
     * FileUploadTask calls this with the new percentage, and the notification is posted again
     * under uploadNotificationId, so the same entry updates instead of a new one appearing.
     */
    @Override
    public void onProgressUpdate(int percentage, Call<Void> call) {
        String notificationUploadText = getString(R.string.updating_profile_image);
        NotificationHelper.showProgressNotification(null, "Upload Download", notificationUploadText, "", uploadNotificationId, percentage, android.R.drawable.stat_sys_upload);
    }

    /**
     * EventBus delivers this on the main thread after SaveImageUrlCallback posts the uploaded URL,
     * and the dialog dismissal and success toast are queued through
     * ApplicationFile.postToMainThread. If the activity is paused at that moment it is not
     * registered, and none of this runs.
     */
    public void onEventMainThread(LabelHolder labelHolder) {
        profileImageUrl = labelHolder.label;
        ChatTextFormatter.bindLogoOrInitials(imageView, textView,
                userSession.getLoggedInUserName(), profileImageUrl, this, true);
        final ApplicationFile applicationfile = ApplicationFile.getInstance();
        applicationfile.postToMainThread(new Runnable() {
            @Override
            public void run() {
                PhoneHelper.dismissProgressDialog();
                ToastUtils.showToastFromResource(R.string.profile_image_updated);
            }
        });
    }

    /**
     * Rereads the first stored profile, keeping the previous one if the repository is empty, then
     * rebinds the details and shows the cached roles, which hides the last-synced line.
     */
    public void onEventMainThread(ProfileUpdatedEvent company) {
        List<ModelCompanyUserProfile> userProfile = repositoryHolder.getModelCompanyUserProfileRepository().getAll();
        if (ObjectUtils.isNotEmpty(userProfile)) {
            this.userProfile = userProfile.get(0);
        }
        bindUserDetails();
        if (ObjectUtils.isNotNull(this.userProfile)) {
            showRoles(this.userProfile.getCompanyDefinedRoles(), false);
        }
        showMessage(R.string.profile_details_updated);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView and come before any view access below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // The first stored profile is taken before the presenter load and setupClickListeners,
        // which both need it; with none stored, no load starts and the refresh button gets no
        // handler.
        List<ModelCompanyUserProfile> userProfile = repositoryHolder.getModelCompanyUserProfileRepository().getAll();
        if (ObjectUtils.isNotEmpty(userProfile)) {
            this.userProfile = userProfile.get(0);
        }
        if (ObjectUtils.isNotNull(this.userProfile))
            presenter.loadProfile(this.userProfile.getCompanyId());
        setSupportActionBar(toolbar);
        clipLayoutToOutline(imgViewLinearLayout);
        showAppVersion();
        loadProfileImage();
        bindUserDetails();
        setupClickListeners();
        // A second version label: the package's versionName after "Version: ", or empty text if
        // the lookup throws.
        String versionCode = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = "Version: " + pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        textViewVersion.setText(versionCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration covers only the resumed period, so the LabelHolder and ProfileUpdatedEvent
        // handlers fire only while the screen is in the foreground; events posted in between are
        // not kept for it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
