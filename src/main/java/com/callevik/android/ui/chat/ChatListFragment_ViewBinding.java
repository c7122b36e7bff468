/*
 * Wires a chat list fragment to its layout. The constructor looks up each view by id under the
 * given root, casts it to the field's declared type and stores it on the fragment, then loads a
 * color name array from resources. unbind reverses this by nulling every view field and dropping
 * the fragment reference, and it may be called only once. The view fields are usable between the
 * two calls and are null after unbind.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;

public class ChatListFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. A null value marks the binding as already cleared.
   */
  private ChatListFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is missing from the layout or
   * the view has a different type. The quoted string names the field in that error message. Every
   * id listed here must therefore exist in the inflated layout with a compatible class.
   */
  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    // Pairing is by id, not by similar names. fab_down_down goes to downFabFrameLayout, fab_down
    // goes to upFabFrameLayout, and fab_up goes to bottomFabFrameLayout. Renaming an id in the
    // layout requires changing its pair here.
    target.downFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down_down, "field 'downFabFrameLayout'", FrameLayout.class);
    target.chatOptionsLinearLayout = Utils.findRequiredViewAsType(source, R.id.chatoptionsLayout, "field 'chatOptionsLinearLayout'", LinearLayout.class);
    target.linkPreviewLayout = Utils.findRequiredViewAsType(source, R.id.link_preview_layout, "field 'linkPreviewLayout'", LinearLayout.class);
    target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitle = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitle'", TextView.class);
    target.attachmentIcon = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'attachmentIcon'", ImageButton.class);
    target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
    target.urlDescription = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescription'", TextView.class);
    target.cancelLinkPreview = Utils.findRequiredViewAsType(source, R.id.cancel_link_preview, "field 'cancelLinkPreview'", ImageView.class);
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecyclerView'", EmptyRecyclerView.class);
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.image_view_notification, "field 'notificationImageView'", ImageView.class);
    target.bottomFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_up, "field 'bottomFabFrameLayout'", FrameLayout.class);
    target.upFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down, "field 'upFabFrameLayout'", FrameLayout.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateText'", TextView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_menu_button1, "field 'floatingActionButton'", FloatingActionButton.class);
    // The declared class, not the field name, decides the cast. startNewChatLinearLayout must be
    // an EditText, while sendMessageButton and broadCastImageView below must be LinearLayouts.
    target.startNewChatLinearLayout = Utils.findRequiredViewAsType(source, R.id.newChatOptionsLinearLayout, "field 'startNewChatLinearLayout'", EditText.class);
    target.sendMessageButton = Utils.findRequiredViewAsType(source, R.id.sendMessageButton, "field 'sendMessageButton'", LinearLayout.class);
    target.broadCastImageView = Utils.findRequiredViewAsType(source, R.id.broadCastImageView, "field 'broadCastImageView'", LinearLayout.class);
    target.headerViewChatBox = Utils.findRequiredViewAsType(source, R.id.headerViewChatBox, "field 'headerViewChatBox'", LinearLayout.class);
    // Uses the app's ChatEditText widget, so the layout must declare that class, or a subclass,
    // for this id.
    target.oneToOneChatEditText = Utils.findRequiredViewAsType(source, R.id.popup_ed_one_to_one, "field 'oneToOneChatEditText'", ChatEditText.class);
    target.mediaDirectoryIcon = Utils.findRequiredViewAsType(source, R.id.media_directory_icon, "field 'mediaDirectoryIcon'", LinearLayout.class);
    target.mBottomViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomViewLinearLayout'", LinearLayout.class);
    target.repliedChatLinearLayout = Utils.findRequiredViewAsType(source, R.id.replied_chat_linear_layout, "field 'repliedChatLinearLayout'", LinearLayout.class);
    target.replyChatImageView = Utils.findRequiredViewAsType(source, R.id.reply_chat_image_view, "field 'replyChatImageView'", ImageView.class);
    target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
    target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
    target.cancelReplyImageView = Utils.findRequiredViewAsType(source, R.id.cancel_reply_image_view, "field 'cancelReplyImageView'", ImageView.class);
    target.selectRecipientsButton = Utils.findRequiredViewAsType(source, R.id.collapseView, "field 'selectRecipientsButton'", LinearLayout.class);
    target.actionOptionLayout = Utils.findRequiredViewAsType(source, R.id.actionOptionLayout, "field 'actionOptionLayout'", LinearLayout.class);
    target.chatTypeTextView = Utils.findRequiredViewAsType(source, R.id.chatTypeTextView, "field 'chatTypeTextView'", TextView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.oneToOneChatBottomBar = Utils.findRequiredViewAsType(source, R.id.one_to_one_bottom_bar, "field 'oneToOneChatBottomBar'", LinearLayout.class);
    target.backToAllChatsButton = Utils.findRequiredViewAsType(source, R.id.backToAllChats, "field 'backToAllChatsButton'", TextView.class);
    target.mChatParentLayout = Utils.findRequiredViewAsType(source, R.id.chat_parent_layout, "field 'mChatParentLayout'", RelativeLayout.class);
    target.removeHeaderViewForChatBoxImageView = Utils.findRequiredViewAsType(source, R.id.removeHeaderViewForChatBoxImageView, "field 'removeHeaderViewForChatBoxImageView'", ImageView.class);
    target.broadcastMessageButton = Utils.findRequiredViewAsType(source, R.id.broadcastMessageButton, "field 'broadcastMessageButton'", LinearLayout.class);
    // ShimmerFrameLayout comes from the Facebook Shimmer library, so the view with this id must be
    // of that class.
    target.shimmerFrameLayoutChats = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats, "field 'shimmerFrameLayoutChats'", ShimmerFrameLayout.class);
    target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", LinearLayout.class);
    target.linearLayoutMessage = Utils.findRequiredViewAsType(source, R.id.linearLayoutMessages, "field 'linearLayoutMessage'", LinearLayout.class);

    // Resources are reached through the source view's context, after all views have been found.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The color array is not a view, so unbind leaves it in place on the fragment.
    target.chatBubbleColorCodes = res.getStringArray(R.array.name_colors_array);
  }

  /**
   * A second call finds target already null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copies the field to a local and clears this.target before nulling the views, so the binding
    // drops the fragment before releasing anything else.
    ChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 39 view fields set in the constructor, so the fragment keeps no reference to a
    // destroyed view hierarchy.
    target.downFabFrameLayout = null;
    target.chatOptionsLinearLayout = null;
    target.linkPreviewLayout = null;
    target.urlImage = null;
    target.urlTitle = null;
    target.attachmentIcon = null;
    target.emoticonIcon = null;
    target.urlDescription = null;
    target.cancelLinkPreview = null;
    target.mChatRecyclerView = null;
    target.notificationImageView = null;
    target.bottomFabFrameLayout = null;
    target.upFabFrameLayout = null;
    target.mDateText = null;
    target.floatingActionButton = null;
    target.startNewChatLinearLayout = null;
    target.sendMessageButton = null;
    target.broadCastImageView = null;
    target.headerViewChatBox = null;
    target.oneToOneChatEditText = null;
    target.mediaDirectoryIcon = null;
    target.mBottomViewLinearLayout = null;
    target.repliedChatLinearLayout = null;
    target.replyChatImageView = null;
    target.repliedUserNameText = null;
    target.repliedCommentMessageTxt = null;
    target.cancelReplyImageView = null;
    target.selectRecipientsButton = null;
    target.actionOptionLayout = null;
    target.chatTypeTextView = null;
    target.errorText = null;
    target.oneToOneChatBottomBar = null;
    target.backToAllChatsButton = null;
    target.mChatParentLayout = null;
    target.removeHeaderViewForChatBoxImageView = null;
    target.broadcastMessageButton = null;
    target.shimmerFrameLayoutChats = null;
    target.linearLayoutShimmer = null;
    target.linearLayoutMessage = null;
  }
}
