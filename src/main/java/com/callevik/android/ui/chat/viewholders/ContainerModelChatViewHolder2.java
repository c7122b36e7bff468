/*
 * Binds a ModelChat to one chat-list row: date and unread dividers, sender header, timestamp, send
 * status, a preview of the chat it replies to, the comment or reply summary, the recipients label
 * and selection state. bindView drives every pass. It first records the bound chat id and a
 * snapshot of the selected chat ids. It then works out dividers and sender grouping from
 * neighbouring rows read through ChatListAdapterInterface, and finally calls the display helpers
 * in order. The adapter interface is the shared state (chat list, selection, current member,
 * recycler view, search subject, disposables), and the repository singleton supplies stored parent
 * chats and group members. Tapping a reply preview scrolls to the parent and flags it for a
 * highlight that fades over three seconds and is then cleared in storage.
 */
package com.callevik.android.ui.chat.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.adapters.LongPressListAdapter;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatRecipientHelper;
import com.callevik.android.ui.chat.ParentChat;
import com.callevik.android.ui.chat.ParentChatSender;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FormatUtils;
import com.callevik.android.widgets.span.RoundedBackgroundSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * ViewHolder for one chat row; ButterKnife fills the annotated views and strings in the
 * constructor, and every other method relies on that having happened.
 */
public class ContainerModelChatViewHolder2<M> extends BaseChatViewHolder<ModelChat>
{
	/**
	 * ButterKnife loads these option labels from string resources at bind time;
	 * getMenuOptionForChat pairs each one with the chat id in a ChatBubbleOption.
	 */
	@BindString(R.string.delete_for_everyone)
	String DELETE_FOR_EVERYONE;

	@BindString(R.string.copy)
	String COPY;

	@BindString(R.string.share)
	String SHARE;

	@BindString(R.string.forward)
	String FORWARD;

	@BindString(R.string.reply)
	String REPLY;

	@BindString(R.string.comment)
	String COMMENT;

	@BindString(R.string.show_all_votes)
	String SHOW_ALL_VOTES;

	@BindString(R.string.stop)
	String STOP;

	@BindString(R.string.call_self)
	String CALL;

	@BindString(R.string.show_all_recipients)
	String SHOW_ALL_RECIPIENTS;

	@BindString(R.string.broadcast_entity_status)
	String ENTITY_STATUS;


	/**
	 * Ids of the chats that were selected when bindView last ran, rebuilt on every bind; the
	 * long-press and bubble-click handlers test it to choose between selecting and deselecting, so
	 * bindView must run before either handler fires.
	 */
	private ArrayList<UUID>   arrayListUUID;

	public interface ChatActionListener
	{
		void onAction();
	}


	@BindView(R.id.chat_reply_view)
	View            chatReplyLayout;
	@BindView(R.id.chat_reply_text)
	TextView        repliedCommentMessageTxt;
	@BindView(R.id.chat_reply_title_text)
	TextView        repliedUserNameText;
	@BindView(R.id.chat_reply_image)
	ImageView       replyChatImageView;
	@BindView(R.id.bubbleBackground)
	FrameLayout     bubbleBackground;
	@BindView(R.id.retryImageView)
	ImageView       retryImageView;
	@BindView(R.id.downloadProgressViewForRepliedMedia)
	DownloadProgressView downloadProgressViewForRepliedMedia;
	@BindView(R.id.containerLayout)
	LinearLayout    mContainerLayout;
	@BindView(R.id.unreadMsgContainerLayout)
	public   LinearLayout    mUnreadDividerContainerLinearLayout;
	@BindView(R.id.dateDividerContainerLayout)
	public   LinearLayout    mDateDividerContainerLinearLayout;
	@BindView(R.id.unreadMsgContainerText)
	public   TextView        mUnreadTextView;
	@BindView(R.id.dateDividerContainerText)
	public   TextView        mDateTextView;
	@BindView(R.id.dot_textview_with_sender_name)
	public   TextView        dotTextViewWithSenderName;
	@BindView(R.id.dot_textview_with_timestamp)
	public   TextView        mDateTimeTextView;
	@BindView(R.id.headerLayout)
	RelativeLayout               headerLayout;
	@BindView(R.id.name)
	public   TextView            mSenderNameTextView;
	/**
	 * Used for strings, colors, drawables, dimensions and toasts throughout; set once in the
	 * constructor.
	 */
	protected final  Context                 mContext;
	/**
	 * Sole route to list-wide state: neighbouring chats, selection, current user and member,
	 * recycler view, search text subject and the shared disposables.
	 */
	protected final  ChatListAdapterInterface mChatListAdapterInterface;
	@BindView(R.id.imgVw_status)
	ImageView       imgVwStatus;
	@BindView(R.id.progressImageView)
	ImageView       progressImageView;
	@BindView(R.id.commentText)
	TextView        commentTextView;
	@BindView(R.id.errorTextView)
	TextView        errorTextView;
	/**
	 * Set in bindView by comparing the sender id with the self user id, with a null sender
	 * counting as not self; the header, the comment label colors and the reply icon tint all read
	 * it, so it must be set before they run.
	 */
	protected              boolean             isMyChat;
	@BindView(R.id.recipients)
	TextView recipientTextView;
	@BindView(R.id.outerBubbleBackground)
	LinearLayout outerBubbleBackground;
	@BindView(R.id.broadcastLinearLayout)
	RelativeLayout mBroadcastLinearLayout;
	/**
	 * Palette indexed by getColorCodeForString; it must be non-empty and each entry must be a
	 * string Color.parseColor accepts.
	 */
	public   String[]           chatBubbleColorCodes;
	private DateHelper          utilitiesDateTime;
	/**
	 * Id of the chat this holder currently shows; the asynchronous unread-comment result is
	 * dropped unless its chat id still matches, so a recycled holder never shows another chat's
	 * count.
	 */
	private UUID                boundChatId;
	/**
	 * Current subscription to the search text subject; it is disposed before a new one is made so
	 * only one subscription writes into commentTextView.
	 */
	private io.reactivex.disposables.Disposable commentSearchDisposable;

	public ContainerModelChatViewHolder2(View itemView, Context context, ChatListAdapterInterface chatListAdapterInterface)
	{
		super(itemView);

		// Must run before anything else in the holder; it fills every @BindView and @BindString
		// field from itemView and the resources.
		ButterKnife.bind(this, itemView);

		this.mContext = context;
		this.mChatListAdapterInterface = chatListAdapterInterface;
		// Date helper and palette are fetched once and kept for the holder's lifetime.
		this.utilitiesDateTime = chatListAdapterInterface.getDateHelper();
		this.chatBubbleColorCodes = chatListAdapterInterface.getChatBubbleColorCodes();
	}

	private void showRippleOnChatBubbles(ModelChat modelChat)
	{
		// No ripple is shown on this chat bubble
	}

	/**
	 * Clears only the date divider text, the timestamp and the sender name; visibility and
	 * listeners stay as the last bind left them.
	 */
	@Override
	public void clearView()
	{
		if (mDateTextView != null)
		{
			mDateTextView.setText("");
		}
		if (mDateTimeTextView != null)
		{
			mDateTimeTextView.setText("");
		}
		if (mSenderNameTextView != null)
		{
			mSenderNameTextView.setText("");
		}
	}

