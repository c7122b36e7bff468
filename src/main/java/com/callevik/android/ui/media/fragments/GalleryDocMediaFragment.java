/*
 * Shows one document-type media item as a gallery page with a zoomable preview image, a download
 * progress view and a caption that can be shortened or expanded. The static factory stores the
 * item, the callback and the ids in fields. onCreateView binds the views, and bindMedia then finds
 * the owning model through a repository and hands it to MediaTransferManager to draw the image.
 * Caption visibility follows the callback's isCaptionHidden and is re-read after each image tap
 * and when the page becomes visible. Between onStart and onStop the page listens on the default
 * EventBus and rebinds when a MediaEvent for its own item arrives.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class GalleryDocMediaFragment extends BaseFragment
{
	@BindView(R.id.image_view_pdf)
	public TouchImageView  imageView;

	@BindView(R.id.caption_text_view)
	TextView captionText;

	@BindView(R.id.downloadProgressView)
	DownloadProgressView downloadProgressBar;

	/**
	 * Supplies the caption-hidden flag, the media click and the media adapter; updateCaption and
	 * onEventMainThread use it directly, so it must be set before they run.
	 */
	private MediaCallback          mediaCallback;
	private BaseMediaInterface     mediaItem;
	private List<BaseMediaInterface> mediaList;
	private UUID                   chatId;
	private UUID parentId;
	private UUID modelId;

	/**
	 * The caption is hidden when the callback hides captions or the caption is empty. A caption
	 * over 100 characters shows only its first 100 plus the bold read-more label, so a
	 * 150-character caption shows characters 0 to 99 and the label. An 80-character caption is
	 * shown whole. This method needs mediaItem to be set.
	 */
	private void updateCaption()
	{
		if ( ! mediaCallback.isCaptionHidden())
		{
			if (ObjectUtils.isNotNull(captionText))
			{
				if (ObjectUtils.isNotEmpty(mediaItem.getMediaAnswer().getCaption()))
				{
					captionText.setVisibility(View.VISIBLE);
					if (mediaItem.getMediaAnswer().getCaption().length() > 100)
					{
						captionText.setText(Html.fromHtml(
							mediaItem.getMediaAnswer().getCaption().substring(
								0,
								100) + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getAppContext().getString(R.string.read_more) + "</b></font>"));
					}
					else
					{
						captionText.setText(mediaItem.getMediaAnswer().getCaption());
					}
				}
				else
				{
					captionText.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			captionText.setVisibility(View.GONE);
		}
	}

	/**
	 * Values go into plain fields, not an arguments bundle, so a fragment recreated by the system
	 * starts with all of them unset.
	 */
	public static GalleryDocMediaFragment newInstance(
		BaseMediaInterface baseMedia,
		MediaCallback mediaCallback,
		UUID chatId, UUID parentId, UUID modelId, List<BaseMediaInterface> mediaList)
	{
		GalleryDocMediaFragment fragment = new GalleryDocMediaFragment();
		fragment.setMediaItem(baseMedia);
		fragment.setMediaCallback(mediaCallback);
		fragment.setChatId(chatId);
		fragment.setParentId(parentId);
		fragment.setModelId(modelId);
		fragment.setMediaList(mediaList);
		return fragment;
	}

	/**
	 * Method to load media in UI
	 *
	 * @param baseMedia         : The media that need to be loaded
	 * @param imageView         : the view in which media will be loaded
	 */
	private void loadMedia(
		BaseMediaInterface baseMedia,
		DownloadProgressView downloadMediaBar,
		ImageView imageView,
		UUID chatId,
		UUID parentId, ArrayList<BaseMediaInterface> mediaList, UUID modelId)
	{
		// Lookups below can replace this answer with the first media of the chat whose id is the
		// item's unique id, and that id must be in UUID form or UUID.fromString throws.
		MediaAnswer mediaAnswer = baseMedia.getMediaAnswer();
		ModelChat chat;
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
		// Later branches overwrite the model chosen from parentId. With chatId set and modelId
		// null, the chat is looked up again and model takes the result even when it is null.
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
			// Taken when the parent class name, once lowercased, contains modelmedia. On
			// SQLException the stack trace is printed and model keeps the earlier chat or null.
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
			// Used only when modelId is set and the parent class does not name model media.
			model = dataManager.getModelFormAnswerRepository().findById(modelId);
		}

		MediaTransferManager.getInstance().bindMediaImageOnly(
								model,
								mediaAnswer,
								downloadMediaBar,
								imageView, chatId, parentId, mediaList,modelId
		);

		// Once the answer has a local URI the progress view is hidden; otherwise its visibility is
		// left to the transfer manager.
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

	public UUID getModelId()
	{
		return modelId;
	}

	public UUID getParentId()
	{
		return parentId;
	}

	/**
	 * Method to bind media
	 *
	 * @param baseMediaInterface : The media that need to be bind
	 */
	public void bindMedia(final BaseMediaInterface baseMediaInterface)
	{
		// Loads the given item rather than mediaItem, so onEventMainThread can rebind before it
		// stores the new item. mediaList is cast, so it must be an ArrayList or null.
		loadMedia(
			baseMediaInterface,
			downloadProgressBar,
			imageView,
			chatId,
			getParentId(), (ArrayList<BaseMediaInterface>) mediaList, getModelId()
		);

		// A caption ending with the read-more label expands to full text. Any other caption longer
		// than 100 characters collapses back to the short HTML form. Calling this again replaces
		// the earlier listener.
		captionText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getAppContext().getString(R.string.read_more)))
				{
					captionText.setText(baseMediaInterface.getMediaAnswer().getCaption());
				}
				else
				{
					if (baseMediaInterface.getMediaAnswer().getCaption().length() > 100)
					{
						captionText.setText(Html.fromHtml(
							baseMediaInterface.getMediaAnswer().getCaption().substring(
								0,
								100) + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getAppContext().getString(R.string.read_more) + "</b></font>"));
					}
					else
					{
						captionText.setText(baseMediaInterface.getMediaAnswer().getCaption());
					}
				}
			}
		});
		// The callback runs first, then updateCaption re-reads isCaptionHidden so the caption
		// follows whatever the callback changed.
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mediaCallback != null)
				{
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
			R.layout.layout_each_doc,
			container,
			false);

		// The views must be bound before resetDownloading and bindMedia, which both use the bound
		// fields.
		ButterKnife.bind(this, view);
		resetDownloading();
		if (ObjectUtils.isNotNull(getMediaItem()))
		{
			bindMedia(getMediaItem());
		}
		if (mediaCallback != null)
		{
			updateCaption();
		}
		((ViewGroup.MarginLayoutParams) captionText.getLayoutParams()).bottomMargin = GalleryInFullScreenActivity.getBottomMargin(getActivity());
		return view;
	}

	public void setModelId(UUID modelId)
	{
		this.modelId = modelId;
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
		super.onDestroyView();
		resetDownloading();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the view exists, which is why captionText is checked for
		// null.
		if (isVisibleToUser && captionText != null && mediaCallback != null)
		{
			updateCaption();
		}
	}

	/**
	 * EventBus calls this on the main thread for each MediaEvent while the fragment is registered.
	 * Only an event whose unique id equals the current item's id is handled: the page is rebound
	 * with the event's answer, then the adapter is updated, then the new item replaces mediaItem.
	 */
	public void onEventMainThread(MediaEvent event)
	{
		String uniqueId = event.getUniqueId();
		MediaAnswer media = event.getMediaAnswer();
		String type = event.getParentClass();
		BaseMediaInterface baseMedia = new BaseMediaObject(
			uniqueId,
			media,
			type);
		if (ObjectUtils.isNotNull(this.mediaItem) && uniqueId.equals(this.mediaItem.getUniqueId()))
		{
			bindMedia(baseMedia);
			mediaCallback.getMediaAdapter().updateMedia(media);
			setMediaItem(baseMedia);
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
		// Paired with unregister in onStop, so events reach the page only while it is started.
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
