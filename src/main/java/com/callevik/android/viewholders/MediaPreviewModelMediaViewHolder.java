/*
 * Binds a file-type media item in the media directory list: caption, size and extension text, an
 * error label for a FAILED status, and a thumbnail with download progress driven by
 * MediaTransferManager. Unless the holder is detailed, padding, colours and the detail text are
 * chosen from the content type. Once the file is downloaded or uploaded, a tap opens documents
 * with FileUtils2 and other media in a full-screen gallery. Super admins get the same delete
 * dialog, server call, local removal and host refresh as link previews.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewModelMediaViewHolder extends BaseViewHolder<ModelMedia> {

    @BindView(R.id.media_background)
    public RelativeLayout mediaLayout;

    @BindView(R.id.picture)
    ImageView imgView;

    @BindView(R.id.media_detail_text_view)
    TextView mediaDdetailTextView;

    @BindView(R.id.textName)
    TextView userName;

    @BindView(R.id.download_progress_view)
    DownloadProgressView downloadProgressView;

    @BindView(R.id.optionButton)
    ImageView options;

    @BindView(R.id.media_error)
    TextView errorMessage;

    @BindView(R.id.image_adapter_video_play)
    ImageView videoPlayButton;

    private Context context;
    private MediaDirectoryFragment mediaDirectoryHost;
    /**
     * Passed on as an ArrayList by cast, so the adapter must supply an ArrayList or the cast
     * throws ClassCastException.
     */
    private List<BaseMediaInterface> mediaList;
    /**
     * When true, the content-type layout block is skipped, so padding, colours and detail
     * visibility keep the layout's or the previous bind's values.
     */
    private boolean detailed;

    public MediaPreviewModelMediaViewHolder(View itemView, Context context, MediaDirectoryFragment mediaDirectoryHost,
                                            List<BaseMediaInterface> mediaList, boolean detailed) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.mediaDirectoryHost = mediaDirectoryHost;
        this.mediaList = mediaList;
        this.detailed = detailed;
    }

    /**
     * The dialog lists only the delete entry, so any pick starts the delete; local removal and
     * refresh wait for the server callback, and their exceptions are only logged.
     */
    private void showOptionsMenu(ModelMedia media) {
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(context.getString(R.string.delete));

        SelectionFragment.showSimpleDialogWithListener(itemList, "optionsList", null, true, new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
                UserSession userSession = new UserSession(ApplicationFile.getInstance());
                ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(DirectoryApi.class).
                                deleteDirectoryMedia(mediaDirectoryHost.groupId, media.getDirectoryId(), media.getMediaId().toString()),
                        context.getString(R.string.deleting_media), new ResponseCallback() {
                            @Override
                            public void execute(SPResult result) {
                                try {
                                    RepositoryHolder.Companion.getInstance().getModelMediaRepository().deleteMedia(media.getMediaId());
                                    Bundle extras = new Bundle();
                                    extras.putBoolean("mediaDeleted", true);
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtras(extras);

                                    mediaDirectoryHost.refreshMedia();
                                } catch (
                                        Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
    }

    /**
     * The progress reset sits inside the detail text check, so it runs only while that view field
     * is still set.
     */
    @Override
    public void clearView() {
        if (userName != null) {
            userName.setText("");
        }

        if (mediaDdetailTextView != null) {
            mediaDdetailTextView.setText("");
            downloadProgressView.setDownloading(false);
        }

    }

    @Override
    public void bindView(ModelMedia media, int position) {

        // The progress view starts hidden on each bind so a recycled row does not show another
        // item's transfer.
        userName.setVisibility(View.VISIBLE);
        downloadProgressView.setVisibility(View.GONE);
        // mediaAnswer is used below without a null check, so the media info must parse to a
        // MediaAnswer.
        MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(media.getMediaInfo());

        if (mediaAnswer.getCaption() != null) {
            userName.setText(mediaAnswer.getCaption());
        } else {
            userName.setText("");
        }

        // Status is compared ignoring case. Any status other than FAILED hides the error view.
        if (ValidationUtils.equalIgnoreCaseOrBothNull(media.getStatus(), "FAILED")) {
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(R.string.some_error_occurred_please_retry);
            downloadProgressView.setDownloading(false);
        } else if (ValidationUtils.equalIgnoreCaseOrBothNull(media.getStatus(), "SENT")) {
            errorMessage.setVisibility(View.GONE);
        } else {
            errorMessage.setVisibility(View.GONE);
        }

        // A recycled holder drops the previous row's tap first; the binding below sets the tap
        // that this media's state allows.
        imgView.setOnClickListener(null);
        // Progress view, image view and media list are handed to the transfer manager; the other
        // arguments are left null.
        MediaTransferManager.getInstance().bindMediaSingle(media, mediaAnswer, downloadProgressView, imgView, null
                , null, (ArrayList<BaseMediaInterface>) mediaList, null, null);

        // With name and size known, the text reads e.g. "2 MB • PDF" when getExtension gives "pdf"
        // for "report.pdf"; otherwise the text keeps its previous value.
        if (ValidationUtils.isNotNull(mediaAnswer.getName()) && ValidationUtils.isNotNull(mediaAnswer.getDisplaySize())) {
            mediaDdetailTextView.setText(mediaAnswer.getDisplaySize() + " \u2022 "
                    + MediaFileUtils.getExtension(mediaAnswer.getName()).toUpperCase());
        }

        // With no content type, padding, colours and the play button keep their earlier state.
        if (mediaAnswer.getContentType() != null) {

            if (ValidationUtils.not(detailed)) {
                if (mediaAnswer.getContentType().contains("application/pdf")) {
                    // A PDF with a local copy fills the image edge to edge; without one, the icon
                    // is inset by 65 dp on every side.
                    if (ValidationUtils.isNotNull(mediaAnswer.getLocalUri())) {
                        imgView.setPadding(0, 0, 0, 0);
                    } else {
                        int padBy65 = ToastUtils.dpToPx(65, context);
                        imgView.setPadding(padBy65, padBy65, padBy65, padBy65);
                    }

                    if (ValidationUtils.isNotNull(mediaAnswer.getName()) && ValidationUtils.isNotNull(mediaAnswer.getDisplaySize())) {
                        mediaDdetailTextView.setText(mediaAnswer.getDisplaySize() + " \u2022 "
                                + MediaFileUtils.getExtension(mediaAnswer.getName()).toUpperCase());
                        mediaDdetailTextView.setVisibility(View.VISIBLE);
                    }

                } else if (!mediaAnswer.getContentType().contains("audio")
                        && !mediaAnswer.getContentType().contains("application/vnd.ms-powerpoint")
                        && !mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                        && !mediaAnswer.getContentType().contains("application/msword")
                        && !mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                        && !mediaAnswer.getContentType().contains("application/vnd.ms-excel")
                        && !mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                        && !mediaAnswer.getContentType().contains("application/vnd.android.package-archive")) {

                    // Reached for types that are not PDF, audio, office files or APK, such as
                    // images and video: full bleed, transparent background, detail text hidden.
                    // Matching uses contains, so "audio/mpeg" counts as audio.
                    imgView.setPadding(0, 0, 0, 0);
                    mediaDdetailTextView.setTextColor(ApplicationFile.getInstance().getResources().getColor(R.color.white));
                    mediaLayout.setBackground(null);
                    mediaLayout.setBackgroundColor(Color.TRANSPARENT);
                    mediaDdetailTextView.setVisibility(View.GONE);
                } else {

                    // Audio, office files and APK get an inset icon with visible grey detail text.
                    int padBy65 = ToastUtils.dpToPx(65, context);
                    imgView.setPadding(padBy65, padBy65, padBy65, padBy65);
                    mediaDdetailTextView.setTextColor(Color.parseColor("#666666"));
                    mediaDdetailTextView.setVisibility(View.VISIBLE);
                }
            }

            // The play icon shows only for video that is already downloaded or uploaded.
            if (mediaAnswer.getContentType().contains("video") && (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded())) {
                videoPlayButton.setVisibility(View.VISIBLE);
            } else {
                videoPlayButton.setVisibility(View.GONE);
            }
        }
        // Only an available file gets tap handlers; otherwise the layout's tap is removed, and the
        // image's was already removed before the transfer binding.
        if (mediaAnswer.getDownloaded() || mediaAnswer.getUploaded()) {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MediaFileUtils.isDocumentMimeType(mediaAnswer.getContentType())) {
                        FileUtils2.openFile(context, mediaAnswer.getLocalUri());
                    } else {
                        // The name pairs the thumbnail with the gallery's image for the
                        // shared-element transition.
                        imgView.setTransitionName("imageMain");
                        GalleryInFullScreenActivity.start(mediaAnswer, null,
                                null, (ArrayList<BaseMediaInterface>) mediaList, null, imgView);
                    }
                }
            });

            mediaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the layout goes through the image's handler, so both open the same
                    // viewer.
                    imgView.performClick();
                }
            });
        } else {
            mediaLayout.setOnClickListener(null);
        }

        // Both layout and image get the long press so it works wherever the row is pressed, and
        // each handler re-checks admin rights when it fires.
        if (mediaDirectoryHost.currentMember.isSuperAdmin()) { //allow delete option for directory super admin
            options.setVisibility(View.VISIBLE);
            mediaLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mediaDirectoryHost.currentMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                    return true;
                }
            });

            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mediaDirectoryHost.currentMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                    return true;
                }
            });

            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaDirectoryHost.currentMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                }
            });

        } else {
            // Clearing both long-press listeners keeps a recycled row from keeping another row's
            // admin delete.
            options.setVisibility(View.GONE);
            mediaLayout.setOnLongClickListener(null);
            imgView.setOnLongClickListener(null);
        }
    }
}