	/**
	 * Display chat sender's name on chat bubble
	 *
	 * @param modelChat   Model chat object
	 * @param isSameSender false if the chat follows a chat of the same sender - then no user name is shown
	 */
	private void displayUserNameOnChatBubble(ModelChat modelChat, boolean isSameSender)
	{
		// Own chats never show a header; for others the header appears only in group chats and
		// only when the flag is true.
		if (isMyChat)
		{
			/***
			 * If Chat is sent by self user
			 * Do not show any chat sender's name
			 *
			 */
			headerLayout.setVisibility(View.GONE);
		}
		else
		{
			/**
			 * If Chat is not sent by self user
			 * 1. If groupId is not null
			 *    then show the chat sender name with click to show user profile info
			 * 2. If groupId is null
			 *    then hide the chat sender name
			 */
			if (ObjectUtils.isNotNull(modelChat.getGroupId()))
			{
				// bindView passes its showUserName value here, so true means a new run of senders
				// or a divider above. For example, a second consecutive message from the same
				// member with no divider arrives as false and its header is hidden.
				if (isSameSender)
				{
					headerLayout.setVisibility(View.VISIBLE);
					// This branch runs only when isMyChat is false, so isSelf is false and
					// setUserNameText picks one of the other-sender names.
					boolean isSelf = isMyChat;
					setUserNameText(isSelf, modelChat, mSenderNameTextView);
					// The listener is replaced on every bind and captures this chat, so a recycled
					// row opens the profile of the chat it now shows; a chat with no sender id
					// does nothing.
					mSenderNameTextView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							/**
							 * Open the sender's profile if the sender is known
							 */
							if (ObjectUtils.isNotNull(modelChat.getFromUserId()))
							{
								mChatListAdapterInterface.showUserProfile(modelChat.getFromUserId());
							}
						}
					});
				}
				else
				{
					headerLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				headerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Thin wrapper so the comment and header code share one name lookup from user id, phone and
	 * sender name.
	 */
	private String getUserName(UUID fromUserId, String fromPhone, String senderName, Context context)
	{
		return ChatSender.getSenderDisplayNameWithContext(fromUserId, fromPhone, senderName, context);
	}


	/**
	 * Parses the chat's latest comment, stored as JSON text, with the application's object mapper.
	 * Empty input gives null, and a parse failure prints the stack trace and also gives null, so
	 * callers must null-check.
	 */
	private ModelComment getModelComment(String latestComment)
	{
		if (ObjectUtils.isNotEmpty(latestComment))
		{
			try
			{
				return ApplicationFile.getInstance().getObjectMapper().readValue(latestComment, ModelComment.class);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}


	/**
	 * Set user name and color code based value
	 *
	 * @param textView    Text view where user name is displayed
	 * @param userName    user name to display
	 */
	private void setUserName(TextView textView, String userName , UUID id)
	{
		// The color is seeded with name plus group id, so the same name keeps one color inside a
		// group but may get a different one in another group; with no group id only the name is
		// hashed.
		textView.setText(userName);
		int colorCode;
		if(ObjectUtils.isNotNull(id)){
			colorCode = Color.parseColor(getColorCodeForString(userName+id.toString()));
		}else{
			colorCode = Color.parseColor(getColorCodeForString(userName));
		}
		textView.setTextColor(colorCode);
	}

	/**
	 * Set user name and color code based value
	 *
	 * @param isMyChat    is my own chat
	 * @param modelChat   Db chat object
	 * @param textView    Text view where user name is displayed
	 */
	private void setUserNameText(boolean isMyChat, ModelChat modelChat, TextView textView)
	{
		// Name precedence: the localised "you" string for own chats, then the modified sender
		// name, then the chat's own name, then the ChatSender lookup from id, phone and sender
		// name. The "you" label is also colored through setUserName, seeded with that string.
		String name = modelChat.getName();
		if (isMyChat)
		{
			setUserName(textView, mContext.getString(R.string.you),modelChat.getGroupId());
		}
		else if (ObjectUtils.isNotNull(modelChat.getModifiedChatSenderName()))
		{
			setUserName(textView, modelChat.getModifiedChatSenderName(),modelChat.getGroupId());
		}
		else if(ObjectUtils.isNotNull(name))
		{
			setUserName(textView,name,modelChat.getGroupId());
		}
		else
		{
			setUserName(textView, getUserName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName(), mContext), modelChat.getGroupId());
		}
	}

	/**
	 * Fills the quoted-parent preview above a reply, or hides it when the chat has no parent.
	 */
	private void displayRepliedParentChat(ModelChat modelChat)
	{
		if (ObjectUtils.isNotNull(modelChat.getParentChat()))
		{
			ParentChat parentChat =  modelChat.getParentChat();
			// A stored copy of the parent, when found, wins for media, sender name and text; the
			// ParentChat snapshot carried inside the reply is the fallback for each of them.
			ModelChat  parentModelChatFormChatId  = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(parentChat.getChatId());

			MediaAnswer mediaAnswer = null;

			/*
			Check the parent object on DB by using parent chat Id.'
			If parent modelChat object is exist on DB, then retrieve the media object from it.'

			If parent modelChat object is not exist on DB and parent chatItem object not null
			then retrieve the media object from it.*/
			if (ObjectUtils.isNotNull(parentModelChatFormChatId) && ObjectUtils.isNotNull(parentModelChatFormChatId.getMediaAnswer()))
			{
				mediaAnswer = parentModelChatFormChatId.getMediaAnswer();
			}
			else if (ObjectUtils.isNotNull(parentChat.getMediaInfo()))
			{
				mediaAnswer = parentChat.getMediaInfo();
			}

			ParentChatSender parentChatSender = parentChat.getParentChatSender();

			/*
			 * If the parent chat exists on DB, use it for the sender name
			 * else use the parent chat sender's user name if it is set*/
			if (ObjectUtils.isNotNull(parentModelChatFormChatId))
			{
				// The self check compares the stored parent's sender with the self user id; a
				// parent without a sender id counts as someone else's.
				setUserNameText(parentModelChatFormChatId.getFromUserId() != null ? parentModelChatFormChatId.getFromUserId()
																				                  .equals(mChatListAdapterInterface.getSelfUserId()) : false, parentModelChatFormChatId, repliedUserNameText);
			}
			else if (ObjectUtils.isNotNull(parentChatSender) && ObjectUtils.isNotEmpty(parentChatSender.getUserName()))
			{
				// Without a stored parent the name comes from the snapshot's sender and is colored
				// with the reply's own group id; with neither source, repliedUserNameText is not
				// set here.
				setUserName(repliedUserNameText, parentChat.getParentChatSender()
													       .getUserName(),modelChat.getGroupId());
			}

			// Shown before the switch so every branch, including the default, renders inside a
			// visible preview.
			chatReplyLayout.setVisibility(View.VISIBLE);
			String type = parentChat.getType();
			// A type outside these cases hides the image and progress view and shows the localised
			// type. A null type throws, since switch on a String dereferences it.
			switch (type)
			{
				case "LINK" :
				case "TEXT" :
					replyChatImageView.setVisibility(View.GONE);
					downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
					/**
					 * If parent modelChat is present in local DB
					 * Check if parent modelChat is not deleted
					 * AND parent modelChat text is not null
					 * then set parent modelChat text to view
					 *
					 * If parent modelChat is present in local DB
					 * Check if parent modelChat is deleted
					 * then set italic string - Message has been deleted in view
					 *
					 * If parent modelChat object is not exist on DB and parentchatItem not null
					 * then set parentchatItem object text to view
					 */
					if (ObjectUtils.isNotNull(parentModelChatFormChatId) && ObjectUtils.isNotNull(parentModelChatFormChatId.getText()) && ObjectUtils.isFalse(parentModelChatFormChatId.isArchived()))
					{
						// The stored parent text is rendered as HTML, so markup in it shows as
						// formatting rather than literal tags.
						repliedCommentMessageTxt.setText(Html.fromHtml(parentModelChatFormChatId.getText()));
					}
					else if (ObjectUtils.isNotNull(parentModelChatFormChatId) && ObjectUtils.isTrue(parentModelChatFormChatId.isArchived()))
					{
						// An archived stored parent shows the localised deleted-message text in
						// italics instead of its content.
						String    fullString = mContext.getString(R.string.this_message_has_been_deleted);
						Spannable italic     = new SpannableString(fullString);
						// The italic span covers the whole string, from 0 to its length.
						italic.setSpan(new StyleSpan(Typeface.ITALIC), 0, fullString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

						repliedCommentMessageTxt.setText(italic, TextView.BufferType.SPANNABLE);
					}
					else if (ObjectUtils.isNotNull(parentChat.getText()))
					{
						// The snapshot text is used only when no stored parent was found.
						repliedCommentMessageTxt.setText(Html.fromHtml(parentChat.getText()));
					}
					else
					{
						repliedCommentMessageTxt.setText("");
					}
					break;
				// Images and videos get a thumbnail from ImageLoader built from the chosen media
				// info; the other visible-icon types get a fixed drawable with 4 dp padding.
				case "IMAGE" :
					replyChatImageView.setVisibility(View.VISIBLE);
					repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
					loadImageUsingGlideForImage(replyChatImageView, mediaAnswer);
					break;
				case "LOCATION" :
					replyChatImageView.setVisibility(View.VISIBLE);
					downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
					repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
					replyChatImageView.setImageDrawable(mContext.getResources()
																 .getDrawable(R.drawable.ic_location));
					// 4 dp on every side keeps the small type icon inset inside the preview
					// square.
					replyChatImageView.setPadding(ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext));
					break;
				case "FILE" :
					replyChatImageView.setVisibility(View.VISIBLE);
					downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
					// Without media info the label falls back to the localised type and the generic
					// file icon is shown; media info with a null content type still throws here.
					repliedCommentMessageTxt.setText(ObjectUtils.isNotNull(mediaAnswer) ? mediaAnswer.getName() : parentChat.getLocalisedType(mContext));
					// Content types are matched with contains, so a value carrying extra
					// parameters still matches; checks run in the order PDF, Word, Excel,
					// PowerPoint, and anything else gets the generic file icon.
					if (ObjectUtils.isNull(mediaAnswer))
					{
						replyChatImageView.setImageDrawable(mContext.getResources()
																	 .getDrawable(R.drawable.ic_file));
					}
					else if (mediaAnswer.getContentType()
							       .contains("application/pdf"))
					{
						//Pdf
						replyChatImageView.setImageDrawable(mContext.getResources()
																	 .getDrawable(R.drawable.ic_pdf));
					}
					else if (mediaAnswer.getContentType()
							                    .contains("application/msword") || mediaAnswer.getContentType()
																	                                 .contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
					{
						//word
						replyChatImageView.setImageDrawable(mContext.getResources()
																	 .getDrawable(R.drawable.ic_word));
					}
					else if (mediaAnswer.getContentType()
							                    .contains("application/vnd.ms-excel") || mediaAnswer.getContentType()
																	                                .contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
					{
						//Excel
						replyChatImageView.setImageDrawable(mContext.getResources()
																	 .getDrawable(R.drawable.ic_excel));
					}
					else if (mediaAnswer.getContentType()
							                    .contains("application/vnd.ms-powerpoint") || mediaAnswer.getContentType()
																	                                 .contains("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
					{
						//PowerPoint
						replyChatImageView.setImageDrawable(mContext.getResources()
																	 .getDrawable(R.drawable.ic_ppt));
					}
					else
					{
						replyChatImageView.setImageDrawable(mContext.getResources()
																	 .getDrawable(R.drawable.ic_file));
					}
					replyChatImageView.setPadding(ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext));
					break;
				case "AUDIO" :
					replyChatImageView.setVisibility(View.VISIBLE);
					downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
					repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
					replyChatImageView.setImageDrawable(mContext.getResources()
																 .getDrawable(R.drawable.ic_audio));
					replyChatImageView.setPadding(ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext));
					break;
				case "VIDEO" :
					replyChatImageView.setVisibility(View.VISIBLE);
					repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
					loadImageUsingGlideForVideo(replyChatImageView, mediaAnswer);
					break;
				case "CONTACT" :
					replyChatImageView.setVisibility(View.VISIBLE);
					downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
					repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
					replyChatImageView.setImageDrawable(mContext.getResources()
																 .getDrawable(R.drawable.ic_contact_48));
					replyChatImageView.setPadding(ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext), ToastUtils.dpToPx(4, mContext));
					break;
				default :
					replyChatImageView.setVisibility(View.GONE);
					downloadProgressViewForRepliedMedia.setVisibility(View.GONE);
					repliedCommentMessageTxt.setText(parentChat.getLocalisedType(mContext));
					break;
			}
		}
		else
		{
			// Hides the preview so a recycled row does not keep the previous chat's quote.
			if (chatReplyLayout != null)
			{
				chatReplyLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds the media to the shared transfer manager with the reply progress view, then may queue
	 * a background download.
	 */
	private void loadMediaUsingUploadDownloadHelper(ModelChat modelChat, ImageView imageView, MediaAnswer mediaAnswer)
	{
		UUID fromUserId = ObjectUtils.isNotNull(mChatListAdapterInterface.getCurrentUser()) ? mChatListAdapterInterface.getCurrentUser()
				                                                                  .getUserId() : null;
		MediaTransferManager.getInstance()
										   .bindMediaSingle(modelChat, mediaAnswer, downloadProgressViewForRepliedMedia, imageView, modelChat.getGroupId(), fromUserId, null, null, null);
		imageView.setClickable(false);


		// A download job starts only when there is a current user with automatic download over
		// Wi-Fi or mobile data enabled, the media exists and is neither downloaded, downloading,
		// uploading nor uploaded, and the chat is not archived.
		if (ApplicationFile.getInstance().getCurrentUser() != null && (ApplicationFile.getInstance().getCurrentUser().isMediaDownloadUsingWifi() || ApplicationFile.getInstance().getCurrentUser().isMediaDownloadUsingMobileData()) && ObjectUtils.isNotNull(mediaAnswer) && ObjectUtils.isFalse(mediaAnswer.getDownloaded()) && ObjectUtils.isFalse(mediaAnswer.isDownloading()) && ObjectUtils.isFalse(mediaAnswer.isUploading()) && ObjectUtils.isFalse(mediaAnswer.getUploaded()) && ObjectUtils.isFalse(mediaAnswer.getQueued() && ObjectUtils.isNull(mediaAnswer.getLocalUri())) && !modelChat.isArchived())
		{
			JobDownloadMedia.startMediaDownloadJob(modelChat, mediaAnswer);
		}
	}

	/**
	 * Both thumbnail helpers delegate to ImageLoader; the video one asks for a video frame
	 * thumbnail.
	 */
	private void loadImageUsingGlideForVideo(ImageView imageView, MediaAnswer mediaAnswer)
	{
		ImageLoader.loadVideoThumbnail(mediaAnswer, imageView);
	}

	private void loadImageUsingGlideForImage(ImageView imageView, MediaAnswer mediaAnswer)
	{
		ImageLoader.loadMediaAnswerThumbnail(mediaAnswer, imageView);
	}

	/**
	 * Fades the row background from transparent blue to transparent over 3000 ms, after which the
	 * chat's highlight flag is cleared in storage so the fade does not replay on a later bind.
	 */
	private void animateHighlight(ModelChat modelChat)
	{
		final ViewGroup container           = mContainerLayout;
		int             colorFrom           = mContext.getResources()
														.getColor(R.color.transparent_blue);
		int             colorTo             = mContext.getResources()
														.getColor(R.color.transparent);
		// ArgbEvaluator interpolates each color channel separately, giving a smooth fade instead
		// of a jump through unrelated colors.
		ValueAnimator   colorAnimation      = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		long            ANIMATION_DURATION  = 3000;
		colorAnimation.setDuration(ANIMATION_DURATION);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{

			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				container.setBackgroundColor((int) animator.getAnimatedValue());
			}

		});

		// The end listener is added after start but still receives onAnimationEnd, since the 3000
		// ms animation ends long after this call returns.
		colorAnimation.start();
		colorAnimation.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// The repository update runs on the io scheduler to keep storage work off the UI
				// thread; the result is ignored and errors are only printed.
				io.reactivex.Observable.just(modelChat)
				       .map(this::clearHighlightAndReturn)
				       .subscribeOn(io.reactivex.schedulers.Schedulers.io())
				       .subscribe(ModelChat -> {
				       }, Throwable::printStackTrace);
			}

			ModelChat clearHighlightAndReturn(ModelChat modelChat)
			{
				clearHighlight(modelChat);
				return modelChat;
			}

			// Sets the in-memory flag to false and writes the chat back through the adapter's
			// repository.
			private ModelChat clearHighlight(ModelChat modelChat)
			{
				modelChat.setHighlight(false);
				mChatListAdapterInterface.getDatabaseManager()
				                .getModelChatRepository()
				                .updateChat(modelChat);
				return modelChat;
			}

		});
	}

	/**
	 * Fetches the unseen-comment count on the io scheduler and applies it on the main thread; the
	 * subscription joins the adapter's shared disposables.
	 */
	private void displayUnreadCommentCountOnChatBubble(ModelChat modelChat)
	{
		mChatListAdapterInterface.getDisposables()
		                         .add(mChatListAdapterInterface.getUnreadCount(modelChat.getChatId())
				                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
				                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				                            .subscribe(unseenCommentCount -> {
					                            // Applied only for a positive count and only if this
					                            // holder still shows the same chat; a zero or null
					                            // count leaves the text built by bindView.
					                            if (unseenCommentCount != null && unseenCommentCount > 0 && modelChat.getChatId().equals(boundChatId))
					                            {
						                            setUpCommentTextView(modelChat, unseenCommentCount);
					                            }
				                            }, Throwable::printStackTrace));
	}

	/**
	 * Runs only for chats flagged by scrollToParentChatAndHighlight or another setter of the
	 * highlight flag.
	 */
	private void displayHighlight(ModelChat modelChat)
	{
		if (modelChat.showHighlight())
		{
			// The no-argument Handler posts to the calling thread's looper; the 200 ms delay lets
			// the row lay out before the fade starts.
			new Handler().postDelayed(() -> animateHighlight(modelChat), 200);
		}
	}

	/**
	 * Writes "name message" as one spannable with the name part colored; groupId must be non-null
	 * because its string form seeds the color.
	 */
	private void displayComment(String commentName, String commentMessage, UUID groupId)
	{
		String colorCode = getColorCodeForString(commentName+groupId.toString());
		int colorCodeForCommentName = Color.parseColor(colorCode);

		SpannableString spannableString = new SpannableString(Html.fromHtml(commentName
																				    + " " + commentMessage));
		// The color and style spans run from 0 to the name's length, which assumes the name keeps
		// the same length after HTML parsing.
		spannableString.setSpan(new ForegroundColorSpan(
						colorCodeForCommentName), 0, commentName.length(),
				0);
		spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, commentName.length(), 0);
		commentTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
		attachCommentTextViewWithSearchObserver(spannableString);
	}

