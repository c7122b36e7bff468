/*
 * Shows one image media item as a gallery page. A GIF is drawn in a plain ImageView and any other
 * image in a zoomable TouchImageView, with a download progress view and a caption that can be
 * shortened or expanded. The static factory stores the item, the callback, the ids and a
 * transition name in fields. onCreateView binds the views, and bindMedia then finds the owning
 * model through a repository and picks the view and the MediaTransferManager call by content type.
 * Caption visibility follows the callback's isCaptionHidden. While started, the page rebinds
 * itself when a MediaEvent for its own item arrives on the default EventBus.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaCallback;
import com.callevik.android.ui.media.MediaEvent;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.TouchImageView;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryImageMediaFragment extends BaseFragment
{
    @BindView(R.id.gif_image_view)
    public ImageView     gifImageView;

    @BindView(R.id.image_view)
    public TouchImageView imageView;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    /**
     * The callback decides whether captions are hidden, receives taps on either image view and
     * owns the adapter updated after a MediaEvent. It must be set before updateCaption or
     * onEventMainThread runs.
     */
    private MediaCallback          mediaCallback;
    private BaseMediaInterface     mediaItem;
    private List<BaseMediaInterface> mediaList;
    /**
     * chatId, parentId and modelId together choose which repository loadMedia asks for the model
     * behind the item.
     */
    private UUID                   chatId;
    private UUID parentId;
    private UUID           modelId;
    /**
     * Applied to both image views in onCreateView, so whichever one is visible can take part in a
     * shared-element transition.
     */
    private String         transitionName;

    /**
     * The caption is hidden when the callback hides captions or the caption is empty. A caption
     * over 100 characters shows its first 100 followed by the bold read-more label as HTML, so a
     * 250-character caption shows characters 0 to 99 and the label. A caption of 100 characters or
     * fewer is shown as plain text. mediaItem must be set.
     */
    private void updateCaption() {
        if (!mediaCallback.isCaptionHidden()) {

            if (ObjectUtils.isNotNull(captionText)) {
                if (ObjectUtils.isNotEmpty(mediaItem.getMediaAnswer().getCaption())) {
                    captionText.setVisibility(View.VISIBLE);
                    if (mediaItem.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(mediaItem.getMediaAnswer().getCaption().substring(0, 100)
                                + "<font color=\""+ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white)+"\"><b> "+ApplicationFile.getInstance().getAppContext().getString(R.string.read_more)+"</b></font>"));
                    } else {
                        captionText.setText(mediaItem.getMediaAnswer().getCaption());
                    }
                } else {
                    captionText.setVisibility(View.GONE);
                }
            }
        } else {
            captionText.setVisibility(View.GONE);
        }
    }
    /**
     * Values are held in plain fields rather than an arguments bundle, so a fragment the system
     * recreates has them all unset and onCreateView skips bindMedia.
     */
    public static GalleryImageMediaFragment newInstance(
            BaseMediaInterface baseMedia,
            MediaCallback mediaCallback, UUID chatId,UUID parentId, UUID modelId,
            List<BaseMediaInterface> mediaList,
            String transitionName)
    {
        GalleryImageMediaFragment fragment = new GalleryImageMediaFragment();
        fragment.setMediaItem(baseMedia);
        fragment.setMediaCallback(mediaCallback);
        fragment.setChatId(chatId);
        fragment.setParentId(parentId);
        fragment.setModelId(modelId);
        fragment.setMediaList(mediaList);
        fragment.setTransitionName(transitionName);
        return fragment;
    }

    /**
     * Method to load media in UI
     *
     * @param baseMedia         : The media that need to be loaded
     * @param gifImageView      : the view in which gif media will be loaded
     * @param imageView         : the view in which other media will be loaded
     */
    private void loadMedia(
            BaseMediaInterface baseMedia,
            DownloadProgressView downloadMediaBar,
            ImageView gifImageView,
            ImageView imageView,
            UUID chatId,
            UUID parentId, ArrayList<BaseMediaInterface> mediaList, UUID modelId)
    {
        // Starts from the answer on the item. If a chat with the item's unique id is found, its
        // first media replaces this answer. The id must be a UUID string or UUID.fromString throws
        // IllegalArgumentException.
        MediaAnswer mediaAnswer = baseMedia.getMediaAnswer();
        ModelChat chat;
        // The chat found here through parentId becomes the default model, and later branches may
        // overwrite it.
        if (ObjectUtils.isNotNull(parentId))
        {
            chat = dataManager.getModelChatRepository().findById(UUID.fromString(baseMedia.getUniqueId()));
            if (chat != null)
            {
                mediaAnswer = (MediaAnswer) chat.getMedia().get(0);
            }
        }
        else
        {
            chat = null;
        }
        BaseModel model = chat;
        // When chatId is set and modelId is null, the chat is fetched again and model takes the
        // result even if it is null. Example: chatId set, parentId null, modelId null gives the
        // chat record as the model.
        if (ObjectUtils.isNotNull(chatId) && ObjectUtils.isNull(modelId))
        {
            ModelChat chatModel = dataManager.getModelChatRepository().findById(UUID.fromString(baseMedia.getUniqueId()));
            model = chatModel;
            if (model != null)
            {
                mediaAnswer = (MediaAnswer) chatModel.getMedia().get(0);
            }
        }
        else if (ObjectUtils.isNotNull(mediaAnswer.getParentClassForMedia())
                && mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia"))
        {
            // Reached when the lowercased parent class name contains modelmedia, so ModelMedia and
            // MODELMEDIA both match. This checks the answer, which may already come from the chat.
            // On SQLException the trace is printed and model keeps its earlier value.
            try
            {
                model = dataManager.getModelMediaRepository().getMediaById(UUID.fromString(baseMedia.getUniqueId()));
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        else if (ObjectUtils.isNotNull(modelId))
        {
            // Reached only with modelId set and a parent class that does not name model media; the
            // form answer with that id becomes the model.
            model = dataManager.getModelFormAnswerRepository().findById(modelId);
        }

        // GIF handling needs a current activity and a content type containing gif. Otherwise,
        // including when there is no current activity, the item goes down the single-image path.
        // getContentType must not return null.
        if (ApplicationFile.getInstance().getCurrentActivity() != null && mediaAnswer.getContentType().contains("gif"))
        {
            // Only one of the two views is visible at a time. The other is set to GONE so it takes
            // no space and receives no taps.
            gifImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            MediaTransferManager.getInstance().bindMediaInList(
                    model,
                    mediaAnswer,
                    downloadMediaBar,
                    gifImageView,
                    null,
                    chatId,
                    parentId, mediaList, modelId, true
            );
        }
        else
        {
            gifImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            MediaTransferManager.getInstance().bindMediaSingle(
                    model,
                    mediaAnswer,
                    downloadMediaBar,
                    imageView, chatId,
                    parentId, mediaList, modelId,null
            );
        }
        // A local URI on the resolved answer hides the progress view regardless of which branch
        // bound the image.
        if (mediaAnswer.getLocalUri() != null)
        {
            downloadMediaBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used for injecting dependencies.
     *
     * @param fragmentComponent the instance of the fragment component
     */
    @Override
    protected void injectComponent(FragmentComponent fragmentComponent)
    {
        fragmentComponent.inject(this);
    }

    /**
     * @return the mediaItem
     */
    public BaseMediaInterface getMediaItem()
    {
        return mediaItem;
    }

    /**
     * Method to bind media
     *
     * @param baseMediaInterface : The media that need to be bind
     */
    public void bindMedia(final BaseMediaInterface baseMediaInterface)
    {
        // Binds the item passed in, not mediaItem, which lets onEventMainThread rebind before it
        // stores the new item. mediaList is cast, so it must be an ArrayList or null.
        loadMedia(
                baseMediaInterface,
                downloadProgressBar,
                gifImageView,
                imageView,
                chatId,
                parentId, (ArrayList<BaseMediaInterface>) mediaList, modelId
        );

        // CENTER_INSIDE scales a large image down to fit and never enlarges a small one, and
        // adjustViewBounds lets the view follow the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        // A caption ending with the read-more label expands to the full caption. Any other caption
        // longer than 100 characters collapses back to the shortened HTML form, and a shorter one
        // is reset to its full text. Each bindMedia call replaces this listener.
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(captionText.getText().toString().endsWith(ApplicationFile.getInstance().getAppContext().getString(R.string.read_more))){
                    captionText.setText(baseMediaInterface.getMediaAnswer().getCaption());
                }else{
                    if (baseMediaInterface.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(baseMediaInterface.getMediaAnswer().getCaption().substring(0, 100) +
                                "<font color=\""+ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white)+"\"><b> "+ApplicationFile.getInstance().getAppContext().getString(R.string.read_more)+"</b></font>"));
                    } else {
                        captionText.setText(baseMediaInterface.getMediaAnswer().getCaption());
                    }
                }
            }
        });
        // Each image view gets the same handler: notify the callback, then re-read isCaptionHidden
        // through updateCaption so the caption reflects the callback's state after the tap.
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mediaCallback != null) {
                    mediaCallback.onMediaClick();
                    updateCaption();
                }
            }
        });
        gifImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mediaCallback != null) {
                    mediaCallback.onMediaClick();
                    updateCaption();
                }
            }
        });
    }

    /**
     * Method to reset downloading animation
     */
    public void resetDownloading()
    {
        downloadProgressBar.setDownloading(false);
    }

    /**
     * @param mediaItem the mediaItem to set
     */
    public void setMediaItem(BaseMediaInterface mediaItem)
    {
        this.mediaItem = mediaItem;
    }

    public void setMediaList(List<BaseMediaInterface> mediaList)
    {
        this.mediaList = mediaList;
    }

    public void setMediaCallback(MediaCallback mediaCallback)
    {
        this.mediaCallback = mediaCallback;
    }

    public void setTransitionName(String transitionName)
    {
        this.transitionName = transitionName;
    }

    public void setModelId(UUID modelId)
    {
        this.modelId = modelId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(
                container.getContext()).inflate(
                R.layout.layout_each_image,
                container,
                false);

        // Fields are bound before resetDownloading and bindMedia, which dereference them. The
        // container's context is used for inflation, so container must be non-null.
        ButterKnife.bind(this, view);
        resetDownloading();
        if (ObjectUtils.isNotNull(getMediaItem()))
        {
            bindMedia(getMediaItem());
        }
        if (mediaCallback != null) {
            updateCaption();
        }
        // Both views get the same name because either one may be the visible image after
        // loadMedia.
        imageView.setTransitionName(transitionName);
        gifImageView.setTransitionName(transitionName);
        ((ViewGroup.MarginLayoutParams) captionText.getLayoutParams()).bottomMargin = GalleryInFullScreenActivity.getBottomMargin(getActivity());
        return view;
    }

    public void setChatId(UUID chatId)
    {
        this.chatId = chatId;
    }
    public void setParentId(UUID parentId)
    {
        this.parentId = parentId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView()
    {
        // Clears the downloading state before the superclass tears down the view.
        resetDownloading();
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint can come before the view is created, so captionText is checked first.
        // When the page becomes visible the caption is recalculated.
        if (isVisibleToUser && captionText != null && mediaCallback != null && mediaCallback != null) {
            updateCaption();
        }
    }

    /**
     * EventBus calls this on the main thread for each MediaEvent while the fragment is registered.
     * The event is wrapped as a BaseMediaObject and handled only when its unique id equals the
     * current item's id. The steps then run in order: rebind the views, update the adapter, then
     * store the new item for later caption updates.
     */
    public void onEventMainThread(MediaEvent event)
    {
        String uniqueId = event.getUniqueId();
        MediaAnswer mediaAnswer = event.getMediaAnswer();
        String parentClassName = event.getParentClass();
        BaseMediaInterface baseMediaInterface = new BaseMediaObject(uniqueId, mediaAnswer, parentClassName);

        if (ObjectUtils.isNotNull(mediaItem) && uniqueId.equals(mediaItem.getUniqueId())) {
            bindMedia(baseMediaInterface);
            mediaCallback.getMediaAdapter().updateMedia(mediaAnswer);
            setMediaItem(baseMediaInterface);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // Registering here and unregistering in onStop limits MediaEvent delivery to the time the
        // page is started.
        EventBus.getDefault().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
