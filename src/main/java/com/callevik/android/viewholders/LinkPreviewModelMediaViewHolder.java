/*
 * Binds a link-type media item in the media directory list. The item's media info is parsed into a
 * MediaAnswer whose link preview fills the image, title, description and URL; tapping opens the
 * URL in a browser. For a super admin, a long press or the options button shows a delete choice,
 * which calls the directory API with a progress message and, after it answers, removes the item
 * from the local repository and has the host fragment refresh. The host fragment's groupId and
 * currentMember must be set before bindView runs.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LinkPreviewModelMediaViewHolder extends BaseViewHolder<ModelMedia> {

    @BindView(R.id.link_preview_layout)
    public RelativeLayout linkPreviewLayout;

    @BindView(R.id.url_image)
    ImageView urlImage;

    @BindView(R.id.url_title_text)
    TextView urlTitleText;

    @BindView(R.id.url_description_text)
    TextView urlDescriptionText;

    @BindView(R.id.preview_url_text)
    TextView previewUrlText;

    /**
     * Used for string lookups and to start the browser activity.
     */
    private Context context;

    @BindView(R.id.optionButton)
    ImageView options;

    /**
     * Supplies groupId for the delete request, currentMember for the admin check, and refreshMedia
     * after a delete.
     */
    private MediaDirectoryFragment mediaDirectoryHost;

    private List<BaseMediaInterface> mediaList;

    public LinkPreviewModelMediaViewHolder(View itemView, Context context, MediaDirectoryFragment mediaDirectoryHost,
                                           List<BaseMediaInterface> mediaList, boolean detailed) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.mediaDirectoryHost = mediaDirectoryHost;
        this.mediaList = mediaList;
    }

    /**
     * The dialog lists only the delete entry, so the selected position is not checked and any pick
     * starts the delete.
     */
    private void showOptionsMenu(ModelMedia media) {
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(context.getString(R.string.delete));

        SelectionFragment.showSimpleDialogWithListener(itemList, "optionsList", null, true, new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
                UserSession userSession = new UserSession(ApplicationFile.getInstance());
                // Local removal waits for this server call to reach the callback, so a request
                // that never calls back leaves the item in the list.
                ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(DirectoryApi.class).
                                deleteDirectoryMedia(mediaDirectoryHost.groupId, media.getDirectoryId(), media.getMediaId().toString()),
                        context.getString(R.string.deleting_media), new ResponseCallback() {
                            @Override
                            public void execute(SPResult result) {
                                // Any exception from the local delete or the refresh is only
                                // logged, and the list then is not refreshed.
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
     * Null checks let this run even when the view fields have been cleared by unbind; the image
     * and listeners are not reset here.
     */
    @Override
    public void clearView() {
        if(ValidationUtils.isNotNull(urlTitleText)) {
            urlTitleText.setText("");
        }

        if (ValidationUtils.isNotNull(urlDescriptionText)) {
            urlDescriptionText.setText("");
        }

        if(ValidationUtils.isNotNull(previewUrlText)) {
            previewUrlText.setText("");
        }
    }

    @Override
    public void bindView(ModelMedia media, int position) {

        MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(media.getMediaInfo());

        // With no MediaAnswer or no link preview, the image and texts keep whatever clearView or
        // the last bind left.
        if (ValidationUtils.isNotNull(mediaAnswer) && ValidationUtils.isNotNull(mediaAnswer.getLinkPreview())) {

            // Glide shows the placeholder while loading; an empty image URL uses the placeholder
            // directly.
            if (ValidationUtils.isNotEmpty(mediaAnswer.getLinkPreview().getImageUrl())) {
                GlideLoader.with(urlImage.getContext()).load(mediaAnswer.getLinkPreview().getImageUrl()).placeholder(R.drawable.ic_link_placeholder_image).into(urlImage);
            } else {
                urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
            }

            if (ValidationUtils.isNotEmpty(mediaAnswer.getLinkPreview().getTitle())) {
                urlTitleText.setText(mediaAnswer.getLinkPreview().getTitle());
            } else {
                urlTitleText.setText(context.getString(R.string.no_preview_available));
            }

            if (ValidationUtils.isNotEmpty(mediaAnswer.getLinkPreview().getDescription())) {
                urlDescriptionText.setText(mediaAnswer.getLinkPreview().getDescription());
            } else {
                if (ValidationUtils.isNotEmpty(mediaAnswer.getUrl())) {
                    String url;

                    // make sure url always starts with http or https
                    if (mediaAnswer.getUrl().startsWith("http://") || mediaAnswer.getUrl().startsWith("https://")) {
                        url = mediaAnswer.getUrl();
                    } else {
                        url = "http://" + mediaAnswer.getUrl();
                    }

                    try {
                        URL fullUrl = new URL(url);
                        urlDescriptionText.setText(fullUrl.getHost());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // A single space fills the text when the URL cannot be parsed.
                        urlDescriptionText.setText(" ");
                    }
                }
            }

            // The URL is shown as stored, without the scheme prefix added above.
            if (ValidationUtils.isNotEmpty(mediaAnswer.getUrl())) {
                previewUrlText.setText(mediaAnswer.getUrl());
            }
        }

        // mediaAnswer is checked again here because the listener is set even when it is null, in
        // which case a tap does nothing.
        linkPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValidationUtils.isNotNull(mediaAnswer) && ValidationUtils.isNotEmpty(mediaAnswer.getUrl())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);

                    // Same scheme rule as the description, so an address without a scheme opens as
                    // http.
                    if (mediaAnswer.getUrl().startsWith("http://") || mediaAnswer.getUrl().startsWith("https://")) {
                        browserIntent.setData(Uri.parse(mediaAnswer.getUrl()));
                    } else {
                        browserIntent.setData(Uri.parse("http://" + mediaAnswer.getUrl()));
                    }
                    context.startActivity(browserIntent);
                }
            }
        });


        // Visibility and listeners are set on every bind so a recycled row never keeps another
        // row's admin controls.
        if (mediaDirectoryHost.currentMember.isSuperAdmin()) { //allow delete option for directory super admin
            options.setVisibility(View.VISIBLE);
            linkPreviewLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The admin check is repeated at tap time because currentMember may change
                    // after the row was bound.
                    if (mediaDirectoryHost.currentMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                    // Returning true consumes the long press so no normal click follows it.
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
            // The options click listener may stay attached, but the button is hidden and cannot be
            // tapped.
            options.setVisibility(View.GONE);
            linkPreviewLayout.setOnLongClickListener(null);
        }
    }
}