	private void attachCommentTextViewWithSearchObserver(SpannableString spannableString)
	{
		// The subscription redraws the comment with highlighted search matches; a rebind replaces
		// the previous one.
		if (commentSearchDisposable != null) {
			commentSearchDisposable.dispose();
		}
		// Every search text emission redraws the comment with the matches highlighted, starting
		// from the spannable captured here.
		commentSearchDisposable = mChatListAdapterInterface.getTextSubject()
		                .subscribe(charSequence -> {
			                commentTextView.setText(ChatRecipientHelper.highlightSearchText(spannableString, charSequence), TextView.BufferType.SPANNABLE);
		                }, Throwable::printStackTrace);
	}

	/**
	 * Sets the tap action on the comment line; it does nothing when commentTextView is absent.
	 */
	public void openCommentOrReplyWindow(ModelChat modelChat, Context context)
	{
		if (commentTextView != null)
		{
			commentTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					/**If Modelchat is in submission failed state AND it does not exist on server
					 * then do not go to comment and Reply Window
					 * ELSE
					 * OPen the Reply or Comment Window*/
					if (ModelChat.isInSubmissionFailedState(modelChat) && ObjectUtils.isFalse(ModelChat.isChatExistOnServer(modelChat)))
					{
						// A chat that failed to send and never reached the server has nothing to
						// comment on, so the tap is ignored.
						return;
					}

					// CHAT mode opens the inline reply, TOPIC mode opens the comments screen for
					// this chat id, and any other mode does nothing.
					if (ObjectUtils.isEqual(modelChat.getMode(), "CHAT"))
					{
						mChatListAdapterInterface.openReply(modelChat);
					}
					else if (ObjectUtils.isEqual(modelChat.getMode(), "TOPIC"))
					{
						CommentsActivity.startChatComments(context, modelChat.getChatId());
					}
				}
			});
		}
	}

	/**
	 * count is the number of unseen comments; bindView first calls with 0 and the asynchronous
	 * count later calls again with the real value, rebuilding the whole line each time.
	 */
	private void setUpCommentTextView(ModelChat modelChat, int count)
	{
		// A null or zero comment count hides the line entirely, whatever count says.
		if (ObjectUtils.isNullOrZero(modelChat.getCommentCount()))
		{
			commentTextView.setText("");
			commentTextView.setVisibility(View.GONE);
		}
		else
		{
			commentTextView.setVisibility(View.VISIBLE);

			// The line is built piece by piece, for example with 3 comments and 2 unseen: reply
			// icon, label, badge "3", badge "2 new", then the latest commenter's name and text.
			com.fueled.snippety.core.Truss builder = new com.fueled.snippety.core.Truss();

			Drawable replyDrawable = getReplyDrawable(modelChat);
			Snippety snippety1 = new Snippety();
			snippety1.image(replyDrawable,1);
			builder.append(snippety1);

			builder.append(" ");

			// TOPIC, compared without case, is labelled as a comment and every other mode as a
			// reply.
			String mode = "TOPIC".equalsIgnoreCase(modelChat.getMode()) ? mContext.getString(R.string.text_comment) : mContext.getString(R.string.reply);

			Snippety snippety2 = new Snippety();
			// Accent color for own chats and green for others, the same choice getReplyDrawable
			// makes for the icon tint.
			snippety2.textColor(ContextCompat.getColor(mContext, isMyChat ? R.color.colorAccent : R.color.Green700));
			builder.append(mode, snippety2);

			builder.append("  ");

			if (ObjectUtils.isPositive(modelChat.getCommentCount()))
			{
				{
					RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.Cyan500), ContextCompat.getColor(mContext, R.color.white), 
						   ToastUtils.dpToPx(10, mContext));

					// pushSpan and popSpan wrap only the count text, so the rounded background
					// covers just the number.
					builder.pushSpan(roundedBackgroundSpan);

					builder.append(String.valueOf(modelChat.getCommentCount()));

					builder.popSpan();

					builder.append("     ");
				}
			}

			// The unseen badge uses its own background and text colors to stand apart from the
			// total badge.
			if(ObjectUtils.isPositive(count)){
				RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.colorNotificationBackground), ContextCompat.getColor(mContext, R.color.Ebonclay),  ToastUtils.dpToPx(10, mContext));
				builder.pushSpan(roundedBackgroundSpan);
				builder.append(String.valueOf(count) + " " + mContext.getString(R.string.text_new));
				builder.popSpan();
				builder.append("     ");
			}


			// The latest comment text is appended only when it parses and is not empty.
			ModelComment modelComment = getModelComment(modelChat.getLatestComment());

			if (ObjectUtils.isNotNull(modelComment) && ObjectUtils.isNotEmpty(modelComment.getCommentText()))
			{
				// A null name becomes empty so the append and the color seed below still work.
				String userName = getUserName(modelComment.getFromUserId(), modelComment.getFromPhone(), modelComment.getName(), mContext);

				if (userName == null)
				{
					userName = "";
				}

				// The comment is parsed as HTML and then flattened with toString, so its markup is
				// dropped and only plain text remains, colored as primary text.
				CharSequence spannedString = Html.fromHtml(modelComment.getCommentText());

				Snippety snippety3 = new Snippety();
				// The commenter's color is seeded with name plus group id, matching setUserName;
				// the group id must be non-null here, which bindView's TOPIC branch checks.
				snippety3.textColor(Color.parseColor(getColorCodeForString(userName+modelChat.getGroupId().toString())));
				builder.append(userName, snippety3);

				builder.append(" ");

				Snippety snippety4 = new Snippety();
				snippety4.textColor(ContextCompat.getColor(mContext, R.color.colorTextPrimary));
				builder.append(spannedString.toString(), snippety4);

				// An error icon follows the comment when not all comments on the chat have been
				// sent.
				if(ObjectUtils.isFalse(modelChat.isAllCommentsSent())){
					builder.append(" ");
					Snippety iconSnippet = new Snippety();
					iconSnippet.image(ContextCompat.getDrawable(mContext, R.drawable.ic_error_16dp));
					builder.append(iconSnippet);
				}
			}

			CharSequence charSequence = builder.build();
			commentTextView.setText(charSequence);
		}
	}

	/**
	 * Returns the reply icon tinted to match the label; if the vector cannot be loaded, the
	 * untinted 12 dp icon is used instead.
	 */
	private Drawable getReplyDrawable(ModelChat modelChat)
	{
		Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.vector_reply);

		Drawable result;

		if (drawable != null)
		{
			int color;

			if (isMyChat)
			{
				color = R.color.colorAccent;
			}
			else
			{
				color = R.color.Green700;
			}

			// SRC_ATOP repaints the icon's opaque pixels in the tint color and keeps its
			// transparency.
			drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, color), PorterDuff.Mode.SRC_ATOP));
			result = drawable;
		}
		else
		{
			result = ContextCompat.getDrawable(mContext, R.drawable.ic_reply_12dp);
		}
		return result;
	}

	/**
	 * Get color code for given string.
	 *
	 * @param inputString string to pick a chat bubble color for
	 * @return one of the chat bubble color codes
	 */
	String getColorCodeForString(String inputString)
	{
		// Sums the UTF-16 char values and takes the sum modulo the palette size. For "Ab" with 5
		// colors: 65 + 98 = 163, and 163 % 5 = 3, so entry 3 is returned; an empty string returns
		// entry 0. The palette must not be empty.
		int  sumInputString = 0;
		int  length         = inputString.length();
		char character;
		for (int i = 0; i < length; i++)
		{
			character = inputString.charAt(i);
			sumInputString += Character.valueOf(character);
		}
		return chatBubbleColorCodes[sumInputString % chatBubbleColorCodes.length];
	}

	private void setUpRecipients(ModelChat modelChat)
	{
		// The label appears when at least one listed recipient is a group member with role USER
		// who is not the sender.
		if (ObjectUtils.isNotNull(modelChat.getRecipients()) && ObjectUtils.hasItems(modelChat.getRecipients()))
		{
			String nonAdminRecipientStringText = "";

			for (UUID recipientId : modelChat.getRecipients())
			{
				ModelGroupMember modelGroupMember = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(modelChat.getGroupId(), recipientId);
				if (modelGroupMember != null && modelGroupMember.getRole().equals("USER") && !modelGroupMember.getUserId().equals(modelChat.getFromUserId()))
				{
					// The text is a fixed string, so one matching member and many matching members
					// give the same label.
					nonAdminRecipientStringText = mContext.getString(R.string.non_admin_recipients_included);
				}
			}

			if (ObjectUtils.isEmpty(nonAdminRecipientStringText))
			{
				recipientTextView.setVisibility(View.GONE);
			}
			else
			{
				recipientTextView.setText(nonAdminRecipientStringText);
				recipientTextView.setVisibility(View.VISIBLE);

				// The tap repeats the member lookups, so the dialog reflects group membership at
				// tap time rather than at bind time.
				recipientTextView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (ObjectUtils.isNotNull(modelChat.getRecipients()) && ObjectUtils.hasItems(modelChat.getRecipients()))
						{
							ArrayList<String> listRecipient = new ArrayList<>();

							for (UUID recipientId : modelChat.getRecipients())
							{
								ModelGroupMember modelGroupMember = RepositoryHolder.Companion.getInstance()
								                                                                .getModelGroupMemberRepository()
								                                                                .findMember(modelChat.getGroupId(), recipientId);
								if (modelGroupMember != null && modelGroupMember.getRole()
								                                                .equals("USER") && !modelGroupMember.getUserId()
								                                                                                    .equals(modelChat.getFromUserId()))
								{
									listRecipient.add(modelGroupMember.getUserName());
								}
							}

							// The dialog lists the matching members' user names; choosing any one
							// only dismisses it.
							SelectionFragment.showSimpleDialogWithOptions(listRecipient, "Select form", "Select form", true, new ItemSelectListener()
							{
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, SelectionFragment param, Object selectedItem)
								{
									param.dismiss();
								}
							}, false);
						}
					}
				});
			}
		}
		else
		{
			// No recipients, or an empty list, hides the label.
			recipientTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes a View visibility constant and applies it to the comment line only.
	 */
	public void hideShowReplySectionAndHandleBubbleWidth(int isVisible)
	{
		// Shows or hides the comment section of the chat bubble
		commentTextView.setVisibility(isVisible);
	}

	/**
	 * Chooses one of four status displays: chats from others hide every indicator, sent chats show
	 * the status icon, failed chats show retry and any error message, and anything else shows
	 * progress.
	 */
	private void displaySentIconAndChatProgressAndRetryIcon(ModelChat modelChat, boolean handleSendingFailedStatusAction)
	{
		// Chats from others return without touching the bubble background, so its background stays
		// as the layout or an earlier bind set it.
		if (ObjectUtils.isFalse(modelChat.fromSelf()))
		{
			progressImageView.setVisibility(View.GONE);
			imgVwStatus.setVisibility(View.GONE);
			retryImageView.setVisibility(View.GONE);
			errorTextView.setVisibility(View.GONE);
		}
		else if (ModelChat.isInSentState(modelChat))
		{
			// Sent and in-progress chats share the same background choice: the deleted style when
			// archived, otherwise the sent style.
			progressImageView.setVisibility(View.GONE);
			imgVwStatus.setVisibility(View.VISIBLE);
			retryImageView.setVisibility(View.GONE);
			errorTextView.setVisibility(View.GONE);
			if (modelChat.isArchived())
			{
				bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_delete_bubble));
			}
			else
			{
				bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_sent));
			}
		}
		else if (ModelChat.isInSubmissionFailedState(modelChat))
		{
			// A failed chat always gets the error background, and the error text shows only when
			// the server sent a message.
			progressImageView.setVisibility(View.GONE);
			imgVwStatus.setVisibility(View.GONE);
			retryImageView.setVisibility(View.VISIBLE);

			if (ObjectUtils.isNotEmpty(modelChat.getFormSubmissionErrorMessage()))
			{
				errorTextView.setVisibility(View.VISIBLE);
				errorTextView.setText(modelChat.getFormSubmissionErrorMessage());
			}
			else
			{
				errorTextView.setVisibility(View.GONE);
			}

			bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_error));

			// bindView passes showMenu as this flag, so the retry tap is wired only in normal list
			// mode.
			if (ObjectUtils.isFalse(handleSendingFailedStatusAction))
			{
				retryImageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						mChatListAdapterInterface.retrySendingChat(modelChat);
					}
				});
			}
		}
		else
		{
			progressImageView.setVisibility(View.VISIBLE);
			imgVwStatus.setVisibility(View.GONE);
			retryImageView.setVisibility(View.GONE);
			errorTextView.setVisibility(View.GONE);

			if (modelChat.isArchived())
			{
				bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_delete_bubble));
			}
			else
			{
				bubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_sent));
			}
		}
	}

	/**
	 * Decides whether a date divider sits above this row by comparing its day with the previous
	 * row's.
	 */
	private boolean showDateDivider(int position, ModelChat modelChat)
	{
		// The first row always gets a divider, even without a timestamp; showDateDividerView then
		// handles the missing value.
		if (position == 0)
		{
			return true;
		}

		if (position < 0)
		{
			return false;
		}

		boolean showDateDiv = false;

		// Get previous modelChat and check whether it is on another day.
		ModelChat prevDateCheckChat = mChatListAdapterInterface.getChatAt(position - 1);

		if (prevDateCheckChat == null)
		{
			return false;
		}

		// Both timestamps must be present and positive; otherwise no divider is shown. Example:
		// previous chat at 23:50 and this one at 00:10 the next day are on different days, so the
		// divider appears.
		if (modelChat.getLocalTimestamp() != null && modelChat.getLocalTimestamp() > 0 && prevDateCheckChat.getLocalTimestamp() != null && prevDateCheckChat.getLocalTimestamp() > 0)
		{
			Date    today      = new Date(modelChat.getLocalTimestamp());
			Date    yesterday  = new Date(prevDateCheckChat.getLocalTimestamp());
			boolean sameDay    = FormatUtils.DateFormatUtils.isSameDay(today, yesterday);
			showDateDiv = ObjectUtils.isFalse(sameDay);
		}

		return showDateDiv;
	}

	/**
	 * True only when the row above has the same non-null sender and is not a FORM, ABOUT_GROUP or
	 * NOTIFICATION chat, so those types always start a new sender run.
	 */
	private boolean checkIfSameSenderAbove(int position)
	{
		// Check if its first message or appended message
		if (position > 0)
		{
			// The current chat is read again from the adapter by position, so getChatAt(position)
			// must return the same non-null chat being bound.
			ModelChat modelChat         = mChatListAdapterInterface.getChatAt(position);
			ModelChat previousModelChat = mChatListAdapterInterface.getChatAt(position - 1);

			if (previousModelChat == null)
			{
				return false;
			}

			boolean     isSameSender    = false;
			ModelChat   previousChatDb  = previousModelChat;

			if (previousChatDb.getFromUserId() != null && modelChat.getFromUserId() != null && modelChat.getFromUserId().equals(previousChatDb.getFromUserId()))
			{
				if (ObjectUtils.isNotEqual(previousChatDb.getType(), "FORM") && ObjectUtils.isNotEqual(previousChatDb.getType(), "ABOUT_GROUP") && ObjectUtils.isNotEqual(previousChatDb.getType(), "NOTIFICATION"))
				{
					isSameSender = true;
				}
			}
			return ObjectUtils.isTrue(isSameSender);
		}
		else
		{
			return false;
		}
	}

	private boolean inflateUnSeenOrDateDivider(ModelChat modelChat, int position)
	{
		// The unread check runs first and can claim the shared pending chat id, so its result is
		// settled before the views are changed.
		boolean showUnreadDivider = showUnreadDivider(position, modelChat);
		boolean showDateDivider   = showDateDivider(position, modelChat);

		if (showUnreadDivider && showDateDivider)
		{
			/**
			 * If both the unread divider and the date divider are needed,
			 * show the unread divider container
			 * AND the date divider container
			 */
			mUnreadTextView.setText("");
			mDateTextView.setText("");
			showUnreadDividerView();
			showDateDividerView(modelChat);
		}
		else if (showUnreadDivider)
		{
			/**
			 * If unread divider dta exist
			 * then show the "Unread divider div
			 * and hide the Date Divider
			 */
			mUnreadTextView.setText("");
			mDateTextView.setText("");
			showUnreadDividerView();
			hideDateDividerView();
		}
		else if (showDateDivider)
		{
			/**
			 * IF date divider data exist
			 * then hide"Unread divider data and
			 * SHOW the date divider
			 */
			mUnreadTextView.setText("");
			mDateTextView.setText("");
			hideUnreadDividerView();
			showDateDividerView(modelChat);
		}
		else
		{
			hideUnreadDividerView();
			hideDateDividerView();
		}
		// bindView treats any visible divider as a reason to show the sender header again.
		return showUnreadDivider || showDateDivider;
	}

	private void hideDateDividerView()
	{
		mDateDividerContainerLinearLayout.setVisibility(View.GONE);
	}

	private void hideUnreadDividerView()
	{
		mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * Lets a text view wrap onto up to 10 lines with no ellipsis; showEllipsizeTextView is its
	 * one-line counterpart.
	 */
	private void showFullSizeTextView(TextView mTextView)
	{
		mTextView.setEllipsize(null);
		mTextView.setSingleLine(false);
		mTextView.setMaxLines(10);
	}

	/**
	 * The text is set here each time, after the callers' earlier clearing.
	 */
	private void showUnreadDividerView()
	{
		mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
		mUnreadTextView.setText(mContext.getString(R.string.text_unread_message));
	}

	private void showEllipsizeTextView(TextView mTextView)
	{
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setSingleLine(true);
		mTextView.setMaxLines(1);
	}

	/**
	 * Shows the day of the chat's local timestamp, formatted by FormatUtils.
	 */
	private void showDateDividerView(ModelChat modelChat)
	{
		// Only reached when showDateDivider returned true; at position 0 the local timestamp is
		// not checked there, so a missing one hides the divider here.
		if (modelChat.getLocalTimestamp() == null)
		{
			hideDateDividerView();
			return;
		}
		Date date = new Date(modelChat.getLocalTimestamp());
		mDateTextView.setText(FormatUtils.DateFormatUtils.formatDate(date.getTime(), mContext));
		mDateDividerContainerLinearLayout.setVisibility(View.VISIBLE);
	}

	private boolean showUnreadDivider(int position, ModelChat modelChat)
	{
		/**
		 * If pending chat id
		 * and current modelchat id are equal
		 * then show unread divider
		 */
		boolean showUnreadDiv = false;

		// ChatListFragment.pendingChatId is static and shared by every holder; the chat that
		// claimed it keeps its divider on every later bind.
		if (ChatListFragment.pendingChatId != null && ChatListFragment.pendingChatId.equals(modelChat.getChatId()))
		{
			showUnreadDiv = true;
		}
		else if (position == 0)
		{
			showUnreadDiv = false;
		}
		else if (position < 0)
		{
			showUnreadDiv = false;
		}
		else
		{
			// Get previous modelChat and check whether it is already seen.
			ModelChat prevDateCheckChat = mChatListAdapterInterface.getChatAt(position - 1);

			// A missing previous row gives no divider and leaves the shared id untouched.
			if (prevDateCheckChat == null)
			{
				return false;
			}

			// A divider is wanted where an unseen chat follows a seen one.
			boolean showDiv = modelChat.isUnseen() && ObjectUtils.isFalse(prevDateCheckChat.isUnseen());

			// Only the first row to find that boundary claims it. Example: with row 4 seen and row
			// 5 unseen, row 5 sets pendingChatId and shows the divider; a later boundary at row 9
			// finds the id already set and shows none.
			if (showDiv && ChatListFragment.pendingChatId == null)
			{
				showUnreadDiv = true;
				ChatListFragment.pendingChatId = modelChat.getChatId();
			}
			else
			{
				showUnreadDiv = false;
			}
		}
		return showUnreadDiv;
	}

	// Builds the long-press options for the chat and shows them
	public void getMenuOptionForChat(ModelChat modelChat)
	{
		// Options are added in a fixed order and shown in that order; the chat type must be
		// non-null because equals is called on it directly.
		ArrayList<Object> arrList = new ArrayList<>();

		// Text and link chats that are not archived always offer copy and share, and delete as
		// well when sent and the current user owns them.
		if (modelChat.getType().equals("TEXT") || modelChat.getType().equals("LINK"))
		{
			if (!modelChat.isArchived())
			{
				if (ModelChat.isInSentState(modelChat))
				{
					if (modelChat.fromSelf())
					{
						//Allow delete, copy and share for own text and link chats
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), DELETE_FOR_EVERYONE));
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), COPY));
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHARE));
					}
					else
					{
						/**Allow copy and share for text and link chats of other users */
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), COPY));
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHARE));
					}
				}
				else//If Chat is in Submission failed STATE OR Chat Is In Transmission STATE
				{
					arrList.add(new ChatBubbleOption(modelChat.getChatId(), COPY));
					arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHARE));
				}
			}
		}
		else if (modelChat.getType().equals("AUDIO") || modelChat.getType()
		                                                         .equals("VIDEO") || modelChat.getType()
																					           .equals("FILE") || modelChat.getType()
																																   .equals("IMAGE"))
		{
			// Media chats offer forward and share; own sent media also offers delete, which reads
			// the first media item and so requires at least one.
			if (!modelChat.isArchived())
			{
				if (ModelChat.isInSentState(modelChat))
				{
					if (modelChat.fromSelf())
					{
						/**Allow delete if media not downloading*/
						if (!modelChat.getMedia()
								      .get(0)
								      .isDownloading())
						{
							arrList.add(new ChatBubbleOption(modelChat.getChatId(), DELETE_FOR_EVERYONE));
						}
						//Allow Forward, Share For own Media Chat
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), FORWARD));
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHARE));
					}
					else
					{
						/**Allow Forward and share For Media Chat of other users */
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), FORWARD));
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHARE));
					}
				}
				else //If Chat is in Submission failed STATE OR Chat Is In Transmission STATE
				{
					arrList.add(new ChatBubbleOption(modelChat.getChatId(), FORWARD));
					arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHARE));
				}
			}
		}
		else if (modelChat.getType().equals("LOCATION") || modelChat.getType()
		                                                            .equals("POLL") || modelChat.getType()
																										 .equals("CONTACT"))
		{
			// Location, poll and contact chats offer only delete, and only when sent, owned and
			// not archived.
			if (!modelChat.isArchived())
			{
				if (ModelChat.isInSentState(modelChat))
				{
					if (modelChat.fromSelf())
					{
						//for Self user Long pressed Allow only delete option
						arrList.add(new ChatBubbleOption(modelChat.getChatId(), DELETE_FOR_EVERYONE));
					}
				}

			}
		}

		// option to show all recipient
		if (ObjectUtils.isNotNull(modelChat.getRecipients()) && ObjectUtils.hasItems(modelChat.getRecipients()))
		{
			List<String> listRecipient = new ArrayList<>();

			// Recipients shown exclude the logged-in user, members whose role is not USER, and the
			// sender; the current user must be non-null here.
			for (UUID recipientId : modelChat.getRecipients())
			{
				ModelGroupMember modelGroupMember = RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(modelChat.getGroupId(), recipientId);

				if (modelGroupMember != null && !modelGroupMember.getUserId()
				                                                 .equals(ApplicationFile.getInstance()
						                                                         .getCurrentUser()
						                                                         .getLoggedInUserUuid()) && modelGroupMember.getRole()
				                                                                                  .equals("USER") && !modelGroupMember.getUserId()
				                                                                                                                      .equals(modelChat.getFromUserId()))
				{
					listRecipient.add(modelGroupMember.getUserName());
				}
			}

			// The option is added only when at least one such member remains and the chat is not
			// archived.
			if (ObjectUtils.hasItems(listRecipient) && !modelChat.isArchived())
			{
				arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHOW_ALL_RECIPIENTS));
			}
		}


		// Sent chats that are not archived get COMMENT in TOPIC mode or REPLY in CHAT mode; other
		// modes get neither.
		if (!modelChat.isArchived())
		{
			if (ModelChat.isInSentState(modelChat))
			{
				if (ObjectUtils.isNotNull(modelChat.getMode()) && ObjectUtils.isEqual(modelChat.getMode(), "TOPIC"))
				{
					arrList.add(new ChatBubbleOption(modelChat.getChatId(), COMMENT));
				}
				else if (ObjectUtils.isNotNull(modelChat.getMode()) && ObjectUtils.isEqual(modelChat.getMode(), "CHAT"))
				{
					arrList.add(new ChatBubbleOption(modelChat.getChatId(), REPLY));
				}
			}

		}

		if (ObjectUtils.isNotNull(modelChat.getType()) && ObjectUtils.isEqual(modelChat.getType(), "POLL") && !modelChat.isArchived())
		{
			// Only the poll's owner can stop it, and only while it is still running.
			if (modelChat.getFromUserId() != null && modelChat.getFromUserId()
			                                                  .equals(ApplicationFile.getInstance()
					                                                          .getCurrentUser()
					                                                          .getLoggedInUserUuid()) && modelChat.getPoll()
			                                                                                    .isStopPoll() == false)
			{// show stop poll option if user is owner of poll and it's not already stopped
				arrList.add(new ChatBubbleOption(modelChat.getChatId(), STOP));
			}
			// Any non-archived poll offers its vote list, owned or not.
			arrList.add(new ChatBubbleOption(modelChat.getChatId(), SHOW_ALL_VOTES));
		}

		// Calling is offered for chats from other users that are not archived; a chat without a
		// sender id gets no call option.
		if (modelChat.getFromUserId() != null && !modelChat.getFromUserId()
		                                                   .equals(ApplicationFile.getInstance()
				                                                           .getCurrentUser()
				                                                           .getLoggedInUserUuid()) && !modelChat.isArchived())
		{
			arrList.add(new ChatBubbleOption(modelChat.getChatId(), CALL));
		}

		/**
		 * Current user's membership in this group*/
		ModelGroupMember modelCurrentUserGroupMember = mChatListAdapterInterface.getCurrentMember();

		/**
		 * Show the broadcast entity status option for broadcast chats
		 * when the current user is an admin of this group
		 */
		if (modelChat.getMode() != null && modelChat.getMode()
		                                            .equals("BROADCAST") && modelCurrentUserGroupMember != null && (modelCurrentUserGroupMember.isAdmin() || modelCurrentUserGroupMember.isSuperAdmin()) && !modelChat.isArchived())
		{
			arrList.add(new ChatBubbleOption(modelChat.getChatId(), ENTITY_STATUS));
		}

		// The dialog opens only when some option was added; an archived chat with no options shows
		// nothing.
		if (ListHelper.isNotEmpty(arrList))
		{
			SelectionFragment.showAdapterDialog(new LongPressListAdapter(mContext, R.layout.tab_longpress_chatlist, arrList), "Option list", null, null);
		}
	}

	/**
	 * Applies one View visibility constant to all four sections at once.
	 */
	public void hideReplyAndRecipientsAndCommentSection(int isVisible)
	{
		// Sets the visibility of the reply, comment, recipients and broadcast views
		chatReplyLayout.setVisibility(isVisible);
		commentTextView.setVisibility(isVisible);
		recipientTextView.setVisibility(isVisible);
		mBroadcastLinearLayout.setVisibility(isVisible);
	}

	public void performLongClickAndShowOptions(ModelChat modelChat)
	{
		// Non-poll chats toggle their own selection, using the snapshot from the last bind: a chat
		// already in arrayListUUID is deselected, and any other is selected.
		if (!modelChat.getType().equals("POLL"))
		{
			// After toggling, the listener receives the updated selection and the list enters
			// selection mode.
			mChatListAdapterInterface.setChatSelected(modelChat, !arrayListUUID.contains(modelChat.getChatId()));
			mChatListAdapterInterface.getChatListener().onChatsLoaded(mChatListAdapterInterface.getSelectedChats());
			mChatListAdapterInterface.setSelectionMode(true);
		}
		else
		{
			// Polls cannot be selected, so a long press opens their options menu instead.
			getMenuOptionForChat(modelChat);
		}
	}

	public void setUpLongPressListener(View view, ModelChat modelChat)
	{
		// Each long click runs performLongClickAndShowOptions with the chat captured when the
		// subscription was made.
		com.jakewharton.rxbinding.view.RxView.longClicks(view)
		        .subscribe(new rx.functions.Action1<Void>()
		        {
			        @Override
			        public void call(Void aVoid)
			        {
				        performLongClickAndShowOptions(modelChat);
			        }
		        });
	}

	/**
	 * Sets the tap on the reply preview only for chats that quote a parent.
	 */
	private void setUpRepliedParentChatViewClickListener(List<ModelChat> modelChatList, ModelChat modelChat)
	{
		if (ObjectUtils.isNotNull(modelChat.getParentChat()))
		{
			chatReplyLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The parent id is compared as a string against each loaded chat's id.
					scrollToParentChatAndHighlight(modelChatList, modelChat.getParentChat()
					                                                       .getChatId()
					                                                       .toString());
				}
			});
		}
	}

	private void scrollToParentChatAndHighlight(List<ModelChat> modelChatList, String parentChatId)
	{
		// counter ends as the list index of the first chat whose id matches, or -1 when none does.
		int       counter         = -1;
		ModelChat modelChatObject = null;

		for (ModelChat modelChat : modelChatList)
		{
			counter++;
			if (ObjectUtils.isEqual(modelChat.getChatId()
				                          .toString(), parentChatId))
			{
				modelChatObject = modelChat;
				break;
			}
		}

		// Parent chat is not in the loaded list
		if (modelChatObject == null)
		{
			counter = -1;
		}

		// The list index is used as the adapter position, so the chat list must match the
		// adapter's order.
		if (ObjectUtils.isNotEqual(counter, -1))
		{
			// handle null pointer exception
			if (modelChatObject != null)
			{
				// The flag set here makes the row's next bind run displayHighlight, which starts
				// the fade.
				modelChatObject.setHighlight(true);
			}
			// notifyItemChanged rebinds the parent row so the highlight is shown, and
			// scrollToPosition brings it on screen. Example: a parent found at index 7 is rebound
			// and scrolled to position 7.
			mChatListAdapterInterface.getRecyclerView()
			                .getAdapter()
			                .notifyItemChanged(counter);
			mChatListAdapterInterface.getRecyclerView()
			                .scrollToPosition(counter);
		}
		else
		{
			// A parent outside the loaded list cannot be reached, so the user is told to load more
			// chats.
			Toast.makeText(mContext, mContext.getString(R.string.load_more_chat_to_see_replied_chat), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Order matters: the bound id and selection snapshot come first because the handlers read
	 * them, and dividers come before the header because showUserName depends on them. When
	 * showMenu is true, the long-press, reply-tap and comment-tap listeners are not attached and
	 * both dividers are hidden.
	 */
	@Override
	public void bindView(ModelChat modelChat, int position, boolean showMenu)
	{
		// Recorded first so the asynchronous unread count can check it was meant for this chat.
		boundChatId = modelChat.getChatId();
		// A fresh snapshot on every bind keeps the selection check in step with the adapter's
		// current selection.
		arrayListUUID = new ArrayList<>();
		for (ModelChat selectedItems : mChatListAdapterInterface.getSelectedChats())
		{
			arrayListUUID.add(selectedItems.getChatId());
		}

		boolean isOneUnreadIncluded = inflateUnSeenOrDateDivider(modelChat, position);

		// A chat without a sender id is treated as someone else's.
		isMyChat = modelChat.getFromUserId() != null ? modelChat.getFromUserId().equals(mChatListAdapterInterface.getSelfUserId()) : false;

		boolean isSameSender = checkIfSameSenderAbove(position);

		/**
		 * If chat is not same sender as before
		 * OR
		 * unread container layout is visible
		 * then set => Chat Message container Layout top padding to 4dp
		 * else
		 * if same sender as before , set no padding and margin to chat message container
		 */
		boolean showUserName = !(isSameSender && !isOneUnreadIncluded);

		// showUserName is false only for a same-sender follow-up with no divider above. Example: a
		// second message from the same member with no divider gets no top margin and no header,
		// while any divider brings back the 4 dp margin and the name.
		if (showUserName)
		{
			ToastUtils.setMargins(mContainerLayout, 0, ToastUtils.dpToPx(4, mContext), 0, 0);
		}
		else
		{
			ToastUtils.setMargins(mContainerLayout, 0, 0, 0, 0);
		}

		/**
		 * Show the broadcast layout only if the chat is in broadcast mode
		 */
		mBroadcastLinearLayout.setVisibility(modelChat.isInBroadCastMode() ? View.VISIBLE : View.GONE);

		// Own chats show the local send time and others show the server time; a missing or zero
		// value hides the timestamp.
		if (isMyChat)
		{
			if (modelChat.getLocalTimestamp() != null && modelChat.getLocalTimestamp() > 0)
			{
				mDateTimeTextView.setVisibility(View.VISIBLE);
				mDateTimeTextView.setText(DateHelper.formatTime(new Date(modelChat.getLocalTimestamp())));
			}
			else
			{
				mDateTimeTextView.setVisibility(View.GONE);
			}
		}
		else
		{
			if (modelChat.getServerTimestamp() != null && modelChat.getServerTimestamp() > 0)
			{
				mDateTimeTextView.setVisibility(View.VISIBLE);
				mDateTimeTextView.setText(DateHelper.formatTime(new Date(modelChat.getServerTimestamp())));
			}
			else
			{
				mDateTimeTextView.setVisibility(View.GONE);
			}
		}


		// The comment line appears only for TOPIC chats in a group that are not archived; it is
		// built with no unseen count, and the real count is requested next.
		if (ObjectUtils.isEqual(modelChat.getMode(), "TOPIC") && (modelChat.getGroupId() != null) && ObjectUtils.isFalse(modelChat.isArchived()))
		{
			hideShowReplySectionAndHandleBubbleWidth(View.VISIBLE);
			setUpCommentTextView(modelChat, 0);
			displayUnreadCommentCountOnChatBubble(modelChat);

		}
		else
		{
			hideShowReplySectionAndHandleBubbleWidth(View.GONE);
		}

		// Long-press listeners are attached only in normal mode and only for chats that are not
		// archived.
		if (ObjectUtils.isFalse(showMenu))
		{
			if (!modelChat.isArchived())
			{
				setUpLongPressListener(itemView, modelChat);
				setUpLongPressListener(chatReplyLayout, modelChat);
				showRippleOnChatBubbles(modelChat);
			}
		}
		// showMenu is passed on as the flag that decides whether the retry tap is wired.
		displaySentIconAndChatProgressAndRetryIcon(modelChat, showMenu);

		displayUserNameOnChatBubble(modelChat, showUserName);

		displayHighlight(modelChat);
		// The highlight is scheduled before the reply preview is filled; the fade starts 200 ms
		// later.
		displayRepliedParentChat(modelChat);

		if (ObjectUtils.isFalse(showMenu))
		{
			setUpRepliedParentChatViewClickListener(mChatListAdapterInterface.getChatList(), modelChat);
			openCommentOrReplyWindow(modelChat, mContext);
		}
		else
		{
			// With showMenu set, dividers are hidden even if inflateUnSeenOrDateDivider showed
			// them.
			hideUnreadDividerView();
			hideDateDividerView();
		}
		setUpRecipients(modelChat);

		// The bubble tap listener is attached only while some chat is selected, and setClickable
		// at the end stops the bubble taking taps when nothing is selected.
		if (ObjectUtils.hasItems(mChatListAdapterInterface.getSelectedChats()))
		{
			outerBubbleBackground.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// FORM and POLL chats cannot be selected; a tap only shows a toast.
					if (modelChat.getType()
					             .equals("FORM") || modelChat.getType()
					                                         .equals("POLL"))
					{
						Toast.makeText(mContext, mContext.getResources()
						                                 .getString(R.string.selection_not_allowed), Toast.LENGTH_SHORT)
						     .show();
					}
					else
					{
						if (ObjectUtils.hasItems(mChatListAdapterInterface.getSelectedChats()))
						{
							// Archived chats, or a list that disallows selection, ignore the tap.
							if (!modelChat.isArchived() && mChatListAdapterInterface.isSelectionAllowed())
							{
								mChatListAdapterInterface.setChatSelected(modelChat, !arrayListUUID.contains(modelChat.getChatId()));
								// Selection mode stays on only while at least one chat remains
								// selected after the toggle.
								mChatListAdapterInterface.setSelectionMode(ObjectUtils.hasItems(mChatListAdapterInterface.getSelectedChats()));
								mChatListAdapterInterface.getChatListener().onChatsLoaded(mChatListAdapterInterface.getSelectedChats());
							}
						}
					}
				}
			});
		}

		// The selected background comes from the snapshot taken at the top of this bind.
		if (arrayListUUID.contains(modelChat.getChatId()))
		{
			outerBubbleBackground.setBackground(ContextCompat.getDrawable(mContext, R.drawable.chat_selected));
		}
		else
		{
			outerBubbleBackground.setBackground(null);
		}
		outerBubbleBackground.setClickable(ObjectUtils.hasItems(mChatListAdapterInterface.getSelectedChats()));
	}


	/**
	 * Told of each chat as it is bound to a bubble.
	 */
	public interface ChatBoundListener {
		/**
		 * Receives each chat as it is bound to a bubble.
		 */
		void onChatBound(ModelChat chat);
	}
}
