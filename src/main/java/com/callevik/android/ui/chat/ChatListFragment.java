package com.callevik.android.ui.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ActivityGroupMembers;
import com.callevik.android.ApplicationFile;
import com.callevik.android.AttachmentOptionListener;
import com.callevik.android.ContactShare;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.JobDownloadGIF;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.LocationAttachmentActivity;
import com.callevik.android.RecipientAdapter;
import com.callevik.android.RecipientDialogHelper;
import com.callevik.android.SoftKeyboardPopup;
import com.callevik.android.UserProfileActivity;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.ChatCreatedEvent;
import com.callevik.android.events.ChatDeletedEvent;
import com.callevik.android.events.ChatReadEvent;
import com.callevik.android.events.ChatUpdatedEvent;
import com.callevik.android.events.GroupEvent;
import com.callevik.android.events.GroupUpdateEvent;
import com.callevik.android.events.ReplyClearedEvent;
import com.callevik.android.events.SearchToggleEvent;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.GroupDisplayConfiguration;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.onClicks.DeleteFormClickListener;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.PollViewActivity;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.chat.adapter.ChatAdapter;
import com.callevik.android.ui.chat.bus.ChatEventBus;
import com.callevik.android.ui.chat.diff.ChatDiffCallback;
import com.callevik.android.ui.chat.eventbus.events.SearchQueryEvent;
import com.callevik.android.ui.chat.ChatScreenManager;
import com.callevik.android.ui.chat.search.SearchActionModeCallback;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.chat.swipe.SwipeActionCallback;
import com.callevik.android.ui.chat.swipe.SwipeActionListener;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.BaseLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.SimpleLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.EditTextFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.MinMaxFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.MultiSelectViewFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.SelectViewFilterModel;
import com.callevik.android.utils.LuceneSearchUtil;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.date.DateFormatUtils;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.NetworkStatusMonitor;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.GlideLoader;
import com.callevik.android.widgets.banner.Banner;
import com.callevik.android.widgets.banner.BannerStyle;
import com.callevik.android.widgets.banner.text.TextStyleBuilder;
import com.callevik.android.widgets.layoutmanager.PreCachingLayoutManager;
import com.vanniktech.emoji.EmojiPopup;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import com.otaliastudios.autocomplete.AutocompletePresenter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ChatListFragment extends BaseFragment implements ChatView, ChatPresenter, AttachmentOptionListener {

    /**
     * Request code that openCameraPicker passes to EasyImage.takePicture. It is public and static,
     * so every instance shares one value.
     */
    public static int imageRequestCode = 4;
    /**
     * Chat currently being replied to. createGroupChat and createOneToOneChat copy it into every
     * new chat as the parent. Because it is static, it outlives this instance and is shared by any
     * other open chat screen. It is cleared only through setCurrentParentChat(null), which also
     * posts ReplyClearedEvent.
     */
    public static ParentChat currentParentChat = null;
    /**
     * Set elsewhere before this screen opens. It is cleared on first view creation and checked
     * again on read events and in onPause.
     */
    public static UUID pendingChatId = null;
    /**
     * Injected by injectComponent and used from onCreate onward. Its group and contact fields
     * decide whether the screen is a group chat or a one-to-one chat, and its disposables collect
     * every background task started here.
     */
    public ChatListPresenter<ChatView> presenter;
    /**
     * Inflated only once. Later onCreateView calls return the same view, so the whole setup block
     * runs only for the first view this instance creates.
     */
    View rootView;
    @BindView(R.id.notificationImageView)
    ImageView notificationImageView;
    /**
     * Jump-to-bottom button. updateDownFabVisibility shows it whenever the last row is off screen.
     * The unread dot is shown only while this button is visible.
     */
    @BindView(R.id.downFabFrameLayout)
    public FrameLayout downFabFrameLayout;
    @BindView(R.id.intercomContainer)
    RelativeLayout mChatParentLayout;
    @BindView(R.id.chat_recycler_view)
    EmptyRecyclerView mChatRecyclerView;
    @BindView(R.id.actionOptionLayout)
    LinearLayout actionOptionLayout;
    @BindView(R.id.headerViewChatBox)
    LinearLayout headerViewChatBox;
    @BindView(R.id.bottomFabFrameLayout)
    FrameLayout bottomFabFrameLayout;
    @BindView(R.id.upFabFrameLayout)
    FrameLayout upFabFrameLayout;
    @BindView(R.id.shimmerLayoutChats)
    ShimmerFrameLayout shimmerFrameLayoutChats;
    @BindView(R.id.linearLayoutShimmer)
    LinearLayout linearLayoutShimmer;
    @BindView(R.id.linearLayoutMessage)
    LinearLayout linearLayoutMessage;
    @BindView(R.id.chatOptionsLinearLayout)
    public LinearLayout chatOptionsLinearLayout;
    @BindView(R.id.backToAllChatsButton)
    public TextView backToAllChatsButton;
    @BindView(R.id.one_to_one_chat_bottom_bar)
    LinearLayout oneToOneChatBottomBar;
    @BindView(R.id.our_broadcast_img_view)
    LinearLayout broadCastImageView;
    @BindView(R.id.select_recipients_button)
    LinearLayout selectRecipientsButton;
    @BindView(R.id.remove_header_view_for_chat_box_image_view)
    ImageView removeHeaderViewForChatBoxImageView;
    @BindView(R.id.emojiButton)
    ImageButton emoticonIcon;
    @BindView(R.id.attachment_icon)
    ImageButton attachmentIcon;
    @BindView(R.id.cancel_reply_image_view)
    ImageView cancelReplyImageView;
    @BindView(R.id.reply_chat_image_view)
    ImageView replyChatImageView;
    @BindView(R.id.replied_comment_message_text_view)
    TextView repliedCommentMessageTxt;
    @BindView(R.id.replied_user_name_text_view)
    TextView repliedUserNameText;
    @BindView(R.id.replied_chat_linear_layout)
    LinearLayout repliedChatLinearLayout;
    @BindView(R.id.descriptionTextView)
    TextView urlDescription;
    @BindView(R.id.titleTextView)
    TextView urlTitle;
    @BindView(R.id.imageUrlImageView)
    ImageView urlImage;
    @BindView(R.id.cancel_link_preview)
    ImageView cancelLinkPreview;
    @BindView(R.id.linear_layout_link_preview)
    LinearLayout linkPreviewLayout;
    @BindView(R.id.broadcast_message_button)
    LinearLayout broadcastMessageButton;
    @BindView(R.id.sendMessageButton)
    public LinearLayout sendMessageButton;
    @BindView(R.id.messageTextView)
    public ChatEditText oneToOneChatEditText;
    @BindView(R.id.text_view_chat_type)
    TextView chatTypeTextView;
    /**
     * Despite the field type, this is the tap target that opens the composer. onCreateView rebinds
     * it to newChatOptionsLinearLayout, replacing the ButterKnife binding. Its
     * focusableInTouchMode flag records whether the composer bar is expanded: expandNewChatBar
     * sets it and collapseNewChatBar clears it.
     */
    @BindView(R.id.str_type_one)
    public EditText startNewChatLinearLayout;
    @BindView(R.id.mediaDirectoryIcon)
    LinearLayout mediaDirectoryIcon;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.floatingActionButton)
    public FloatingActionButton floatingActionButton;
    /**
     * Colour strings for sender names. pickBubbleColor indexes into them modulo their count, so
     * the array must not be empty, and each entry must parse with Color.parseColor.
     */
    @BindArray(R.array.chat_bubble_colors)
    String[] chatBubbleColorCodes;
    /**
     * The activity, cast to TabsHost in onCreateView, so the host must implement TabsHost. It is
     * used to show or hide the tab bar in search mode and to report action-option changes.
     */
    TabsHost hostActivity;
    @BindView(R.id.dateTextView)
    TextView mDateText;
    /**
     * Container for the whole composer. It is hidden in search mode and for screens opened with
     * from_case.
     */
    @BindView(R.id.chatTypeContainer)
    public LinearLayout mBottomViewLinearLayout;
    /**
     * Raw list of group members set through setRecipientList. The select-recipients button reads
     * its size, so it must be set before that button can be tapped.
     */
    ArrayList recipientList;
    /**
     * User ids of the non-admin members picked in the recipient dialog. Null means none were
     * picked. sendGroupChat copies it into the chat as its recipients and then resets it to null.
     */
    ArrayList<UUID> selectedRecipientIds;
    /**
     * Group id from the arguments. Repository lookups in onCreateView and refreshRecipientList use
     * it directly, while getCurrentGroup reads presenter.group instead.
     */
    UUID groupId;
    private UUID contactId;
    private UUID formId;
    private ArrayList<UUID> answerIds;
    private GroupDisplayConfiguration groupDisplayConfig;
    private ChatAdapter chatAdapter;
    /**
     * Mention suggestion adapter, created in onCreateView only when recipientMembers is non-null.
     * refreshRecipientList casts it to RecipientAdapter to push the current recipients into it.
     */
    private AutocompletePresenter<ModelGroupMember> memberAdapter;
    private PreCachingLayoutManager layoutManager;
    private UUID chatId;
    /**
     * Created by initScrollSubject. onEventMainThread(SearchQueryEvent) emits each query into it,
     * and it is exposed through getSearchQuerySubject.
     */
    private io.reactivex.subjects.PublishSubject<String> searchQuerySubject;
    /**
     * Receives the first visible row index from the scroll listener. setupDateScrollSubscription
     * turns these values into showing and hiding the floating date label.
     */
    private io.reactivex.subjects.PublishSubject<Integer> dateScrollSubject;
    /**
     * Set from the highlightMediaChat argument. When true, the first applyDiff scrolls to chatId
     * instead of the first unseen chat. scrollToPendingChat clears it once the chat is found.
     */
    private boolean highlightMediaChat;
    /**
     * Members mentioned in the current text, filled by ChatTextFormatter.setupMentions. Each group
     * send builds a template from it and then clears it, so mentions never carry over to the next
     * message.
     */
    private List<ModelGroupMember> templateMembers = new ArrayList<>();
    /**
     * Row indexes from the last scroll event, -1 until the list has scrolled. searchChats passes
     * the pair to the presenter as the visible window.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * True until the first applyDiff after creation, and set true again when the open group is
     * reported active. While true, scrolling near the top loads older chats even with a filter
     * open, and the next diff does the initial scroll.
     */
    private boolean initialLoad = true;
    private PresenterHost presenterHost;
    /**
     * Chat types that accept swipe-to-reply. onCreateView can fill it twice for group screens; the
     * duplicates do not affect the contains check in onReply.
     */
    private List<String> supportedChatTypes = new ArrayList<>();
    /**
     * Created in onResume and stopped in onPause, so connection banners appear only while the
     * screen is in front.
     */
    private NetworkStatusMonitor networkMonitor;
    /**
     * Swipe helper created in setupRecyclerView. enableSwipe and disableSwipe attach it to the
     * list or detach it.
     */
    private ItemTouchHelper itemTouchHelper;
    private SoftKeyboardPopup attachmentPopup;
    /**
     * Passed to ChatAdapter when it is created and returned by getScrollSubject.
     */
    public PublishSubject<Integer> scrollPositionSubject = PublishSubject.create();

    public SearchFilterFragment searchFilterFragment;

    /**
     * Search filters currently applied. Closing search mode replaces it with a new empty model.
     */
    public ChatSearchFilterModel chatSearchFilter = new ChatSearchFilterModel();
    public SearchActionModeCallback searchModeCallback;
    public FeatureVisibilityConfiguration featureVisibility;

    /**
     * Current composer text, written by the text watcher. It is null when the text is blank after
     * trimming. createGroupChat and sendOneToOneText read it, and the draft saver stores it.
     */
    private String searchText = "";
    /**
     * True between enterSearchMode and exitSearchMode. While true, the scroll listener leaves the
     * jump-to-bottom button alone.
     */
    private boolean searchMode = false;
    /**
     * Composer width captured in setupClickListeners before any expansion. collapseNewChatBar
     * animates back to it.
     */
    public int originalNewChatWidth;
    /**
     * True when a new group chat is shown only to admins plus picked members, which happens for
     * non-OPEN groups outside broadcast mode. It decides which members refreshRecipientList offers
     * for mentions and whether tapping the chat type label lists the audience.
     */
    private boolean sendToAdminsOnly = false;
    /**
     * Set when the form filter sheet opens and cleared by the back-to-all button. While set,
     * scrolling near the top loads older chats only during the initial load.
     */
    public boolean filterOpen = false;
    /**
     * True when the last form filter found results. While true, updated, read and deleted chats
     * re-run applyFormFilters so the filtered list stays current.
     */
    public boolean searchResultsActive;

    /**
     * URL most recently found in the composer text. presenter.searchLinkPreview is asked for it,
     * and showLinkPreview stores it as the preview's URL.
     */
    private String pendingLinkUrl = "";
    /**
     * Link preview to attach to the next send. When it is non-null, sends are built as LINK chats
     * instead of TEXT.
     */
    private MediaAnswer linkPreviewAnswer = null;
    /**
     * Last URL seen by afterTextChanged. It is compared against each edit so that an unchanged
     * link does not trigger another preview lookup.
     */
    private String lastDetectedUrl = "";
    /**
     * Members offered for mentions and for the GIF upload. refreshRecipientList recomputes it;
     * when sendToAdminsOnly is false, the list object itself is replaced.
     */
    private ArrayList<ModelGroupMember> recipientMembers = new ArrayList<>();
    /**
     * Admins of the group other than the current user, loaded once in onCreateView. In admin-only
     * mode they always form part of the audience.
     */
    private ArrayList<ModelGroupMember> groupMembers;
    /**
     * Members chosen in the recipient dialog, or null when none are chosen. Expanding or
     * collapsing the composer and every group send reset it to null.
     */
    private ArrayList<ModelGroupMember> pickedMembers;
    /**
     * From the open_comments argument. openCommentsIfRequested consumes it once.
     */
    private boolean openCommentsOnStart = false;
    /**
     * From the from_case argument. When true, a group screen hides the composer and shows only the
     * chats listed in answerIds.
     */
    private boolean fromCase = false;
    /**
     * Text prefilled from the intentText argument. applyIntentText puts it into the composer after
     * setup.
     */
    private String intentText = "";
    /**
     * Built once by setupEmojiPopup. It is also passed into the attachment popup and returned to
     * the edit text on demand.
     */
    private EmojiPopup emojiPopup = null;

    /**
     * Filter models from the last confirmed filter sheet. They are reused to re-run the same
     * filter when chats change.
     */
    public ArrayList<BaseFilterModel> filterModels;
    /**
     * Index of the form the last confirmed filter was built for. applyFormFilters uses it to pick
     * the form from the group's visible forms.
     */
    public int selectedFilterIndex;

    public ChatListFragment() {
        new ActivityGroupMembers();
    }

    /**
     * Returns the subject the adapter was constructed with.
     */
    public PublishSubject<Integer> getScrollSubject() {
        return scrollPositionSubject;
    }

    /**
     * Matches only when the chat and the open group both have ids and the ids are equal. A chat
     * with a null group id never matches a group screen.
     */
    private boolean isChatForGroup(ModelChat modelChat) {
        return ObjectUtils.isNotNull(modelChat.getGroupId()) && ObjectUtils.isNotNull(getCurrentGroup())
                && ObjectUtils.isNotNull(getCurrentGroup().getGroupId())
                && ObjectUtils.isEqual(getCurrentGroup().getGroupId(), modelChat.getGroupId());
    }

    /**
     * Matches only on a one-to-one screen, meaning no group is open and a contactId argument was
     * given. The chat must have no group, and the contact must be its sender or its recipient. For
     * example, a chat from the contact to the current user matches through its from-user id.
     */
    private boolean isChatForContact(ModelChat modelChat) {
        return ObjectUtils.isNull(getCurrentGroup())
                && ObjectUtils.isNotNull(contactId)
                && ObjectUtils.isNull(modelChat.getGroupId())
                && ((ObjectUtils.isNotNull(modelChat.getToUserId())
                && ObjectUtils.isEqual(modelChat.getToUserId(), contactId))
                || (ObjectUtils.isNotNull(modelChat.getFromUserId())
                && ObjectUtils.isEqual(modelChat.getFromUserId(), contactId)));
    }

    /**
     * Only ever turns the dot on, and only while the jump-to-bottom button is showing.
     * updateDownFabVisibility hides it again.
     */
    private void updateNotificationVisibility(boolean hasUnread) {
        if (hasUnread && downFabFrameLayout.getVisibility() == View.VISIBLE) {
            notificationImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false until both the layout manager and the adapter exist. With 50 rows, it is true
     * once row 47 or a later row is visible. With 2 rows the threshold is -1, so even an empty
     * layout result of -1 counts as near the bottom.
     */
    public boolean isNearBottom() {
        LinearLayoutManager lm = (LinearLayoutManager) mChatRecyclerView.getLayoutManager();
        // The last visible position is compared with itemCount - 3 here and is also used
        // elsewhere in this class.
        return lm != null && chatAdapter != null && lm.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 3;
    }

    /**
     * The status code is not read; only the two flags choose the banner. Connected and fast shows
     * the built-in online style, connected but slow shows a yellow banner, and offline shows a red
     * one. Any previous banner is dismissed first, so only one is shown. Nothing happens once the
     * fragment is detached.
     */
    private void showConnectionStatus(int status, boolean isConnected, boolean isFastConnection) {
        if (getActivity() != null) {
            Banner.dismiss();
            if (isConnected && isFastConnection) {
                Banner.show(getActivity(), getString(R.string.text_you_are_back_online), BannerStyle.ONLINE,
                        mChatParentLayout);
            } else if (isConnected) {
                FragmentActivity activity = getActivity();
                String message = getString(R.string.text_you_are_in_slow_internet);
                BannerStyle.Builder styleBuilder = new BannerStyle.Builder();
                styleBuilder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorYellowExtra));
                styleBuilder.setAccentColorRes(R.color.Yellow700);
                TextStyleBuilder textStyleBuilder = new TextStyleBuilder();
                // -1 is the ARGB int for opaque white.
                textStyleBuilder.setTextColor(-1);
                styleBuilder.setTextStyle(textStyleBuilder.build());
                Banner.show(activity, message, styleBuilder.build(), mChatParentLayout);
            } else {
                FragmentActivity activity = getActivity();
                String message = getString(R.string.text_you_are_using_in_offline);
                BannerStyle.Builder styleBuilder = new BannerStyle.Builder();
                styleBuilder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Red500Alpha20));
                styleBuilder.setAccentColorRes(R.color.Red600);
                TextStyleBuilder textStyleBuilder = new TextStyleBuilder();
                textStyleBuilder.setTextColor(-1);
                styleBuilder.setTextStyle(textStyleBuilder.build());
                Banner.show(activity, message, styleBuilder.build(), mChatParentLayout);
            }
        }
    }

    /**
     * Shows a floating date label while the list scrolls over a dated row and hides it 2.5 s after
     * the top row stops changing. The subscription is added to the presenter's disposables, so it
     * ends with them. The scroll listener pushes into dateScrollSubject without a null check, so
     * this method must run before setupScrollListener.
     */
    private void setupDateScrollSubscription() {
        dateScrollSubject = io.reactivex.subjects.PublishSubject.create();
        presenter.getDisposables().add(
                dateScrollSubject.distinctUntilChanged()
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(final Integer currentPosition) {
                                // Positions past the adapter's end are ignored; this can happen
                                // when the list shrinks between the scroll and this check.
                                if (currentPosition != null && currentPosition >= 0 && chatAdapter != null && mDateText != null) {
                                    if (currentPosition < chatAdapter.getItemCount()) {
                                        ApplicationFile.getInstance()
                                                .postToMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The UI change is posted twice, once to the main
                                                        // thread and then onto the list view, so it runs
                                                        // after any pending layout pass. The try block
                                                        // swallows a row lookup that fails because the list
                                                        // changed in between.
                                                        mChatRecyclerView.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    ModelChat modelChat = chatAdapter.getChatAt(currentPosition);
                                                                    if (modelChat != null) {
                                                                        // Rows of type LOADER carry the timestamp that is
                                                                        // shown as a relative day label. Any other row type
                                                                        // hides the label.
                                                                        if (ObjectUtils.isEqual(modelChat.getType(), "LOADER")) {
                                                                            //Show Date Header
                                                                            mDateText.setText(
                                                                                    DateFormatUtils.relativeDayLabel(modelChat.getLocalTimestamp().longValue(), getContext()));
                                                                            mDateText.setVisibility(View.VISIBLE);
                                                                        } else {
                                                                            //Hide Date Header
                                                                            mDateText.setText("");
                                                                            mDateText.setVisibility(View.GONE);
                                                                        }
                                                                    }
                                                                } catch (Exception ignored) {

                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                }
                                // The position is passed on unchanged so the debounce below times
                                // the same stream of values.
                                return currentPosition;
                            }
                        })
                        .debounce(2500, TimeUnit.MILLISECONDS)
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(final Integer position) {
                                ApplicationFile.getInstance().postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChatRecyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Skips the update when the label is already gone.
                                                if ( mDateText.getVisibility() != View.GONE) {
                                                    mDateText.setText("");
                                                    mDateText.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                });
                                return position;
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                        .subscribe());
    }

    private void loadImageThumbnail(ImageView imageView, MediaAnswer mediaAnswerThumb) {
        ImageLoader.loadMediaAnswerImage(mediaAnswerThumb, imageView);
    }

    /**
     * Must run before onResume registers for SearchQueryEvent, because the handler emits into this
     * subject without a null check.
     */
    private void initScrollSubject () {
        searchQuerySubject = io.reactivex.subjects.PublishSubject.create();
    }

    private void loadVideoThumbnail(ImageView imageView, MediaAnswer mediaAnswerThumb) {
        ImageLoader.loadVideoThumbnail(mediaAnswerThumb, imageView);
    }

    /**
     * Shows the broadcast button when the current user is promoted and hides it when they are
     * demoted. The attachment options are rebuilt in both cases because the Poll entry depends on
     * role. Other labels change nothing. eventType must be non-null, because switching on a null
     * String throws.
     */
    private void updateAdminBroadcastVisibility(String eventType) {
        switch (eventType) {
            case "NEW_SUPERADMIN":
            case "NEW_ADMIN":
                broadCastImageView.setVisibility(View.VISIBLE);
                attachmentPopup.setOptions(getAttachmentOptions());
                break;
            case "SUPERADMIN_REMOVED":
            case "ADMIN_REMOVED":
                broadCastImageView.setVisibility(View.GONE);
                attachmentPopup.setOptions(getAttachmentOptions());
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no prefilled text. In a group it first opens the composer the
     * same way a tap on the new-chat field does, so the text lands in a visible box. Setting the
     * text fires the text watcher, which saves the draft and looks for a link. The cursor is then
     * moved to the end.
     */
    private void applyIntentText() {
        if (ObjectUtils.isNotEmpty(intentText)) {
            if (ObjectUtils.isNotNull(getCurrentGroup())) {
                int width = ToastUtils.getScreenWidth(getContext());
                updateChatModeFromGroup();
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    expandNewChatBar(startNewChatLinearLayout, 200, (int) (width * 0.7));
                }
                refreshRecipientList();
            }
            this.oneToOneChatEditText.setText(intentText);
            this.oneToOneChatEditText.setSelection(this.oneToOneChatEditText.getText().length());
        }
    }

    /**
     * Animates the composer back to finalWidth. The reset work runs on every animation frame, so
     * it must stay idempotent. It clears picked recipients, the reply target and the emoji popup,
     * and hides the composer rows. Link preview state is cleared only when the animation ends.
     */
    private void collapseNewChatBar(View target, int animationDuration, int finalWidth) {
        final View view = target;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getWidth(),
                finalWidth);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                view.getLayoutParams().width = animatedValue;
                view.requestLayout();
                if (ObjectUtils.isNotNull(getContext())) {
                    ToastUtils.hideKeyboard(getContext(), oneToOneChatEditText);
                }
                chatOptionsLinearLayout.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                // Setting the reply target to null also posts ReplyClearedEvent, which hides the
                // reply strip through dispatchEvent.
                pickedMembers = null;
                setSelectedRecipientIds(null);
                repliedChatLinearLayout.setVisibility(View.GONE);
                setCurrentParentChat(null);
                if (ObjectUtils.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                }
                oneToOneChatBottomBar.setVisibility(View.GONE);
                headerViewChatBox.setVisibility(View.GONE);
                // Clearing this flag marks the bar as collapsed. Every handler that opens the
                // composer checks the flag before it expands the bar again.
                startNewChatLinearLayout.setFocusableInTouchMode(false);
                startNewChatLinearLayout.invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // nothing to do
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clears preview state at the end so a preview taken from the closed draft is not
                // attached to the next message.
                if (ObjectUtils.isNotNull(getLinkPreviewAnswer())) {
                    setLinkPreviewAnswer(null);
                }
                pendingLinkUrl = "";
                lastDetectedUrl = "";
                linkPreviewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // nothing to do
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // nothing to do
            }
        });

        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    /**
     * One-shot: the flag is cleared before the activity starts, so later diffs and scrolls do not
     * open comments again.
     */
    private void openCommentsIfRequested() {
        if (openCommentsOnStart) {
            openCommentsOnStart = false;
            CommentsActivity.startChatComments(getHostContext(), chatId);
        }
    }

    /**
     * Builds filter models recursively from a form schema. Each titled field under a form or
     * section node gets a label model whose child is a view model chosen by the field's
     * description. filterPojo is null only at the top level, where models go straight into
     * filterModelArrayList. Inside a section, models are collected into that section's sub-list
     * and share the section's answer map. Section keys are prefixed by their parent section key,
     * so section b inside section a gets the key a.b, while plain fields keep their own key.
     */
    private void buildFormFilters(ModelForm modelForm,
                                  ModelSchemaProperty schemaProperty,
                                  String key,
                                  ArrayList<BaseFilterModel> filterModelArrayList,
                                  ExpandableLabelFilterModel filterPojo) {
        // Only form or section nodes that have an ordered key list are walked. Any other node adds
        // nothing.
        if (schemaProperty != null
                && ObjectUtils.hasItems(schemaProperty.getOrder())
                && (schemaProperty.getDescription().equals("form") || schemaProperty.getDescription().equals("section"))) {
            ArrayList<BaseFilterModel> subBaseLabelFilterModels = new ArrayList<>();

            for (String keyField : schemaProperty.getOrder()) {
                ModelSchemaProperty innerProperty = schemaProperty.getProperties().get(keyField);

                if (!ObjectUtils.isNull(innerProperty) &&
                        !ObjectUtils.isEmpty(innerProperty.getLocalisedTitle())) {

                    BaseFilterModel baseLabelFilterModel = new SimpleLabelFilterModel(innerProperty.getLocalisedTitle(), keyField);
                    baseLabelFilterModel.setAssociatedObject(innerProperty);
                    ArrayList<BaseFilterModel> subBaseFilterModels = new ArrayList<>();

                    if (innerProperty.getPredicates() != null) {
                        boolean isOptionFilterPresent = false;
                        // Fields that have an OPTION_FILTER predicate are left out of the filter
                        // sheet entirely.
                        for (Predicate predicate : innerProperty.getPredicates()) {
                            if ("OPTION_FILTER".equalsIgnoreCase(predicate.getAction())) {
                                isOptionFilterPresent = true;
                                break;
                            }
                        }

                        if (isOptionFilterPresent) {
                            continue;
                        }
                    }

                    if (innerProperty != null
                            && innerProperty.getDescription() != null
                            && innerProperty.getDescription().equals("string_list")) {
                        // A string_list field gets a single-select view when it is stored as an
                        // array and a multi-select view otherwise.
                        if (ObjectUtils.isEqual(innerProperty.getType(), "array")) {
                            subBaseFilterModels.add(new SelectViewFilterModel());
                            if (filterPojo == null) {
                                baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                                filterModelArrayList.add(baseLabelFilterModel);
                            } else {
                                baseLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                                subBaseLabelFilterModels.add(baseLabelFilterModel);
                            }
                        } else {
                            subBaseFilterModels.add(new MultiSelectViewFilterModel());

                            if (filterPojo == null) {
                                baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                                filterModelArrayList.add(baseLabelFilterModel);
                            } else {
                                baseLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                                subBaseLabelFilterModels.add(baseLabelFilterModel);
                            }
                        }
                    }

                    // number, progress and rating fields all filter by a minimum and maximum
                    // range.
                    if (innerProperty != null && innerProperty.getDescription() != null
                            && (innerProperty.getDescription().equals("number")
                            || innerProperty.getDescription().equals("progress")
                            || innerProperty.getDescription().equals("rating"))) {
                        subBaseFilterModels.add(new MinMaxFilterModel());

                        if (filterPojo == null) {
                            baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                            filterModelArrayList.add(baseLabelFilterModel);
                        } else {
                            baseLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                            subBaseLabelFilterModels.add(baseLabelFilterModel);
                        }
                    }

                    if (innerProperty != null && innerProperty.getDescription() != null
                            && innerProperty.getDescription().equals("date")) {
                        subBaseFilterModels.add(new DateTimeFilterModel());
                        baseLabelFilterModel.setChildren(subBaseFilterModels);

                        if (filterPojo == null) {
                            baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                            filterModelArrayList.add(baseLabelFilterModel);
                        } else {
                            baseLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                            subBaseLabelFilterModels.add(baseLabelFilterModel);
                        }
                    } else if (innerProperty != null && innerProperty.getDescription() != null
                            && (innerProperty.getDescription().equals("email") || innerProperty.getDescription().equals("textfield")
                            || innerProperty.getDescription().equals("barcode") || innerProperty.getDescription().equals("qrcode"))) {
                        // email, textfield, barcode and qrcode fields are all searched as free
                        // text.
                        subBaseFilterModels.add(new EditTextFilterModel());
                        if (filterPojo == null) {
                            baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                            filterModelArrayList.add(baseLabelFilterModel);
                        } else {
                            baseLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                            subBaseLabelFilterModels.add(baseLabelFilterModel);
                        }
                    } else if (innerProperty != null && innerProperty.getDescription() != null
                            && "section".equalsIgnoreCase(innerProperty.getDescription())) {

                        // Only section keys are prefixed, so section b inside section a gets the
                        // key a.b.
                        if (ObjectUtils.isNotEmpty(key)) {
                            keyField = key + "." + keyField;
                        }
                        if (innerProperty.getType().equals("array")) {
                            // Array sections recurse into their item schema. The section
                            // description is copied onto the items so the recursive call passes
                            // the form-or-section check at its start.
                            innerProperty.getItems().setDescription(innerProperty.getDescription());
                            ExpandableLabelFilterModel expandableLabelFilterModel = new ExpandableLabelFilterModel(
                                    innerProperty.getLocalisedTitle(), keyField);
                            expandableLabelFilterModel.setAssociatedObject(innerProperty);
                            buildFormFilters(modelForm, innerProperty.getItems(), keyField,
                                    filterModelArrayList,
                                    expandableLabelFilterModel);
                            if (filterPojo == null) {
                                expandableLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                                filterModelArrayList.add(expandableLabelFilterModel);
                            } else {
                                expandableLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                                subBaseLabelFilterModels.add(expandableLabelFilterModel);
                            }
                        } else {
                            ExpandableLabelFilterModel expandableLabelFilterModel = new ExpandableLabelFilterModel(
                                    innerProperty.getLocalisedTitle(), keyField);
                            expandableLabelFilterModel.setAssociatedObject(innerProperty);
                            buildFormFilters(modelForm, innerProperty, keyField,
                                    filterModelArrayList, expandableLabelFilterModel);
                            if (filterPojo == null) {
                                expandableLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
                                filterModelArrayList.add(expandableLabelFilterModel);
                            } else {
                                expandableLabelFilterModel.setAnswerHashMap(filterPojo.getAnswerHashMap());
                                subBaseLabelFilterModels.add(expandableLabelFilterModel);
                            }
                        }
                    }
                    baseLabelFilterModel.setChildren(subBaseFilterModels);
                }
            }

            // Hands the collected children to the enclosing section model. At the top level there
            // is none, and everything is already in the flat list.
            if (filterPojo != null) {
                filterPojo.setSubBaseLabelFilterModel(subBaseLabelFilterModels);
            }
        }
    }

    private void applySearchResults(ArrayList memberIds) {
        applyMemberIds(memberIds);
    }

    /**
     * Used on one-to-one screens. The send button is hidden for blank text. Over 4999 characters
     * it is shown disabled at half opacity and the error text reads count/4999; for example, 5003
     * characters shows 5003/4999. Whether the error text is visible is decided by the text
     * watcher.
     */
    private void updateSendButtonState(CharSequence charSequence, boolean emptyStrings, boolean errorMsg) {
        sendMessageButton.setVisibility(emptyStrings ? View.GONE : View.VISIBLE);
        if (!emptyStrings) {
            if (errorMsg) {
                sendMessageButton.setEnabled(false);
                sendMessageButton.setAlpha(0.5f);
                errorText.setText(getString(R.string.character_limit_exceeded) + charSequence.length() + "/" + "4999" + " ");
            } else {
                sendMessageButton.setEnabled(true);
                sendMessageButton.setAlpha(1f);
            }
        }
    }

    /**
     * These are the only types that swipe-to-reply acts on. A swipe on any other row type only
     * records the analytics event.
     */
    private void initSupportedChatTypes () {
        supportedChatTypes.add("FORM");
        supportedChatTypes.add("AUDIO");
        supportedChatTypes.add("POLL");
        supportedChatTypes.add("FILE");
        supportedChatTypes.add("VIDEO");
        supportedChatTypes.add("IMAGE");
        supportedChatTypes.add("TEXT");
        supportedChatTypes.add("LINK");
        supportedChatTypes.add("LOADER");
        supportedChatTypes.add("PAYMENT");
        supportedChatTypes.add("CONTACT");
        supportedChatTypes.add("LOCATION");
    }

    /**
     * Requires an open group. The text is the trimmed composer text, or empty when none has been
     * typed. The mode comes from the static ActivityChatScreen.chatMode, and the chat carries the
     * current reply target as its parent.
     */
    private ModelChat createGroupChat(String type) {
        ModelChat modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), userSession.getLoggedInUserUuid(),
                getCurrentGroup().getGroupId(), ObjectUtils.isNotEmpty(getSearchText()) ? getSearchText().trim() : "", type);
        modelChat.setMode(ActivityChatScreen.chatMode);
        modelChat.setParentChat(getCurrentParentChat());
        return modelChat;
    }

    /**
     * Builds the quoted parent of a reply. A TEXT or LINK chat whose first media is not external
     * is quoted by that media; every other chat is quoted by its text. Previews made by
     * showLinkPreview are external, so LINK chats sent from this composer are quoted by text. The
     * sender's user id must be non-null.
     */
    private ParentChat buildParentChat (ModelChat replyChat) {
        ParentChat parentChat = new ParentChat();
        parentChat.setChatId(replyChat.getChatId());
        parentChat.setType(replyChat.getType());
        if (ObjectUtils.hasItems(replyChat.getMedia()) && ObjectUtils.isNotNull(replyChat.getMedia()) && ObjectUtils.isNotNull(replyChat.getMedia().get(0)) &&
                ObjectUtils.isFalse(replyChat.getMedia().get(0).isExternalMedia()) && (ObjectUtils.isEqual(replyChat.getType(), "TEXT")
                || ObjectUtils.isEqual(replyChat.getType(), "LINK"))) {
            parentChat.setMediaInfo(replyChat.getMedia().get(0));
        } else {
            parentChat.setText(replyChat.getText());
        }
        ParentChatSender parentChatSender = new ParentChatSender();
        parentChatSender.setUserId(replyChat.getFromUserId().toString());
        parentChatSender.setUserName(replyChat.getSenderName());
        parentChat.setParentChatSender(parentChatSender);
        return parentChat;
    }

    /**
     * Requires a selected contact, who becomes the recipient. The chat is also stamped with the
     * session's company id, which the group variant does not set.
     */
    private ModelChat createOneToOneChat(String type, String message) {
        ModelChat modelChat = ModelChat.getNewOneToOneModelChat(UUID.randomUUID(), message,
                getSelectedContact().getUserId(), userSession.getLoggedInUserUuid(), type);
        modelChat.setCompanyId(userSession.getCompanyId());
        modelChat.setMode(ActivityChatScreen.chatMode);
        modelChat.setParentChat(getCurrentParentChat());
        return modelChat;
    }

    /**
     * Only hides the reply strip. currentParentChat stays set, so a message sent right after a
     * ReplyClearedEvent is still built as a reply. The null check covers events that arrive before
     * the views are bound.
     */
    private void hideRepliedChat(ReplyClearedEvent replyClearedEvent) {
        if (repliedChatLinearLayout != null) {
            repliedChatLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Widens the composer from its current width. Each animation frame clears picked recipients,
     * restores the saved draft, refreshes the chat type label and marks the bar as expanded. Each
     * frame also posts a 100 ms delayed step that shows the composer rows, chooses the hint and
     * focuses the text box. All of this repeats every frame, so it must stay idempotent.
     */
    private void expandNewChatBar(final View v, int duration, int targetWidth) {
        int initialWidth = v.getWidth();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(
                initialWidth, targetWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                v.getLayoutParams().width = animatedValue;
                v.requestLayout();
                pickedMembers = null;
                setSelectedRecipientIds(null);
                // Restoring the draft fires the text watcher, which saves the same text again.
                String currentChatName = getCurrentChatName();
                if (ObjectUtils.isNotNull(currentChatName)) {
                    oneToOneChatEditText.setText(currentChatName);
                    oneToOneChatEditText.setSelection(currentChatName.length());
                }
                updateChatTypeLabel();
                startNewChatLinearLayout.setFocusableInTouchMode(true);
                ApplicationFile
                        .getInstance()
                        .postToMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                oneToOneChatBottomBar.setVisibility(View.VISIBLE);
                                headerViewChatBox.setVisibility(View.VISIBLE);
                                chatOptionsLinearLayout.setVisibility(View.GONE);
                                // Broadcast mode never offers recipient picking. Otherwise the
                                // picker is offered only to admins and super admins of CLOSED
                                // groups.
                                if (ActivityChatScreen.chatMode.equals("BROADCAST")) {
                                    oneToOneChatEditText.setHint(R.string.type_broadcast_message);
                                    selectRecipientsButton.setVisibility(View.GONE);
                                } else {
                                    oneToOneChatEditText.setHint(R.string.type_message);
                                    if (getCurrentGroup() != null && getCurrentMember() != null) {
                                        if (getCurrentGroup().getType().equals("CLOSED")) {
                                            if (getCurrentMember().isAdmin() || getCurrentMember().isSuperAdmin()) {
                                                selectRecipientsButton.setVisibility(View.VISIBLE);
                                            } else {
                                                selectRecipientsButton.setVisibility(View.GONE);
                                            }
                                        } else {
                                            selectRecipientsButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        selectRecipientsButton.setVisibility(View.GONE);
                                    }
                                }
                                oneToOneChatEditText.requestFocus();
                                if (oneToOneChatEditText.requestFocus()) {
                                    if (ObjectUtils.isNotNull(getContext())) {
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                                                .INPUT_METHOD_SERVICE);
                                        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                                        imm.showSoftInput(oneToOneChatEditText, 1);
                                    }
                                }
                            }
                        }, 100);

            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public void showKeyboard () {
        oneToOneChatEditText.requestFocus();
        // The second requestFocus call returns whether the text box actually holds focus, and the
        // keyboard is shown only if it does.
        if (oneToOneChatEditText.requestFocus()) {
            if (ObjectUtils.isNotNull(getContext())) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(oneToOneChatEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    /**
     * Drafts are keyed by the group id when a group is open, and otherwise by the contact's user
     * id. Nothing is saved when neither is set. Passing null after a send stores null for the key,
     * so getCachedName later finds nothing to restore.
     */
    private void saveDraft(String draft) {
        final UUID id;
        if (ObjectUtils.isNotNull(getCurrentGroup())) {
            id = getCurrentGroup().getGroupId();
            saveDraftForId(draft, id);
        } else if (ObjectUtils.isNotNull(getSelectedContact())) {
            id = getSelectedContact().getUserId();
            saveDraftForId(draft, id);
        }
    }

    /**
     * Reads the whole draft map from preferences, or starts an empty one when there is none, then
     * writes the whole map back with the one key changed.
     */
    private void saveDraftForId(String draft, UUID id) {
        HashMap<UUID, String> draftContainer;
        if (ObjectUtils.isNull(ApplicationFile.getInstance().getPreferences().getUnsentChatMessages())) {
            draftContainer = new HashMap<>();
        } else {
            draftContainer = ApplicationFile.getInstance().getPreferences().getUnsentChatMessages();
        }
        draftContainer.put(id, draft);
        ApplicationFile.getInstance().getPreferences().setChatDrafts(draftContainer);
    }

    /**
     * Jumps to the last row, or to row 0 when the list is empty. The adapter must already exist.
     */
    public void scrollToBottom () {
        mChatRecyclerView.scrollToPosition((chatAdapter.getItemCount() > 0) ? chatAdapter.getItemCount() - 1 : 0);
    }

    /**
     * False when there is no adapter. With 20 rows, position 19 or later counts as the last item.
     * With an empty list, position -1 also counts, because the threshold is -1.
     */
    private boolean isLastItem(int pos) {
        return null == chatAdapter ? false : pos >= (chatAdapter.getItemCount() - 1);
    }

    /**
     * Puts Status and Priority filters first when the form defines them. Each is a multi-select
     * over the form's own values, carried in a new schema property, and each starts with an empty
     * answer map. The schema fields follow. The keys status and priority are the ones
     * applyFormFilters recognises.
     */
    private ArrayList<BaseFilterModel> buildFormFilterList(ModelSchemaProperty schemaProp,
                                                           ModelForm form) {
        final ArrayList<BaseFilterModel> list = new ArrayList<>();

        if (form.getStatuses() != null) {
            ArrayList<BaseFilterModel> subMultiFilterList = new ArrayList<>();
            BaseFilterModel baseLabelFilterModel = new SimpleLabelFilterModel("Status", "status");
            ModelSchemaProperty innerProperty = new ModelSchemaProperty();
            innerProperty.setEnumList(form.getStatuses());
            baseLabelFilterModel.setAssociatedObject(innerProperty);
            subMultiFilterList.add(new MultiSelectViewFilterModel());
            baseLabelFilterModel.setChildren(subMultiFilterList);
            baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
            list.add(baseLabelFilterModel);
        }

        if (form.getPriorities() != null) {
            ArrayList<BaseFilterModel> subMultiFilterList = new ArrayList<>();
            BaseFilterModel baseLabelFilterModel = new SimpleLabelFilterModel("Priority", "priority");
            ModelSchemaProperty innerProperty = new ModelSchemaProperty();
            innerProperty.setEnumList(form.getPriorities());
            baseLabelFilterModel.setAssociatedObject(innerProperty);
            subMultiFilterList.add(new MultiSelectViewFilterModel());
            baseLabelFilterModel.setChildren(subMultiFilterList);
            baseLabelFilterModel.setAnswerHashMap(new HashMap<String, String>());
            list.add(baseLabelFilterModel);
        }

        buildFormFilters(form, schemaProp, null, list, null);
        return list;
    }

    /** Picks a stable bubble colour from the character sum of the given text. */
    private String pickBubbleColor(String text) {
        // Sums the character codes; for example, "ab" gives 97 + 98 = 195. Empty text gives 0 and
        // always picks the first colour.
        int nameLength = text.length();
        int nameSum = 0;
        for (int i = 0; i < nameLength; i++) {
            nameSum += Character.valueOf(text.charAt(i));
        }
        int chatBubbleColorsLength = chatBubbleColorCodes.length;
        // With 10 colours, a sum of 195 picks index 5.
        return chatBubbleColorCodes[nameSum % chatBubbleColorsLength];
    }

    /**
     * Opens a dialog listing recipientList, with the current picks preselected. The callback
     * stores the picked members and their user ids, then rewrites the chat type label. In OPEN
     * groups the label says everyone and admin-only mode is turned off. In other groups admin-only
     * mode is turned on and the label shows the number of picks, with the singular wording for
     * exactly one. Finally the mention candidates are recomputed.
     */
    private void showRecipientPicker() {
        SelectionFragment.showSelectionDialog(
                recipientList,
                pickedMembers,
                getString(R.string.select_non_admin_users_to_whom_this_chat_should_be_displayed),
                "",
                true,
                new FieldSelectionListener() {
                    @Override
                    public void onItemsLoaded(ArrayList members) {
                        pickedMembers = members;
                        ArrayList<UUID> ids = new ArrayList<>();
                        for (Iterator iterator = pickedMembers.iterator(); iterator.hasNext();) {
                            ModelGroupMember modelGroupMember = (ModelGroupMember) iterator.next();
                            ids.add(modelGroupMember.getUserId());
                        }
                        setSelectedRecipientIds(ids);
                        String recipientText = getString(R.string.sending_a_new_chat_to_admins);
                        if (members.size() > 0) {
                            new RecipientDialogHelper(getContext()).setScrollView(members);
                            if (members.size() == 1) {
                                recipientText = getString(R.string.sending_a_new_chat_to_admins_and) + "<font color=\""
                                        + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600)
                                        + "\"><b> " + members.size() + "</b></font>" + getString(R.string.other);
                            } else {
                                recipientText = getString(R.string.sending_a_new_chat_to_admins_and) + "<font color=\""
                                        + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600)
                                        + "\"><b> " + members.size() + "</b></font>" + getString(R.string.others);
                            }
                        }
                        if (getCurrentGroup() != null) {
                            if (getCurrentGroup().getType().equals("OPEN")) {
                                sendToAdminsOnly = false;
                                String messageText = getString(R.string.sending_a_new_chat_to_everyone);
                                chatTypeTextView.setText(Html.fromHtml(messageText));
                            } else {
                                sendToAdminsOnly = true;
                                chatTypeTextView.setText(Html.fromHtml(recipientText));
                            }
                        }
                        refreshRecipientList();
                    }
                });
    }

    /**
     * A group screen sends a group chat; any other screen sends a one-to-one text without a form.
     */
    private void sendMessage() {
        if (getCurrentGroup() != null) {
            sendGroupMessage();
        } else {
            sendOneToOneText(false);
        }
    }

    /**
     * A LINK chat is sent when a preview is attached, and a TEXT chat otherwise.
     * ActivityChatScreen.canSendMessage decides whether the text can be sent at all.
     */
    private void sendGroupMessage() {
        if (ActivityChatScreen.canSendMessage(oneToOneChatEditText.getText().toString())) {
            ModelChat chat;
            if (ObjectUtils.isNotNull(getLinkPreviewAnswer())) {
                chat = createGroupChat("LINK");
                ArrayList<MediaAnswer> media = new ArrayList<>();
                media.add(getLinkPreviewAnswer());
                chat.setMedia(media);
            } else {
                chat = createGroupChat("TEXT");
            }
            sendGroupChat(chat);
        }
    }

    /**
     * Wires every tap target in the composer, the list buttons and the search buttons. For group
     * screens onCreateView calls it a second time; setOnClickListener replaces the earlier
     * listeners, and originalNewChatWidth is read again.
     */
    private void setupClickListeners() {
        attachmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentPopup.toggle();
            }
        });

        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });

        mediaDirectoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ObjectUtils.isNotNull(getCurrentGroup())) {
                    ScreenNavigator screenNavigator = new ScreenNavigator();
                    screenNavigator.openAddDirectory(getContext(), getCurrentGroup().getGroupId().toString());
                }
            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text over 4999 characters is not sent, matching the limit the text watcher
                // shows. The event only hides the reply strip. The reply target is still set, so
                // the chat built next carries it.
                if (oneToOneChatEditText.getText().toString().length() <= 4999) {
                    ChatEventBus.getInstance().post(new ReplyClearedEvent());
                    sendMessage();
                }
            }
        });

        broadcastMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneToOneChatEditText.getText().toString().length() <= 4999) {
                    ChatEventBus.getInstance().post(new ReplyClearedEvent());
                    sendMessage();
                }
            }
        });

        startNewChatLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the composer at 70% of the screen width; for example, 1080 px gives 756
                // px. The mode is first set from the group type, and an already expanded bar is
                // not animated again.
                int width = ToastUtils.getScreenWidth(getContext());
                updateChatModeFromGroup();
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    expandNewChatBar(startNewChatLinearLayout, 200, (int) (width * 0.7));
                }
                refreshRecipientList();
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_NEW_CHAT_CLICK));
            }
        });
        originalNewChatWidth = startNewChatLinearLayout.getLayoutParams().width;
        broadCastImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int width = ToastUtils.getScreenWidth(getContext());
                // The mode is forced to BROADCAST before expanding, so the delayed step in
                // expandNewChatBar picks the broadcast hint and hides recipient picking.
                ActivityChatScreen.chatMode = "BROADCAST";
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    expandNewChatBar(startNewChatLinearLayout, 200, (int) (width * 0.7));
                }
                refreshRecipientList();
                selectRecipientsButton.setVisibility(View.GONE);
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_BROADCAST_CLICK));
            }
        });

        backToAllChatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the filter and the search-result flags before reloading, so chat
                // updates stop re-running the old filter.
                filterOpen = false;
                searchResultsActive = false;
                presenter.refreshChats(fromCase);
                backToAllChatsButton.setVisibility(View.GONE);
                chatOptionsLinearLayout.setVisibility(View.VISIBLE);
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_BACK_TO_ALL_CHAT_CLICK));
            }
        });

        selectRecipientsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recipientList must already be set, which onCreateView does. An empty list gets a
                // toast instead of the dialog.
                if (recipientList.size() == 0) {
                    ToastUtils.showLongToast(getString(R.string.no_recipients_to_select));
                } else {
                    showRecipientPicker();
                    analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SELECT_RECIPIENTS_CLICK));
                }
            }
        });

        chatTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in admin-only mode. The listed audience is the admins plus the picked
                // members with duplicates removed, or the admins alone when nothing was picked.
                // Picking a row just closes the dialog.
                if (sendToAdminsOnly) {
                    if (ObjectUtils.isNotNull(pickedMembers) && ObjectUtils.isNotNull(groupMembers)) {
                        recipientMembers.clear();
                        recipientMembers.addAll(groupMembers);
                        recipientMembers.addAll(pickedMembers);
                        ChatTextFormatter.removeDuplicates(recipientMembers);
                        if (recipientMembers.size() > 0) {
                            SelectionFragment.showFilteredDialog(
                                    recipientMembers,
                                    getString(R.string.this_chat_will_be_displayed_to_following_users),
                                    true,
                                    new ItemSelectListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                   long id, SelectionFragment selectionFragment, Object modelSimpleData) {
                                            selectionFragment.dismiss();
                                        }
                                    });
                        }
                    } else if (ObjectUtils.isNotNull(groupMembers) && groupMembers.size() > 0) {
                        SelectionFragment.showFilteredDialog(
                                groupMembers,
                                getString(R.string.this_chat_will_be_displayed_to_following_users),
                                true,
                                new ItemSelectListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id,
                                                               SelectionFragment selectionFragment,
                                                               Object modelSimpleData) {
                                        selectionFragment.dismiss();
                                    }
                                });
                    }
                }
            }
        });

        downFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });

        upFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The up and down search buttons differ only in the boolean passed as fuzzy: false
                // here and true for the down button.
                searchChats(getSearchQuery(), false, chatSearchFilter, false);
            }
        });

        bottomFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                searchChats(getSearchQuery(), true, chatSearchFilter, false);
            }
        });

        setupHeaderClick();
    }

    /**
     * Shown only on group screens when FeatureFlags does not report the app as restricted. An
     * explicit false for the media directory in the group's feature visibility hides it even then.
     */
    private void updateMediaDirectoryIcon () {
        if (ObjectUtils.isNotNull(presenter.getGroup()) ) {
            if (ObjectUtils.isFalse(FeatureFlags.isRestricted())) {
                mediaDirectoryIcon.setVisibility(View.VISIBLE);
            } else {
                mediaDirectoryIcon.setVisibility(View.GONE);
            }
        } else {
            mediaDirectoryIcon.setVisibility(View.GONE);
        }
        if (ObjectUtils.isNotNull(featureVisibility) && ObjectUtils.isNotNull(featureVisibility.getMediaDirectory()) && ObjectUtils.isFalse(featureVisibility.getMediaDirectory())) {
            mediaDirectoryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the message list. Rows fill from the bottom, ids are stable, and the pool size is
     * capped per view type. A touch during a fling stops the fling. Swiping a row is turned into a
     * reply or into opening comments. The adapter gets this fragment as its callback target.
     */
    private void setupRecyclerView() {
        layoutManager = new PreCachingLayoutManager(getContext());
        // Content fills from the bottom, so a short conversation sits against the composer instead
        // of at the top.
        layoutManager.setStackFromEnd(true);
        chatAdapter = new ChatAdapter(userSession.getLoggedInUserUuid(),
                userSession.getLoggedInUserName(), this, isFilterAllowed(), false, getScrollSubject());
        chatAdapter.setHasStableIds(true);
        layoutManager.setInitialPrefetchItemCount(10);
        layoutManager.setItemPrefetchEnabled(true);
        mChatRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to 6 off-screen rows bound, so scrolling back a little reuses them without
        // rebinding.
        mChatRecyclerView.setItemViewCacheSize(6);
        // Caps the shared pool per view type. View types without a cap here keep RecyclerView's
        // default of 5 spare views.
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(4, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(5, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(6, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(7, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(8, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(9, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(10, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(11, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(12, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(13, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(14, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(15, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(16, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(17, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(26, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(27, 15);
        mChatRecyclerView.setAdapter(chatAdapter);

        mChatRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                // A tap while the list is settling stops the fling. Returning false still lets the
                // touch reach the row.
                if (e.getAction() == MotionEvent.ACTION_DOWN &&
                        recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        SimpleItemAnimator animator = (SimpleItemAnimator) mChatRecyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading it.
        animator.setSupportsChangeAnimations(false);

        SwipeActionCallback swipeActionCallback = new SwipeActionCallback(getContext(), new SwipeActionListener() {
            @Override
            public void onReply(int postion) {
                // A swipe acts only on supported types. Broadcast chats cannot be replied to, and
                // show a message unless archived. Other chats must be sent or already on the
                // server and not archived. In CLOSED groups, and for TOPIC chats, the swipe opens
                // the comments screen. In OPEN groups and one-to-one chats it starts an inline
                // reply. Every swipe is counted in analytics.
                ModelChat modelChat = chatAdapter.getChatAt(postion);
                if (ObjectUtils.isNotNull(modelChat) &&
                        ObjectUtils.isNotNull(modelChat.getType()) &&
                        ObjectUtils.isTrue(supportedChatTypes.contains(modelChat
                                .getType()))) {
                    if (ObjectUtils.isNotNull(modelChat.getMode()) && ObjectUtils.isEqual(modelChat.getMode(), "BROADCAST")) {
                        if (!modelChat.isArchived()) {
                            showMessage(R.string.text_reply_not_supported_in_broadcast);
                        }
                    } else {
                        if (ModelChat.isInSentState(modelChat) ||
                                ModelChat.isChatExistOnServer(modelChat)) {
                            if (!modelChat.isArchived()) {
                                if (ObjectUtils.isNotNull(getCurrentGroup())) {
                                    if ((ObjectUtils.isNotNull(getCurrentGroup()) && ObjectUtils.isEqual(getCurrentGroup().getType(),
                                            "CLOSED")) || (ObjectUtils.isNotNull(modelChat.getMode()) && ObjectUtils.isEqual(modelChat.getMode(), "TOPIC"))) {
                                        CommentsActivity.startChatComments(getContext(),
                                                modelChat.getChatId());
                                    } else {
                                        replyToChat(modelChat);
                                    }
                                } else if (ObjectUtils.isNotNull(getSelectedContact())) {
                                    replyToChat(modelChat);
                                }
                            }
                        }
                    }
                }
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SWIPE));
            }
        });
        itemTouchHelper = new ItemTouchHelper(swipeActionCallback);
        itemTouchHelper.attachToRecyclerView(mChatRecyclerView);
    }

    private void setupScrollListener() {
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Scroll events are ignored when nothing is laid out (-1) or only one row is
                // visible.
                if (first != -1 && first != last) {
                    if (ObjectUtils.isFalse(searchMode)) {
                        updateDownFabVisibility();
                    }
                    if (first <= firstVisiblePosition) {
                        int previousFirstVisiblePosition = firstVisiblePosition;
                    }
                    firstVisiblePosition = first;
                    lastVisiblePosition = last;
                    // Feeds the floating date label pipeline.
                    dateScrollSubject.onNext(firstVisiblePosition);
                    // Older chats are requested only while scrolling upward, dy < 0. During the
                    // initial load this happens when the top row is 10 or lower; afterwards, when
                    // it is 30 or lower and no filter sheet is open. For example, top row 25, no
                    // filter and dy = -12 calls refreshChats(false). The call repeats on every
                    // matching scroll event, so the presenter must tolerate repeated calls.
                    if (((initialLoad && first <= 10) ||
                            (first <= (10 * 3)   && ObjectUtils.isFalse(filterOpen))) && dy < 0) {
                        presenter.refreshChats(false);
                    }
                }
            }
        });
    }

    /**
     * Blocks the text selection menu and long-press on the new-chat field, so it acts only as a
     * tap target. It also attaches the composer watcher that drives the send buttons, draft saving
     * and link detection.
     */
    private void setupTextWatchers() {
        startNewChatLinearLayout.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        startNewChatLinearLayout.setLongClickable(false);
        startNewChatLinearLayout.setTextIsSelectable(false);
        oneToOneChatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank means empty after trimming. The 4999 limit is checked on the untrimmed
                // length.
                int trimmedLength = s.toString().trim().length();
                boolean emptyStrings = trimmedLength == 0;
                boolean errorMsg = !emptyStrings && (s.length() > 4999);
                errorText.setVisibility(errorMsg ? View.VISIBLE : View.GONE);
                setSearchText(emptyStrings ? null : s.toString());
                if (getCurrentGroup() == null) {
                    updateSendButtonState(s, emptyStrings, errorMsg);
                } else {
                    updateBroadcastSendState(s, emptyStrings, errorMsg);
                }
                // Each keystroke queues a draft save on the presenter's disposables. saveDraft
                // reads getSearchText when the task completes, so it stores the latest text rather
                // than the text at this keystroke.
                presenter.getDisposables().add(
                        new AsyncTaskRunner<>().runOnIo(
                                new AsyncTaskRunner.AsyncTaskCallback() {
                                    @Override
                                    public void onComplete() {
                                        saveDraft(getSearchText());
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        t.printStackTrace();
                                    }
                                }));
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Emptying the box drops every piece of link state, so a later URL starts fresh.
                if (text.length() == 0) {
                    lastDetectedUrl = "";
                    pendingLinkUrl = "";
                    setLinkPreviewAnswer(null);
                    linkPreviewLayout.setVisibility(View.GONE);
                    return;
                }

                String[] chunks = text.toString().split("\\s+");
                for (String chunk : chunks) {
                    if (URLUtil.isValidUrl(chunk)) {
                        if (ObjectUtils.isNotEmpty(lastDetectedUrl)) {
                            if (lastDetectedUrl.equals(chunk)) {
                                if (ObjectUtils.isNotNull(getLinkPreviewAnswer())) {
                                    linkPreviewLayout.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    lastDetectedUrl = chunk;
                                    pendingLinkUrl = chunk;
                                    setLinkPreviewAnswer(null);
                                    linkPreviewLayout.setVisibility(View.GONE);
                                }
                            } else {
                                lastDetectedUrl = chunk;
                                pendingLinkUrl = chunk;
                                setLinkPreviewAnswer(null);
                                linkPreviewLayout.setVisibility(View.GONE);
                            }
                        } else {
                            lastDetectedUrl = chunk;
                            pendingLinkUrl = chunk;
                        }

                        // While a preview is still outstanding, the same link is looked up again
                        // on every edit.
                        if (ObjectUtils.isNotEmpty(pendingLinkUrl)) {
                            presenter.searchLinkPreview(pendingLinkUrl);
                        }
                        break;
                    } else {
                        setLinkPreviewAnswer(null);
                        linkPreviewLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Used on group screens. Blank text hides both buttons. Otherwise broadcast mode shows only
     * the broadcast button and other modes show only the send button, each disabled at half
     * opacity past 4999 characters.
     */
    private void updateBroadcastSendState(CharSequence s, boolean emptyStrings, boolean errorMsg) {
        if (emptyStrings) {
            broadcastMessageButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
        } else {
            if (ActivityChatScreen.chatMode.equals("BROADCAST")) {
                sendMessageButton.setVisibility(View.GONE);
                broadcastMessageButton.setVisibility(View.VISIBLE);
                if (errorMsg) {
                    broadcastMessageButton.setEnabled(false);
                    broadcastMessageButton.setAlpha(0.5f);
                    errorText.setText(getString(R.string.character_limit_exceeded) + s.length() + "/" + "4999" + " ");
                } else {
                    broadcastMessageButton.setEnabled(true);
                    broadcastMessageButton.setAlpha(1f);
                }
            } else {
                sendMessageButton.setVisibility(View.VISIBLE);
                broadcastMessageButton.setVisibility(View.GONE);
                if (errorMsg) {
                    sendMessageButton.setEnabled(false);
                    sendMessageButton.setAlpha(0.5f);
                    errorText.setText(getString(R.string.character_limit_exceeded) + s.length() + "/" + "4999" + " ");
                } else {
                    sendMessageButton.setEnabled(true);
                    sendMessageButton.setAlpha(1f);
                }
            }
        }
    }

    /**
     * Only for one-to-one screens, where the composer is shown at once without the expand
     * animation. It restores the saved draft and focuses the text box, but sets the window to keep
     * the keyboard hidden on open.
     */
    private void showOneToOneBottomBar() {
        if (presenter.getGroupId() == null && presenter.getContactUserId() != null) {
            oneToOneChatBottomBar.setVisibility(View.VISIBLE);
            headerViewChatBox.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.GONE);
            selectRecipientsButton.setVisibility(View.GONE);
            String currentChatName = getCurrentChatName();
            if (ObjectUtils.isNotNull(currentChatName)) {
                oneToOneChatEditText.setText(currentChatName);
                oneToOneChatEditText.setSelection(currentChatName.length());
            }
            oneToOneChatEditText.requestFocus();
            if (oneToOneChatEditText.requestFocus()) {
                Activity activity = getActivity();
                if (ObjectUtils.isNotNull(activity)) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        }
    }

    /**
     * OPEN groups never show broadcast. In other groups it is hidden for plain users and shown
     * otherwise, including when the current member is unknown. Non-group screens hide it.
     */
    private void updateBroadcastIcon () {
        if (ObjectUtils.isNotNull(presenter.getGroup())) {
            if (presenter.getGroup().getType().equals("OPEN")) {
                broadCastImageView.setVisibility(View.GONE);
            } else {
                if (ObjectUtils.isNotNull(getCurrentUserMember()) && getCurrentUserMember().isUser()) {
                    broadCastImageView.setVisibility(View.GONE);
                } else {
                    broadCastImageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            broadCastImageView.setVisibility(View.GONE);
        }
    }

    private void setupHeaderClick() {
        removeHeaderViewForChatBoxImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseNewChatBar(startNewChatLinearLayout, 200, originalNewChatWidth);
            }
        });
    }

    /**
     * Scrolls to and highlights the row whose id equals chatId, and clears highlightMediaChat so
     * later diffs do not repeat the highlight.
     */
    private void scrollToPendingChat() {
        for (int i = 0; i < presenter.getChats().size(); i++) {
            ModelChat modelChat = presenter.getChats().get(i);
            if (modelChat.getChatId().equals(chatId)) {
                scrollToItem(i, true);
                highlightMediaChat = false;
            } else {
                presenter.refreshChats(false);
            }
        }
    }

    /**
     * Bus events arrive here on the main thread. ChatDeletedEvent goes to handleSearchEvent, and
     * event types not listed here are ignored.
     */
    private void dispatchEvent(Object event) {
        if (event instanceof ChatUpdatedEvent) {
            handleChatUpdated((ChatUpdatedEvent) event);
        } else if (event instanceof ChatCreatedEvent) {
            handleChatReceived((ChatCreatedEvent) event);
        } else if (event instanceof ChatReadEvent) {
            handleChatRead((ChatReadEvent) event);
        } else if (event instanceof GroupUpdateEvent) {
            handleGroupUpdate((GroupUpdateEvent) event);
        } else if (event instanceof ChatDeletedEvent) {
           handleSearchEvent((ChatDeletedEvent)event);
        } else if (event instanceof ReplyClearedEvent) {
            hideRepliedChat((ReplyClearedEvent) event);
        }
    }

    /**
     * bindSenderName passes the chat's group id as senderId. In a group the colour is therefore
     * seeded by name plus group id, and in one-to-one chats, where the group id is null, by the
     * name alone.
     */
    private void bindSenderColor(TextView textView, String senderName, UUID senderId) {
        textView.setText(senderName);
        textView.setTextColor(Color.parseColor(
                ObjectUtils.isNotNull(senderId) ?
                        pickBubbleColor(senderName + senderId.toString()) :
                        pickBubbleColor(senderName)));
    }

    /**
     * The context must be a BaseActivity for this cast to succeed.
     */
    private void openMediaPicker(){
        ChatActionsBottomSheet.show(
                dataManager,
                (BaseActivity) getContext(),
                presenter.getGroupId());
    }

    public static ParentChat getCurrentParentChat () {
        return currentParentChat;
    }

    /**
     * Setting null posts ReplyClearedEvent, and that is how the reply strip gets hidden. A
     * non-null value posts nothing.
     */
    public static void setCurrentParentChat (ParentChat parentChat) {
        currentParentChat = parentChat;
        if (parentChat == null) {
            ChatEventBus.getInstance().post(new ReplyClearedEvent());
        }
    }

    /**
     * Reads presenter.group, which onCreateView overwrites with the repository's group for
     * groupId.
     */
    private ModelGroup getCurrentGroup () {
        return presenter.group;
    }

    /**
     * Returns the saved draft for the open group or contact, or null when there is none.
     */
    private String getCurrentChatName () {
        final UUID id;
        if (ObjectUtils.isNotNull(getCurrentGroup())) {
            id = getCurrentGroup().getGroupId();
            return getCachedName(id);
        } else if (ObjectUtils.isNotNull(getSelectedContact())) {
            id = getSelectedContact().getUserId();
            return getCachedName(id);
        }
        return null;
    }

    /**
     * Writes the static mode that every new chat copies. OPEN groups and one-to-one screens use
     * CHAT, and any other group type uses TOPIC.
     */
    private void updateChatModeFromGroup() {
        if (ObjectUtils.isNotNull(getCurrentGroup())) {
            if (ObjectUtils.isEqual(getCurrentGroup().getType(), "OPEN")) {
                ActivityChatScreen.chatMode = "CHAT";
            } else {
                ActivityChatScreen.chatMode = "TOPIC";
            }
        } else {
            ActivityChatScreen.chatMode = "CHAT";
        }
    }

    /**
     * Non-group screens, and group screens when restricted, get the default list without Poll.
     * Otherwise an explicit poll flag in featureVisibility wins: false gives the default list,
     * true the poll list. Without that flag, OPEN groups get Poll, CLOSED groups get it only for
     * non-user members, and other group types get null.
     */
    private String[] getAttachmentOptions() {
        String[] attachmentOptions;
        if (ObjectUtils.isNotNull(presenter.getGroup())) {
            if (ObjectUtils.isFalse(FeatureFlags.isRestricted())) {
                if (ObjectUtils.isNotNull(featureVisibility)
                        && ObjectUtils.isNotNull(featureVisibility.getPoll())) {
                    if (ObjectUtils.isFalse(featureVisibility.getPoll().booleanValue())) {
                        attachmentOptions = getDefaultAttachmentOptions();
                    } else {
                        attachmentOptions = getPollAttachmentOptions();
                    }
                } else if (presenter.getGroup().getType().equals("OPEN")) {
                    attachmentOptions = getPollAttachmentOptions();
                } else if (presenter.getGroup().getType().equals("CLOSED")) {
                    attachmentOptions = getGroupAttachmentOptions();
                } else {
                    attachmentOptions = null;
                }
            } else {
                attachmentOptions = getDefaultAttachmentOptions();
            }
        } else {
            attachmentOptions = getDefaultAttachmentOptions();
        }
        return attachmentOptions;
    }

    /**
     * emojiPopup is passed in, so setupEmojiPopup must run first, as it does in onCreateView.
     */
    private void setupSoftKeyboard() {
        attachmentPopup = new SoftKeyboardPopup(emojiPopup, getActivity(),
                oneToOneChatBottomBar, oneToOneChatEditText, oneToOneChatEditText,
                attachmentIcon, getAttachmentOptions(), this);
    }

    private String[] getDefaultAttachmentOptions() {
        return new String[] { getString(R.string.document),
                getString(R.string.camera), getString(R.string.gallery),
                getString(R.string.video), getString(R.string.audio),
                getString(R.string.gif), getString(R.string.location),
                getString(R.string.contact) };
    }

    /**
     * Plain users in CLOSED groups get the default eight options; anyone else also gets Poll.
     */
    private String[] getGroupAttachmentOptions() {
        if (ObjectUtils.isNotNull(getCurrentUserMember()) && getCurrentUserMember().isUser()) {
            return new String[] { getString(R.string.document),
                    getString(R.string.camera), getString(R.string.gallery),
                    getString(R.string.video), getString(R.string.audio),
                    getString(R.string.gif), getString(R.string.location),
                    getString(R.string.contact)};
        } else {
            return new String[] { getString(R.string.document),
                    getString(R.string.camera), getString(R.string.gallery),
                    getString(R.string.video), getString(R.string.audio),
                    getString(R.string.gif), getString(R.string.location),
                    getString(R.string.contact), getString(R.string.Poll) };
        }
    }

    private String[] getPollAttachmentOptions() {
        return new String[] { getString(R.string.document),
                getString(R.string.camera), getString(R.string.gallery),
                getString(R.string.video), getString(R.string.audio),
                getString(R.string.gif), getString(R.string.location),
                getString(R.string.contact), getString(R.string.Poll)};
    }


    /**
     * Called on every reply, each time replacing the same listener.
     */
    private void setupReplyCancel() {
        cancelReplyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentParentChat(null);
            }
        });
    }

    /**
     * Reads the draft map that saveDraftForId writes.
     */
    private String getCachedName(UUID id) {
        HashMap<UUID, String> map = ApplicationFile.getInstance()
                .getPreferences().getUnsentChatMessages();
        return ObjectUtils.isNotNull(map) ? map.get(id) : null;
    }

    /**
     * The resolved sender name is written back onto the chat itself. buildParentChat later reads
     * it from there. When no name resolves, the colour is not set.
     */
    private void bindSenderName(ModelChat chat, TextView senderNameTextView, Context context) {
        String senderName = getSenderNameFor(chat.getFromUserId(),
                chat.getSenderPhone(), chat.getSenderName(), context);
        chat.setSenderName(senderName);
        if (senderName != null) {
            bindSenderColor(senderNameTextView, senderName, chat.getGroupId());
        }
    }

    private MediaAnswer getLinkPreviewAnswer() {
        return linkPreviewAnswer;
    }

    private void setLinkPreviewAnswer(MediaAnswer mediaAnswer) {
        linkPreviewAnswer = mediaAnswer;
    }

    /**
     * Fills the reply strip for the chat's type. IMAGE and VIDEO need at least one media item.
     * FILE shows the media name and picks an icon by matching MIME type substrings. Types not
     * listed leave both views as they were.
     */
    private void bindReplyPreview(ModelChat chat, TextView replyMsgTxt, ImageView replyImageView) {
        switch (chat.getType()) {
            case "TEXT":
            case "LINK":
                replyImageView.setVisibility(View.GONE);
                replyMsgTxt.setText(Html.fromHtml(chat.getText()));
                break;

            case "IMAGE":
                replyImageView.setVisibility(View.VISIBLE);
                replyMsgTxt.setText(chat.getLocalisedType(getContext()));
                loadImageThumbnail(replyImageView, chat.getMedia().get(0));
                break;

            case "VIDEO":
                replyImageView.setVisibility(View.VISIBLE);
                replyMsgTxt.setText(chat.getLocalisedType(getContext()));
                loadVideoThumbnail(replyImageView, chat.getMedia().get(0));
                break;

            case "AUDIO":
                replyImageView.setVisibility(View.VISIBLE);
                replyMsgTxt.setText(chat.getLocalisedType(getContext()));
                replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio));
                break;

            case "FILE":
                replyImageView.setVisibility(View.VISIBLE);
                replyMsgTxt.setText(chat.getMediaAnswer().getName());
                if (chat.getMediaAnswer().getContentType().contains("application/pdf")) {
                    replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                } else if (
                        chat.getMediaAnswer().getContentType().contains("application/msword") ||
                                chat.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                    replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_word));
                } else if (
                        chat.getMediaAnswer().getContentType().contains("application/vnd.ms-excel") ||
                                chat.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                    replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_excel));
                } else if (
                        chat.getMediaAnswer().getContentType().contains("application/vnd.ms-powerpoint") ||
                                chat.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                    replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_ppt));
                } else {
                    replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                }
                break;

            case "LOCATION":
                replyImageView.setVisibility(View.VISIBLE);
                replyMsgTxt.setText(chat.getLocalisedType(getContext()));
                replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_location));
                break;

            case "CONTACT":
                replyImageView.setVisibility(View.VISIBLE);
                replyMsgTxt.setText(chat.getLocalisedType(getContext()));
                replyImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_48));
                break;

            default:
                break;
        }
    }

    /**
     * Joins each item's toString with spaces; for example, [a, b] gives "a b". A null or empty
     * list gives an empty string.
     */
    private String joinListItems(ArrayList list) {
        String members = "";
        if (ObjectUtils.hasItems(list)) {
            for (Object item : list) {
                try {
                    members += item.toString() + " ";
                } catch (Exception e) {
                }
            }
        }
        return members.trim();
    }

    /**
     * Turns the confirmed filter models into a form-answer search for the open group and asks the
     * presenter to show only the chats found. index picks the form from the group's visible forms,
     * so the order must match the order the sheet was built from. The search result, empty or not,
     * replaces the list; an empty result also shows a toast.
     */
    public void applyFormFilters(int index, ArrayList<BaseFilterModel> baseFilterModels) {
        FormAnswerSearchPojo formAnswerSearchPojo = new FormAnswerSearchPojo();
        formAnswerSearchPojo.setGroupId(getCurrentGroup().getGroupId().toString());
        ModelForm modelForm = dataManager.getModelFormRepository().findVisibleByGroupId(getCurrentGroup().getGroupId()).get(index);
        ArrayList<String> formIds = new ArrayList<>();
        formIds.add(modelForm.getFormId().toString());
        formAnswerSearchPojo.setFormIds(formIds);
        HashMap<String, SearchOperationPojo> formQueries = new HashMap<>();

        for (BaseFilterModel formFilterSearchModel : baseFilterModels) {
            BaseLabelFilterModel labelFilterModel = (BaseLabelFilterModel) formFilterSearchModel;
            SearchOperationPojo query = new SearchOperationPojo();
            query.setSearchOperation("=");
            ModelSchemaProperty schemaProp = (ModelSchemaProperty) labelFilterModel.getAssociatedObject();

            if ("status".equalsIgnoreCase(formFilterSearchModel.getKey())) {
                if (ObjectUtils.isNotEmpty((String) labelFilterModel.getAnswer())) {
                    // Blank entries are skipped; for example, "A,,B" gives [A, B].
                    String[] statuses = ((String) labelFilterModel.getAnswer()).split(",");
                    ArrayList<String> statusList = new ArrayList<>();
                    for (String status : statuses) {
                        if (ObjectUtils.isNotEmpty(status)) {
                            statusList.add(status);
                        }
                    }
                    formAnswerSearchPojo.setStatuses(statusList);
                }
            } else if ("priority".equalsIgnoreCase(formFilterSearchModel.getKey())) {
                if (ObjectUtils.isNotEmpty((String) labelFilterModel.getAnswer())) {
                    String[] priorities = ((String) labelFilterModel.getAnswer()).split(",");
                    ArrayList<String> priorityList = new ArrayList<>();
                    for (String priority : priorities) {
                        if (ObjectUtils.isNotEmpty(priority)) {
                            priorityList.add(priority);
                        }
                    }
                    formAnswerSearchPojo.setPriorities(priorityList);
                }
            } else if (schemaProp != null && schemaProp.getDescription() != null
                    && formFilterSearchModel instanceof ExpandableLabelFilterModel
                    && "section".equalsIgnoreCase(schemaProp.getDescription())) {
                // Section models are flattened by one level of nesting. Each child, or each child
                // of a nested section, becomes its own query under its own key, and only when its
                // answer is non-empty.
                ArrayList<BaseFilterModel> subModelItems = ((ExpandableLabelFilterModel) formFilterSearchModel).getSubBaseLabelFilterModel();
                if (ObjectUtils.hasItems(subModelItems)) {
                    for (BaseFilterModel subItem : subModelItems) {
                        try {
                            if (subItem instanceof ExpandableLabelFilterModel) {
                                ArrayList<BaseFilterModel> innerSubModels = ((ExpandableLabelFilterModel) subItem).getSubBaseLabelFilterModel();
                                if (ObjectUtils.hasItems(innerSubModels)) {
                                    for (BaseFilterModel item : innerSubModels) {
                                        BaseLabelFilterModel filterModel = (BaseLabelFilterModel) item;

                                        SearchOperationPojo subQuery = new SearchOperationPojo();
                                        subQuery.setSearchOperation("=");
                                        ModelSchemaProperty subSchemaProp = (ModelSchemaProperty) filterModel.getAssociatedObject();
                                        subQuery.setSearchFieldType(subSchemaProp.getDescription());
                                        subQuery.setSearchValues((String) filterModel.getAnswer());

                                        if (ObjectUtils.isNotEmpty(subQuery.getSearchValues())) {
                                            formQueries.put(item.getKey(), subQuery);
                                        }
                                    }
                                }
                            } else {
                                BaseLabelFilterModel filterModel = (BaseLabelFilterModel) subItem;
                                SearchOperationPojo subQuery = new SearchOperationPojo();
                                subQuery.setSearchOperation("=");
                                ModelSchemaProperty subSchemaProp = (ModelSchemaProperty) filterModel.getAssociatedObject();
                                subQuery.setSearchFieldType(subSchemaProp.getDescription());
                                subQuery.setSearchValues((String) filterModel.getAnswer());
                                if (ObjectUtils.isNotEmpty(subQuery.getSearchValues())) {
                                    formQueries.put(subItem.getKey(), subQuery);
                                }
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            } else {
                // Non-section fields are added even when their answer is empty. A list answer is
                // joined with spaces. A plain string_list answer is searched as textfield.
                query.setSearchFieldType(schemaProp.getDescription());
                if (labelFilterModel.getAnswer() instanceof ArrayList) {
                    query.setSearchValues(joinListItems((ArrayList) labelFilterModel.getAnswer()));
                } else {
                    if ("string_list".equalsIgnoreCase(query.getSearchFieldType())) {
                        query.setSearchFieldType("textfield");
                    }
                    query.setSearchValues((String) labelFilterModel.getAnswer());
                }
                formQueries.put(formFilterSearchModel.getKey(), query);
            }
        }
        formAnswerSearchPojo.setSearchQueries(formQueries);

        // An empty result still replaces the list, so the user sees no chats together with the
        // toast.
        ArrayList<UUID> memberIds = LuceneSearchUtil.searchFormAnswers(formAnswerSearchPojo);
        if (ObjectUtils.hasItems(memberIds)) {
            applySearchResults(memberIds);
            searchResultsActive = true;
        } else {
            applySearchResults(memberIds);
            searchResultsActive = false;
            ToastUtils.showLongToast(getString(R.string.no_result_found));
        }
    }

    /**
     * Passes the last visible window along with the query so the presenter can search relative to
     * what is on screen.
     */
    public void searchChats(final String text, final boolean fuzzy, ChatSearchFilterModel searchFilterModel, boolean isFilterApplied) {
        presenter.searchChats(text, fuzzy, firstVisiblePosition, lastVisiblePosition, searchFilterModel, isFilterApplied);
    }

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * Removes the deleted chat. If a form filter is active, the filter is run again so the
     * filtered list stays consistent.
     */
    public void handleSearchEvent(ChatDeletedEvent event) {
        if (event.getChat() != null) {
            presenter.removeChat(event.getChat());
            if (searchResultsActive) {
                applyFormFilters(getSelectedFilterIndex(), getFilterModels());
            }
        }
    }

    /**
     * On group screens it opens the composer or, if it is already open, focuses it; on one-to-one
     * screens it focuses the box and hides the group header. The strip is shown after 100 ms,
     * which is after expandNewChatBar's own delayed step. bindSenderName must run before
     * buildParentChat, because it stores the resolved name that buildParentChat copies.
     */
    @Override
    public void replyToChat(ModelChat chat) {
        if (ObjectUtils.isNotNull(getCurrentGroup())) {
            if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                int width = ToastUtils.getScreenWidth(getContext());
                expandNewChatBar(startNewChatLinearLayout, 200, (int) (width * 0.7));
            } else {
                showKeyboard();
            }
            refreshRecipientList();
        } else {
            showKeyboard();
            headerViewChatBox.setVisibility(View.GONE);
        }

        ApplicationFile
                .getInstance()
                .postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        repliedChatLinearLayout.setVisibility(View.VISIBLE);
                        chatOptionsLinearLayout.setVisibility(View.GONE);
                    }
                }, 100);

        setupReplyCancel();
        bindSenderName(chat, repliedUserNameText, getContext());
        bindReplyPreview(chat, repliedCommentMessageTxt, replyChatImageView);
        updateChatTypeLabel();
        setCurrentParentChat(buildParentChat(chat));
    }

    /**
     * OPEN groups label new chats as going to everyone. Other groups label them as a broadcast in
     * broadcast mode and as admin-only otherwise; sendToAdminsOnly follows the label.
     */
    private void updateChatTypeLabel() {
        if (getCurrentGroup() != null) {
            if (getCurrentGroup().getType().equals("OPEN")) {
                sendToAdminsOnly = false;
                String recipientText = getString(R.string.sending_a_new_chat_to_everyone);
                chatTypeTextView.setText(Html.fromHtml(recipientText));
            } else {
                if (ObjectUtils.isEqual(ActivityChatScreen.chatMode, "BROADCAST")) {
                    sendToAdminsOnly = false;
                    String recipientText = getString(R.string.sending_a_new_broadcast);
                    chatTypeTextView.setText(Html.fromHtml(recipientText));
                } else {
                    sendToAdminsOnly = true;
                    String recipientText = getString(R.string.sending_a_new_chat_to_admins);
                    chatTypeTextView.setText(Html.fromHtml(recipientText));
                }
            }
        }
    }

    /**
     * Acts only on chats that belong to this screen and already exist in the local store.
     */
    public void handleChatReceived(ChatCreatedEvent event) {
        final ModelChat modelChat = event.getChat();
        if (modelChat != null && isChatRelevant(modelChat)) {
            if (isChatInDb(modelChat.getChatId())) {
                presenter.addOrUpdateChat(modelChat, isNearBottom());
            }
        }
    }

    /**
     * Asks the presenter to show only the chats with these ids.
     */
    public void applyMemberIds(final ArrayList memberIds) {
        presenter.loadChatsByIds(memberIds);
    }

    /**
     * The rows currently shown; applyDiff uses them as the before side of its diff.
     */
    @Override
    public List<ModelChat> getChats() {
        return chatAdapter.getChatList();
    }

    /**
     * Acts only on chats that belong to this screen and already exist locally. An active form
     * filter is re-run afterwards.
     */
    public void handleChatUpdated(ChatUpdatedEvent event) {
        final ModelChat modelChat = event.getChat();

        if (modelChat != null && isChatRelevant(modelChat)) {
            if (isChatInDb(modelChat.getChatId())) {
                presenter.updateChatInList(modelChat, isNearBottom());
                if (searchResultsActive) {
                    applyFormFilters(getSelectedFilterIndex(), getFilterModels());
                }
            }
        }
    }

    /**
     * Reads the chat text as a form-answer summary. Deletion is allowed for failed or draft
     * submissions, for super admins, and when the chat's only recipient is the answer's creator;
     * anyone else gets a toast. Parsing errors, and a missing current member, end up in the catch
     * and are logged.
     */
    public void deleteFormAnswer(ModelChat modelChat) {
        try {
            ModelFormAnswerSummary mModelFormAnswerSummary = objectMapper.readValue(modelChat.getText(),
                    ModelFormAnswerSummary.class);
            List memberIds = modelChat.getRecipients();
            if (ModelChat.isInSubmissionFailedState(modelChat) || ModelChat.isInDraftState(modelChat)
                    || getCurrentUserMember().isSuperAdmin()
                    || (memberIds != null && memberIds.size() == 1
                    && ((UUID) memberIds.get(0)).equals(mModelFormAnswerSummary.getCreatedBy()))) {
                DeleteFormClickListener onClicksDeleteFormAnswer = new DeleteFormClickListener(mModelFormAnswerSummary,
                        modelChat, getActivity());
                onClicksDeleteFormAnswer.performClick();
            } else {
                ToastUtils.showToastFromResource(R.string.form_answer_delete_denied_message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
        }
    }

    /**
     * For chats on this screen, markChatSeen is called only when ChatScreenManager does not report
     * this group or contact as open, and the row is then added or updated. Whatever chat arrives,
     * a pending chat id is then tried again.
     */
    public void handleChatRead(ChatReadEvent event) {
        final ModelChat modelChat = event.getChat();
        if (modelChat != null) {
            if (isChatRelevant(modelChat)) {
                try {
                    if (ObjectUtils.isFalse(ChatScreenManager.getInstance()
                            .isChatOpen(getCurrentGroup() != null ? getCurrentGroup().getGroupId().toString() : null,
                            getSelectedContact() != null
                                    ? getSelectedContact().getUserId().toString() : null))) {

                        presenter.markChatSeen(modelChat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                presenter.addOrUpdateChat(modelChat, isNearBottom());
                if (searchResultsActive) {
                    applyFormFilters(getSelectedFilterIndex(), getFilterModels());
                }
            }
        }

        UUID pendingId = ChatListFragment.pendingChatId;
        if (pendingId != null) {
            presenter.scrollToChatIfLoaded(pendingId);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showMessage(message);
    }

    @Override
    public void showNoContactFound() {
        showErrorAndClose(R.string.no_contact_is_found);
    }

    /**
     * Expanded events with an admin role label toggle broadcast. An active event for the open
     * group sets initialLoad again, so the reload is treated like the first one.
     */
    public void handleGroupUpdate(GroupUpdateEvent event) {
        if (event.isExpanded()) {
            updateAdminBroadcastVisibility(event.getLabel());
        }
        if (ObjectUtils.isTrue(event.isActive()) && ObjectUtils.isNotNull(event.getUuid())
                && ObjectUtils.isNotNull(getCurrentGroup())
                && ObjectUtils.isEqual(event.getUuid(), getCurrentGroup().getGroupId())) {
            initialLoad = true;
            presenter.refreshChats(fromCase);
        }
    }

    public boolean isChatInDb(UUID chatId) {
        ModelChat chat = dataManager.getModelChatRepository().findById(chatId);
        return chat != null;
    }

    public boolean isChatRelevant(ModelChat modelChat) {
        return isChatForGroup(modelChat) || isChatForContact(modelChat);
    }

    /**
     * The group id is written as a JSON string extra. If writing fails, the extra is null. The
     * result comes back to the activity under request 10205.
     */
    @Override
    public void openPollView() {
        UUID id = presenter.getGroupId();
        String pollData;
        try {
            pollData = objectMapper.writeValueAsString(id);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            pollData = null;
        }
        Intent i = new Intent(getContext(), PollViewActivity.class);
        i.putExtra("groupId", pollData);
        getActivity().startActivityForResult(i, 10205);
    }

    @Override
    public void showNoGroupFound() {
        showErrorAndClose(R.string.no_group_found);
    }

    @Override
    public EmptyRecyclerView getChatRecyclerView() {
        return mChatRecyclerView;
    }

    /**
     * Converts the form's schema map into a schema tree before building filters. A null form gives
     * null.
     */
    public ArrayList<BaseFilterModel> buildFilterList(ModelForm form) {
        if (form != null) {
            HashMap schemaHasMap = form.getSchema();
            return buildFormFilterList(ApplicationFile.getInstance().getObjectMapper().convertValue(schemaHasMap,
                    ModelSchemaProperty.class), form);
        }
        return null;
    }

    /**
     * Builds the sheet from the first visible form only, sized to this fragment's width. A
     * cancelled sheet keeps the previous filters. filterOpen is set even when the group has no
     * forms, and stays set until back-to-all.
     */
    public void openFilterSheet() {
        filterOpen = true;
        ArrayList<ModelForm> formList = (ArrayList) dataManager.getModelFormRepository().findVisibleByGroupId(getCurrentGroup().getGroupId());
        new ArrayList<>();
        if (ObjectUtils.hasItems(formList)) {
            ModelForm form = formList.get(0);
            analyticsTracker.track(new AnalyticsEvent(Event.CHAT_FILTER_OPEN));
            FilterBottomSheetFragment.show((AppCompatActivity) getActivity(), buildFilterList(form), requireView().getWidth(), new FilterBottomSheetFragment.FilterSelectionListener() {
                @Override
                public void onFilterSelected(int index, ArrayList<BaseFilterModel> baseFilterModels, boolean isCancelled) {
                    if (ObjectUtils.isFalse(isCancelled)) {
                        setNumberOfFilterIndex(index);
                        setFilterModels(baseFilterModels);
                        applyFormFilters(index, baseFilterModels);
                        analyticsTracker.track(new AnalyticsEvent(Event.CHAT_FILTER_CLOSE));
                    }
                }
            });
        }
    }

    public void reloadChats() {
        // Reloads a page from the local store and scrolls to the bottom.
        presenter.refreshChats(true);
    }

    @Override
    public ModelGroupMember getCurrentUserMember () {
        return presenter.getCurrentMember();
    }

    /**
     * Only shown on group screens.
     */
    @Override
    public void showFormsError() {
        if (getSelectedContact() == null) {
            showMessage(R.string.unable_to_load_forms);
        }
    }

    @Override
    public void openContactChat(UUID userId) {
        try {
            ScreenNavigator.openChatScreen(getContext(), dataManager.getModelContactRepository().findByUserId(userId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * showProgress does nothing here, so only the false case has an effect: a dismissal 500 ms
     * later.
     */
    @Override
    public void setRefreshing(boolean b) {
        if (b) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Only the count is used: any unread chat shows the dot on the jump-down button.
     */
    @Override
    public void setUnreadCount(Integer count, boolean b) {
        updateNotificationVisibility(count != null && count > 0);
    }

    @Override
    public void openGroup(UUID groupUuid) {
        ActivityChatScreen.openChatScreen(getContext(), groupUuid);
    }

    @Override
    public int getSelectedCount() {
        return chatAdapter.getSelectedChats().size();
    }

    @Override
    public void clearSelection() {
        chatAdapter.clearSelection();
    }

    /**
     * Marks the chat at the position and rebinds only that row.
     */
    @Override
    public void setItemSelected(int position, boolean isSelected) {
        chatAdapter.setChatSelected(chatAdapter.getChatAt(position), isSelected);
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * Swipe-to-reply is switched by attaching or detaching the touch helper set up with the list.
     */
    @Override
    public void enableSwipe() {
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(mChatRecyclerView);
        }
    }

    @Override
    public void disableSwipe() {
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
    }

    @Override
    public void showNoInternet() {
        showMessage(R.string.no_internet_connection);
    }

    /**
     * The host's listener follows the selection (the bubbles report it there): after a load it gets
     * the selection that still holds, not the loaded chats.
     */
    @Override
    public void onChatsLoaded(boolean loaded) {
        if (loaded && getChatListener() != null) {
            getChatListener().onChatsLoaded(chatAdapter.getSelectedChats());
        }
    }

    /**
     * Loads an older page, as scrollToPendingChat does when the chat is not in the list.
     */
    @Override
    public void onChatNotLoaded() {
        presenter.refreshChats(false);
    }

    /**
     * The forms button shows only with access. With access, opens the forms sheet when asked to;
     * without it, tells the user when asked to open it.
     */
    @Override
    public void onFormAccessResult(Boolean allowed, boolean openOnSuccess) {
        updateActionOptions(ObjectUtils.isTrue(allowed), true);
        if (ObjectUtils.isTrue(allowed)) {
            if (openOnSuccess) {
                openMediaPicker();
            }
        } else if (openOnSuccess) {
            showMessage(R.string.no_form_available);
        }
    }

    /**
     * Skips when Dexter already has a request open. If granted, the device contact picker opens
     * under request 1012. The rationale step just continues the request.
     */
    @Override
    public void requestContactPermission() {
        if (ObjectUtils.isFalse(Dexter.isRequestOngoing())) {
            Dexter.checkPermission(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse permission) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    getActivity().startActivityForResult(intent, 1012);
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse permission) {
                    ToastUtils.showToastFromResource(R.string.contact_permission);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Starts the action-mode search bar. Opening it hides the tabs and switches the screen into
     * search mode. Closing it resets the filter, restores the tabs only for a group whose pager
     * has more than one page, and posts an empty reset query. The filter fragment is created once
     * and reattached later with the current filter. Submitting a query searches and hides the
     * keyboard, while typing only posts the query.
     */
    public void startSearchMode() {
        searchModeCallback = new SearchActionModeCallback(
                getActivity(), new SearchActionModeCallback.SearchListener() {
            @Override
            public void onActionModePrepared() {
                if (hostActivity.getTabLayout() != null) {
                    hostActivity.getTabLayout().setVisibility(View.GONE);
                }
                enterSearchMode();
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SEARCH_OPEN));
            }

            @Override
            public void onActionModeClosed() {
                chatSearchFilter = new ChatSearchFilterModel();
                if (hostActivity.getPagerAdapter() != null && hostActivity.getPagerAdapter().getCount() > 1) {
                    if (hostActivity.getTabLayout() != null) {
                        if (ObjectUtils.isNotNull(getCurrentGroup())) {
                            hostActivity.getTabLayout().setVisibility(View.VISIBLE);
                        } else {
                            hostActivity.getTabLayout().setVisibility(View.GONE);
                        }
                    }
                }
                // The reset flag makes onEventMainThread clear the presenter's search cache.
                EventBus.getDefault().post(new SearchQueryEvent("", true, chatSearchFilter));
                exitSearchMode();
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SEARCH_CLOSE));
            }

            @Override
            public void onFilterClicked() {
                ToastUtils.hideKeyboard(getContext(), oneToOneChatEditText);
                if (searchFilterFragment == null) {
                    searchFilterFragment = SearchFilterFragment.newInstanceWithModel((BaseActivity) getActivity(), chatSearchFilter, getCurrentGroup().getGroupId().toString());
                } else
                {
                    searchFilterFragment.attachFragment((BaseActivity) getActivity(), searchFilterFragment, chatSearchFilter, getCurrentGroup().getGroupId().toString());
                }
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SEARCH_ADVANCE_OPEN));
            }

            @Override
            public boolean onQuerySubmitted(String query) {
                EventBus.getDefault().post(
                        new SearchQueryEvent(query, false, chatSearchFilter));
                searchChats(query, true, chatSearchFilter, false);
                hideKeyboard();
                return false;
            }

            @Override
            public boolean onQueryChanged(String query) {
                EventBus.getDefault().post(
                        new SearchQueryEvent(query, false, chatSearchFilter));
                return false;
            }
        });
        getActivity().startActionMode(searchModeCallback);
    }

    public ChatListPresenter<ChatView> getPresenter() {
        return presenter;
    }

    /**
     * The jump-to-bottom button comes back only when the list is not near the bottom.
     */
    public void exitSearchMode() {
        searchMode = false;
        mBottomViewLinearLayout.setVisibility(View.VISIBLE);
        downFabFrameLayout.setVisibility(!ObjectUtils.isFalse(isNearBottom()) ? View.GONE : View.VISIBLE);
        bottomFabFrameLayout.setVisibility(View.GONE);
        upFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * emojiPopup must already exist, which onCreateView ensures.
     */
    public void enterSearchMode() {
        searchMode = true;
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        mBottomViewLinearLayout.setVisibility(View.GONE);
        downFabFrameLayout.setVisibility(View.GONE);
        bottomFabFrameLayout.setVisibility(View.VISIBLE);
        upFabFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchingProgress() {
        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                PhoneHelper.showProgressDialog(getString(R.string.searching));
            }
        });
    }

    /**
     * The host is optional here, but getChatListener needs it, so the activity must implement
     * PresenterHost wherever chat loads are reported.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PresenterHost) {
            presenterHost = (PresenterHost) context;
        }
    }

    public ArrayList<ModelGroupMember> getRecipientMembers() {
        return recipientMembers;
    }

    public List<ModelGroupMember> getGroupMembers() {
        return presenter.getGroupMembers();
    }

    public void sendChatMessage(ModelChat modelChat, boolean isFormType) {
        ChatSender.sendChat(modelChat, isFormType);
    }

    /**
     * One-to-one send. It updates the contact's last message and timestamp and saves the contact
     * and the chat locally. It then posts the notification, adds the row and only after that
     * starts the send job. A SQLException while saving is printed, and the flow still adds and
     * sends the chat. The input box is cleared only when the task finishes, and any error shows a
     * generic message.
     */
    public void sendChatWithText(final ModelChat chat, final boolean attachForm) {
        presenter.getDisposables().add(
                new AsyncTaskRunner<String, String>()
                        .runUseCase(
                                new AsyncTaskRunner.AsyncTask2<String, String>(oneToOneChatEditText.getText()
                                        .toString()) {
                                    @Override
                                    public String transform(String c) {
                                        getSelectedContact().setLatestMessageTimeStamp(chat.getLocalTimestamp());
                                        String text = ChatTextFormatter.getChatPreviewText(chat, getSelectedContact());
                                        getSelectedContact().setLastReceivedMessage(ChatTextFormatter
                                                .toSpannedNoNewlines(text)
                                                .toString());
                                        try {
                                            dataManager.getModelContactRepository().getDao()
                                                    .update(getSelectedContact());
                                            NotificationHelper.handleGroupChatMessage(
                                                    null,
                                                    chat, Boolean.FALSE);
                                            dataManager.getModelChatRepository().saveChat(chat);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        if (presenter != null) {
                                            presenter.addOrUpdateChat(chat, isNearBottom());
                                        }
                                        SendChatJob.startSendChatJob(chat, attachForm);
                                        setLinkPreviewAnswer(null);
                                        linkPreviewLayout.setVisibility(View.GONE);
                                        saveDraft(null);
                                        return c;
                                    }

                                    @Override
                                    public void onResult(String c) {
                                        super.onResult(c);
                                    }

                                    @Override
                                    public void onFinished() {
                                        super.onFinished();
                                        oneToOneChatEditText.setText("");
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        showMessage(R.string.some_error_occured);
                                        t.printStackTrace();
                                    }
                                }));
    }

    @Override
    public void clearLinkPreview() {
        setLinkPreviewAnswer(null);
        linkPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Arguments are required; without them the screen closes and the presenter is never set up.
     * Each key is optional. An exception, such as bad visibility JSON, is printed and leaves the
     * arguments after it unread. The feature visibility read here can be replaced in onCreateView
     * by the group's own settings.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments == null) {
            showErrorAndClose(R.string.incomplete_information);
            return;
        }
        try {
            groupId = (UUID) arguments.getSerializable("groupId");
            contactId = (UUID) arguments.getSerializable("contactId");
            chatId = (UUID) arguments.getSerializable("chatId");
            String visibilityConfiguration = arguments.getString("bundleFeatureVisibilityConfiguration");
            if (visibilityConfiguration != null) {
                featureVisibility = objectMapper.readValue(visibilityConfiguration, FeatureVisibilityConfiguration.class);
            }
            formId = (UUID) arguments.getSerializable("formId");
            answerIds = (ArrayList) arguments.getSerializable("answerIds");
            boolean openGroupChat = arguments.getBoolean("open_group_chat", false);
            openCommentsOnStart = arguments.getBoolean("open_comments", false);
            fromCase = arguments.getBoolean("from_case", false);
            presenter.setupChat(openGroupChat, groupId, contactId);
            intentText = arguments.getString("intentText");
            highlightMediaChat = arguments.getBoolean("highlightMediaChat", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ModelGroupMember getCurrentMember() {
        return presenter.getCurrentMember();
    }

    @Override
    public void openGalleryPicker () {
        // Request code 0 here, unlike the 7467 used by openImagePicker.
        EasyImage.pickImage(getActivity(), 0);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        mChatRecyclerView.post(runnable);
    }

    /**
     * Opens the GIF picker. A chosen GIF needs both storage permissions and a network connection.
     * It becomes a MediaAnswer named after its title with .gif appended, using the original-size
     * GIF URL, and a download job sends it to the open group or contact with the current recipient
     * members. A permanent denial shows the permission toast in addition to the denial toast.
     */
    @Override
    public void openGiphy() {
        GPHSettings settings = new GPHSettings();
        settings.setTheme(GPHTheme.Light);
        settings.setStickerColumnCount(3);
        settings.setShowAttribution(true);
        settings.setShowCheckeredBackground(true);
        settings.setShowSuggestionsBar(true);
        settings.setGridType(GridType.waterfall);
        settings.setSelectedContentType(GPHContentType.gif);
        settings.setMediaTypeConfig(new GPHContentType[] {
                GPHContentType.recents, GPHContentType.gif, GPHContentType.emoji, GPHContentType.sticker, GPHContentType.text
        });

        GiphyDialogFragment gphDialog = GiphyDialogFragment.Companion.newInstance(settings, "YOUR_GIPHY_API_KEY", Boolean.TRUE);
        gphDialog.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void onGifSelected(Media media, String s, GPHContentType gphContentType) {
                if (ObjectUtils.isFalse(Dexter.isRequestOngoing())) {
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                try {
                                    if (PhoneHelper.isNetworkConnected()) {
                                        if (ObjectUtils.isNotNull(media.getUrl())) {
                                            MediaAnswer mediaAnswer = new MediaAnswer();
                                            mediaAnswer.setName(media.getTitle() + ".gif");
                                            mediaAnswer.setUrl(media.getImages().getOriginal().getGifUrl());
                                            mediaAnswer.setContentType("image/gif");
                                            PhoneHelper.showProgressDialog(getContext().getString(R.string.loading_gif));
                                            JobDownloadGIF.startGIFDownload(getCurrentGroup(),
                                                    getSelectedContact(), mediaAnswer, getRecipientMembers());
                                        } else {
                                            ToastUtils.showLongToast(getContext().getString(R.string.this_file_format_is_not_supported));
                                        }
                                    } else {
                                        ToastUtils.showLongToast(getContext().getString(R.string.no_internet_available_check_your_internet_connection));
                                    }
                                } catch (Exception e) {
                                    PhoneHelper.dismissProgressDialog();
                                    ToastUtils.showToastFromResource(R.string.some_error_occurred_please_try_again);
                                    PhoneHelper.logError(e);
                                }
                            } else {
                                ToastUtils.showToastFromResource(R.string.gallery_permission);
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                ToastUtils.showToastFromResource(R.string.gallery_permission);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }

                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void didSearchTerm(String s) {

            }

            @Override
            public void onDismissed(GPHContentType gphContentType) {

            }
        });
        gphDialog.show(getParentFragmentManager(), "giphy_dialog");
    }

    @Override
    public void showLinkPreview (LinkPreview linkPreview) {
        MediaAnswer mediaAnswer = new MediaAnswer();
        mediaAnswer.setLinkPreview(linkPreview);
        mediaAnswer.setUrl(pendingLinkUrl);
        mediaAnswer.setExternalMedia(true);
        mediaAnswer.setName(linkPreview.getTitle());
        mediaAnswer.setCaption(linkPreview.getTitle());
        mediaAnswer.setContentType("text/html");
        if (ObjectUtils.isNotEmpty(linkPreview.getTitle())) {
            urlTitle.setText(linkPreview.getTitle());
        } else {
            urlTitle.setText(getContext().getString(R.string.no_preview_available));
        }
        if (ObjectUtils.isNotEmpty(linkPreview.getDescription())) {
            urlDescription.setText(linkPreview.getDescription());
        } else {
            if (ObjectUtils.isNotEmpty(pendingLinkUrl)) {
                String url = pendingLinkUrl;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                try {
                    URL domain = new URL(url);
                    urlDescription.setText(domain.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    urlDescription.setText(" ");
                }
            }
        }
        if (ObjectUtils.isNotEmpty(linkPreview.getImageUrl())) {
            GlideLoader.with(urlImage.getContext())
                    .load(linkPreview.getImageUrl())
                    .placeholder(R.drawable.ic_link_placeholder_image).into(urlImage);
        } else {
            urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
        }
        if (oneToOneChatEditText.getText().toString().trim().length() > 0) {
            setLinkPreviewAnswer(mediaAnswer);
            linkPreviewLayout.setVisibility(View.VISIBLE);
        } else {
            setLinkPreviewAnswer(null);
            linkPreviewLayout.setVisibility(View.GONE);
        }
        cancelLinkPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLinkPreviewAnswer(null);
                linkPreviewLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * getSearchText is null for blank text, which fails the validation, so nothing is sent.
     */
    public void sendOneToOneText(boolean attachForm) {
        if (ChatSender.validateNotEmpty(getSearchText())) {
            ModelChat chat;
            if (ObjectUtils.isNotNull(getLinkPreviewAnswer())) {
                chat = createOneToOneChat("LINK", oneToOneChatEditText.getText()
                        .toString().trim());
                ArrayList<MediaAnswer> media = new ArrayList<>();
                media.add(getLinkPreviewAnswer());
                chat.setMedia(media);
                chat.setMedia(media);
            } else {
                chat = createOneToOneChat("TEXT", oneToOneChatEditText.getText()
                        .toString().trim());
            }
            sendChatWithText(chat, attachForm);
        }
    }

    /**
     * Shows or hides the forms button, points it at the media picker and passes the state on to
     * the host activity.
     */
    @Override
    public void updateActionOptions(boolean isChecked, boolean isChatFragment) {
        UUID id = presenter.getGroupId();
        try {
            objectMapper.writeValueAsString(id);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if (ObjectUtils.isFalse(isChecked)) {
            actionOptionLayout.setVisibility(View.GONE);
        } else {
            actionOptionLayout.setVisibility(View.VISIBLE);
        }
        actionOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaPicker();
            }
        });

        hostActivity.onActionOptionsChanged(isChecked);
    }

    /**
     * Group send. The text is read when the task is built. Mentions collected so far are turned
     * into a formatted template and then cleared. The picked recipient ids are attached before
     * ChatSender sends the chat. Picks, the preview and the draft are then reset. When the task
     * finishes, both input fields are emptied and the label is rebuilt.
     */
    public void sendGroupChat(final ModelChat chat) {
        presenter.getDisposables().add(
                new AsyncTaskRunner<String, String>()
                        .runUseCase(
                                new AsyncTaskRunner.AsyncTask2<String, String>(oneToOneChatEditText.getText()
                                        .toString()) {
                                    @Override
                                    public String transform(String text) {
                                        if (!templateMembers.isEmpty()) {
                                            NotificationChatTemplate template = ChatTextFormatter.buildMemberTemplate(templateMembers, text);
                                            chat.setFormattedText(template);
                                        }
                                        templateMembers.clear();
                                        chat.setRecipients(getSelectedRecipientIds());
                                        ChatSender.sendChat(chat, false);
                                        pickedMembers = null;
                                        setSelectedRecipientIds(null);
                                        refreshRecipientList();
                                        setLinkPreviewAnswer(null);
                                        linkPreviewLayout.setVisibility(View.GONE);
                                        saveDraft(null);
                                        return text;
                                    }

                                    @Override
                                    public void onResult(String text) {
                                        super.onResult(text);
                                    }

                                    @Override
                                    public void onFinished() {
                                        super.onFinished();
                                        updateChatTypeLabel();
                                        startNewChatLinearLayout.setText("");
                                        oneToOneChatEditText.setText("");
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        showMessage(R.string.some_error_occured);
                                        PhoneHelper.logError(new Exception(t));
                                        t.printStackTrace();
                                    }
                                }));
    }

    /**
     * Swaps the loading placeholder for the list and sets blank empty-state text.
     */
    @Override
    public void hideShimmer() {
        linearLayoutShimmer.setVisibility(View.GONE);
        linearLayoutMessage.setVisibility(View.VISIBLE);
        shimmerFrameLayoutChats.stopShimmer();
        showEmptyState(R.string.empty_string, 0, (R.string.empty_string));
    }

    @Override
    public void openCameraPicker() {
        EasyImage.takePicture(getActivity(), imageRequestCode, false, null);
    }

    @Override
    public void showGenericError() {
        showMessage(R.string.some_error_occurred);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
            ButterKnife.bind(this, rootView);

            // The host activity must implement TabsHost or this cast throws.
            hostActivity = (TabsHost) getActivity();
            startNewChatLinearLayout = (EditText) rootView.findViewById(R.id.newChatOptionsLinearLayout);
            // Must run before setupSoftKeyboard, which hands this popup to the attachment popup.
            setupEmojiPopup(rootView);
            // Group settings can override the background colour. A malformed colour string makes
            // parseColor throw, and the default background stays.
            if (ObjectUtils.isNotNull(getCurrentGroup()) && ObjectUtils.isNotNull(getCurrentGroup().getSettings()) && ObjectUtils.isNotNull(getCurrentGroup().getSettings().get("groupDisplayConfiguration"))) {
                groupDisplayConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(getCurrentGroup().getSettings().get("groupDisplayConfiguration"), GroupDisplayConfiguration.class);
            }
            if (ObjectUtils.isNotNull(groupDisplayConfig) && ObjectUtils.isNotEmpty(groupDisplayConfig.getBackgroundColor())) {
                try {
                    mChatParentLayout.setBackgroundColor(Color.parseColor(groupDisplayConfig.getBackgroundColor()));
                } catch (Exception e) {
                    PhoneHelper.logError(e);
                }
            }
            // The edit text asks for the popups when it needs them, so it always gets whichever
            // instance the fields hold at that moment.
            oneToOneChatEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupProvider() {
                @Override
                public EmojiPopup getEmojiPopup() {
                    return emojiPopup;
                }
            });
            oneToOneChatEditText.setAttachmentPopUpListener(new ChatEditText.AttachmentPopupProvider() {
                @Override
                public PopupWindow getPopupWindow() {
                    return attachmentPopup;
                }
            });
            // Media inserted through the keyboard is sent as local media once both storage
            // permissions are granted.
            oneToOneChatEditText.setMediaSelectionListener(new ChatEditText.MediaSelectionListener() {
                @Override
                public void onMediaSelected (String gifMediaUri) {
                    if (ObjectUtils.isFalse(Dexter.isRequestOngoing())) {
                        Dexter.checkPermissions(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    try {
                                        if (ObjectUtils.isNotNull(gifMediaUri)) {
                                            MediaAnswer mediaAnswer = new MediaAnswer(gifMediaUri);
                                            sendLocalMedia(mediaAnswer);
                                        } else {
                                            ToastUtils.showLongToast(getContext().getString(R.string.this_file_format_is_not_supported));
                                        }
                                    } catch (Exception e) {
                                        PhoneHelper.logError(e);
                                    }
                                } else {
                                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                                }
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
            // Loaded by the argument groupId. The admins list is kept for admin-only recipient
            // lists.
            ModelGroup modelGroup = dataManager.getModelGroupRepository().getGroup(groupId);
            groupMembers = (ArrayList<ModelGroupMember>) dataManager.getModelGroupMemberRepository().getAdminsExceptSelf(groupId);

            // The group's own feature visibility settings replace any that came from the
            // arguments.
            if(null != modelGroup && null != modelGroup.getSettings() && null != modelGroup.getSettings().get("groupFeatureVisibilityConfiguration")) {
                featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(modelGroup.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);

            }
            // Everything below reads the group through getCurrentGroup, so it must be set here
            // first.
            getPresenter().group = modelGroup;

            setupSoftKeyboard();

            // Must come before setupScrollListener, which pushes into the subject this creates.
            setupDateScrollSubscription();
            initScrollSubject();
            setupRecyclerView();
            setRecipientList((ArrayList) getGroupMembers());
            initSupportedChatTypes();
            setupTextWatchers();
            showOneToOneBottomBar();
            updateBroadcastIcon();
            updateMediaDirectoryIcon();
            if (ObjectUtils.isNotNull(getRecipientMembers())) {
                memberAdapter = new RecipientAdapter(getContext(),
                        getRecipientMembers());
                ChatTextFormatter.setupMentions(getContext(), memberAdapter, oneToOneChatEditText, templateMembers);
            }

            setupClickListeners();
            setupScrollListener();
            setupExtraViews();

            reloadChats();

            // from_case screens hide the composer and show only the case's answer chats. Other
            // group screens redo some setup and check form access for form 0; the result comes
            // back through onFormAccessResult.
            if (getCurrentGroup() != null) {
                if (fromCase) {
                    mBottomViewLinearLayout.setVisibility(View.GONE);
                    presenter.setFormId(formId);
                    applyMemberIds(answerIds);
                } else {
                    initSupportedChatTypes();
                    updateBroadcastIcon();
                    updateMediaDirectoryIcon();
                    setupClickListeners();
                    presenter.checkFormAccess(0, false);
                }
            }
            presenter.refreshChats(fromCase);
            updateChatModeFromGroup();
            // The pending id is cleared once the first view is built; only chat read events and
            // onPause try it again.
            pendingChatId = null;

            applyIntentText();

            // Bus events are observed on the main thread. The subscription is released through the
            // unregister in onDestroy.
            ChatEventBus
                    .getInstance()
                    .register(ChatListFragment.this)
                    .add(ChatEventBus
                            .getInstance()
                            .observe()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(event -> dispatchEvent(event)));
        }

        // Runs on every call, outside the once-only setup block.
        if (FeatureFlags.isEnterChatIconEnabled()) {
            startNewChatLinearLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_enter_chat, 0);
        }

        return rootView;
    }

    /**
     * Built only once per instance. The emoji button switches to a keyboard icon while the popup
     * is shown, and closing the soft keyboard also closes the popup.
     */
    private void setupEmojiPopup(View rootView) {
        if (emojiPopup == null) {
            EmojiPopup.Builder builder = EmojiPopup.Builder.fromRootView(rootView);
            builder.setSelectedIconColor(ContextCompat.getColor(getContext(), R.color.Grey));
            builder.setIconColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70));
            builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70));
            builder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            builder.setOnEmojiPopupShownListener(new com.vanniktech.emoji.listeners.OnEmojiPopupShownListener() {
                @Override
                public void onEmojiPopupShown() {
                    emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                }
            });
            builder.setOnEmojiPopupDismissListener(new com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener() {
                @Override
                public void onEmojiPopupDismiss() {
                    emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                }
            });
            builder.setOnSoftKeyboardCloseListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener() {
                @Override
                public void onKeyboardClose() {
                    if (ObjectUtils.isNotNull(emojiPopup)) {
                        emojiPopup.dismiss();
                    }
                }
            });
            emojiPopup = builder.build(oneToOneChatEditText);
        }
    }

    @Override
    public RepositoryHolder getDataManager() {
        return dataManager;
    }

    /**
     * Clearing the static reply target keeps it from leaking into the next chat screen. It also
     * posts ReplyClearedEvent just before this instance leaves the bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        attachmentPopup.release();
        setCurrentParentChat(null);
        ChatEventBus.getInstance().unregister(ChatListFragment.this);
    }

    public void setSearchText(String text) {
        searchText = text;
    }

    @Override
    public void openLocationPicker() {
        Intent intent = new Intent(getContext(), LocationAttachmentActivity.class);
        // The result comes back to the activity under request 1000.
        getActivity().startActivityForResult(intent, 1000);
    }

    /**
     * Sends a LOCATION chat (the place LocationShareSheet returns) or a CONTACT chat (a list of
     * ContactShare.Contact) to the open group or contact; the chat's text is the payload as JSON.
     */
    public void sendAttachmentChat(String type, Object payload) {
        // The chat is one-to-one when a contact is selected and a group chat otherwise.
        ModelChat chat = getSelectedContact() != null ? createOneToOneChat(type, "") : createGroupChat(type);
        try {
            chat.setText(objectMapper.writeValueAsString(payload));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // If the payload cannot be written as JSON, nothing is sent.
            return;
        }
        sendChatMessage(chat, false);
    }

    /**
     * Sends the contact picked from the device's contacts (request 1012): its name and phone numbers.
     */
    public void sendContact(Uri contactUri) {
        // Only the display name column is read, from the first row. The phone numbers come back as
        // a set, so duplicates are already removed, and a null set counts as no numbers. The
        // contact is sent as a one-element list.
        ContactShare.Contact contact = new ContactShare.Contact();
        Cursor cursor = getContext().getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contact.setFirstName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
            }
            cursor.close();
        }
        HashSet<String> phones = PhoneHelper.getContactPhoneNumbers(contactUri, getContext());
        for (String phone : phones == null ? new HashSet<String>() : phones) {
            ContactShare.ContactField field = new ContactShare.ContactField();
            field.setValue(phone);
            contact.getPhones().add(field);
        }
        sendAttachmentChat("CONTACT", Collections.singletonList(contact));
    }

    @Override
    public void showGroupIdNull() {
        showErrorAndClose(R.string.groupId_is_null);
    }

    @Override
    public void setChats(List<ModelChat> chats) {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.replaceChats(chats);
            }
        });
    }

    /**
     * Moves without highlighting; the flag only decides whether pending comments open.
     */
    @Override
    public void scrollToChat(Integer listIndex, boolean triggerAnimation) {
        mChatRecyclerView.scrollToPosition(listIndex);
        if (triggerAnimation) {
            openCommentsIfRequested();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Null until search mode has started.
     */
    public String getSearchQuery() {
        return ObjectUtils.isNotNull(searchModeCallback) ? searchModeCallback.getQuery() : null;
    }

    /**
     * searchModeCallback must exist, so this works only after startSearchMode. The filter is
     * marked as applied, and the search uses the bar's current query.
     */
    public void applySearchFilters (HashMap extras) {
        ChatSearchFilterModel filterModel = chatSearchFilter = ChatRecipientHelper.toChatSearchFilter(extras);
        searchModeCallback.updateFilterIcon(filterModel);
        searchChats(searchModeCallback.getQuery(), true, chatSearchFilter, true);
        hideKeyboard();
    }

    /**
     * Opens the document picker only when both storage permissions are granted. A non-permanent
     * denial does nothing visible.
     */
    @Override
    public void openFilePicker() {
        if (ObjectUtils.isFalse(Dexter.isRequestOngoing())) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        new ArrayList<String>();
                        DocumentPicker.pickDocument(getActivity());
                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        ToastUtils.showToastFromResource(R.string.gallery_permission);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }

            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public ArrayList<BaseFilterModel> getFilterModels() {
        return filterModels;
    }

    /**
     * Stores the reference itself, so later changes to either name affect the same list.
     */
    public void setPickedRecipients(ArrayList<ModelGroupMember> members) {
        recipientMembers = members;
    }

    public ArrayList<UUID> getSelectedRecipientIds() {
        return selectedRecipientIds;
    }

    public int getSelectedFilterIndex() {
        return selectedFilterIndex;
    }

    @Override
    public ChatListener getChatListener() {
        return presenterHost.provideChatListener();
    }

    @Override
    public void openUserProfile(UUID userId) {
        UserProfileActivity.launch(getContext(), userId.toString(), false);
    }

    @Override
    public void notifyItemChanged(int position) {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.refreshItem(position);
            }
        });
    }

    public void setFilterModels(ArrayList<BaseFilterModel> filterModels) {
        this.filterModels = filterModels;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return presenter.getDisposables();
    }

    /**
     * Calls are serialized on this instance. The copy is taken while holding the list's monitor.
     * On the first diff the screen scrolls to the first unseen chat, posted so the new rows lay
     * out first, or to the pending chat. It returns early, skipping the other steps. Later diffs
     * re-apply the highlight, open pending comments, follow new chats to the bottom when
     * maxExceeded, and update the unread dot.
     */
    @Override
    public synchronized void applyDiff(List<ModelChat> chats, boolean maxExceeded, DiffUtil.DiffResult diffResult, boolean isNearBottom) {
        // The presenter's diff was made on its thread against the rows shown then, which an apply since may have
        // changed, and it hands over its own list, which it goes on changing: the rows are told the change from what
        // they show now to a copy of that list
        List<ModelChat> shown;
        synchronized (chats) {
            shown = new ArrayList<>(chats);
        }
        chatAdapter.replaceChatsWithCallback(shown, DiffUtil.calculateDiff(new ChatDiffCallback(new ArrayList<>(getChats()), shown)));
        if (initialLoad) {
            initialLoad = false;
            if (!highlightMediaChat) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.scrollToUnseen();
                    }
                });
            } else {
                scrollToPendingChat();
            }
            return;
        }

        if (highlightMediaChat) {
            scrollToPendingChat();
        }
        openCommentsIfRequested();

        if (maxExceeded) {
            scrollToBottom();
        }

        updateNotificationVisibility(isNearBottom);
    }

    public String getSenderNameFor(UUID fromUserId, String senderPhone,
                                   String senderNameFromChat, Context context) {
        return ChatSender.getSenderName(fromUserId, senderPhone, senderNameFromChat, context);
    }

    public void setSelectedRecipientIds(ArrayList<UUID> ids) {
        selectedRecipientIds = ids;
    }

    @Override
    public void setRecipientList(ArrayList list) {
        recipientList = list;
    }

    /**
     * Undoes onResume: popups and banner close, the network monitor stops and the EventBus
     * registration ends. ChatScreenManager is cleared so reads are no longer treated as happening
     * on an open screen. A pending chat is then tried once more.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ObjectUtils.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (ObjectUtils.isNotNull(attachmentPopup) && attachmentPopup.isShowing()) {
            attachmentPopup.dismiss();
        }
        NetworkStatusMonitor monitor = this.networkMonitor;
        if (monitor != null) {
            monitor.stop();
        }
        Banner.dismiss();
        EventBus.getDefault().unregister(this);
        ChatScreenManager.getInstance().clear();
        loadPendingChat();
    }

    public void setNumberOfFilterIndex(int index) {
        selectedFilterIndex = index;
    }

    /**
     * EventBus calls this on the main thread because of the method name. A reset event also clears
     * the presenter's search cache.
     */
    public void onEventMainThread(SearchQueryEvent event) {
        if (event != null) {
            searchQuerySubject.onNext(event.getQuery());
            if (event.isReset()) {
                presenter.clearSearchCache();
            }
        }
    }

    @Override
    public void hideProgress() {
        // Delayed by 500 ms, so a quick show and hide does not flicker.
        ApplicationFile.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneHelper.dismissProgressDialog();
            }
        }, 500);
    }

    public void showEmptyState(int title, int image, int subtitle) {
        mChatRecyclerView.setEmptyViewWithSubtext(title, image, subtitle);
    }

    /**
     * Marks this conversation as open so incoming reads are not counted as unread. A listener and
     * event registration happen on every resume and are undone in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getCurrentGroup() != null) {
                ChatScreenManager.getInstance()
                        .setActiveGroup(getCurrentGroup().getGroupId().toString());
            }
            if (getSelectedContact() != null) {
                ChatScreenManager.getInstance()
                        .setActiveContact(getSelectedContact()
                                .getUserId().toString());
            }
        } catch (Exception ignored) {
        }
        // Connection changes are shown through showConnectionStatus until onPause stops the
        // monitor.
        networkMonitor = NetworkStatusMonitor.from(getContext())
                .monitor(this::showConnectionStatus);
        EventBus.getDefault().register(this);
    }

    public boolean isChatInDbOrNull(UUID chatId) {
        return isChatInDb(chatId);
    }

    @Override
    public void loadPendingChat() {
        if (pendingChatId != null) {
            presenter.scrollToChatIfLoaded(pendingChatId);
        }
    }

    @Override
    public void notifyAdapterChanged() {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public String[] getChatBubbleColors() {
        return chatBubbleColorCodes;
    }

    @Override
    public void setBackToAllVisible(boolean isVisible) {
        if (isVisible) {
            backToAllChatsButton.setVisibility(View.VISIBLE);
            oneToOneChatBottomBar.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.GONE);
        } else {
            backToAllChatsButton.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows the placeholder; hideShimmer is what reverses it.
     */
    @Override
    public void showShimmer(boolean isShow) {
        if (isShow) {
            shimmerFrameLayoutChats.startShimmer();
            linearLayoutShimmer.setVisibility(View.VISIBLE);
            linearLayoutMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFormAnswerDeleteRequested(ModelChat chat) {
        deleteFormAnswer(chat);
    }

    /**
     * The id is a row index, as scrollToPendingChat passes it. The adapter maps it with the first
     * visible row to the scroll target. The highlight is posted so it runs after the scroll has
     * laid out the row.
     */
    @Override
    public void scrollToItem(int id, boolean triggerAnimation) {
        mChatRecyclerView.scrollToPosition(chatAdapter.getPreviousPosition(id, firstVisiblePosition));

        if (triggerAnimation) {
            mChatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.highlightChat(id);
                }
            });
        }
    }

    @Override
    public void showEmpty() {
        showErrorAndClose(R.string.no_result_found);
    }

    /**
     * A true flag clears the selection and restores the tabs for a group whose pager has more than
     * one page. A false flag hides the tabs.
     */
    public void onEventMainThread (SearchToggleEvent searchToggleEvent) {
        if (searchToggleEvent != null) {
            if (searchToggleEvent.getFlag()) {
                resetChatAdapter();
                if (hostActivity.getPagerAdapter() != null && hostActivity.getPagerAdapter().getCount() > 1) {
                    if (hostActivity.getTabLayout() != null) {
                        if (ObjectUtils.isNotNull(getCurrentGroup())) {
                            hostActivity.getTabLayout().setVisibility(View.VISIBLE);
                        } else {
                            hostActivity.getTabLayout().setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (hostActivity.getTabLayout() != null) {
                    hostActivity.getTabLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showProgress() {

    }

    /**
     * Passed to ChatAdapter when it is created.
     */
    public boolean isFilterAllowed () {
        return false;
    }

    public void onEventMainThread(GroupEvent groupEvent) {
    }

    public void setupExtraViews () {

    }

    @Override
    public void onRemoveMember(UUID userId, UUID groupId, UUID groupMemberId) {

    }

    /**
     * Non-null marks a one-to-one screen. Several send paths branch on it.
     */
    @Override
    public ModelContact getSelectedContact() {
        return presenter.contact;
    }

    @Override
    public void showVideoSourceDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(R.string.select_video_from)
                .setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Gallery videos come back under request 7466.
                        MediaFileUtils.captureVideo(getContext(), 0,0, 136314880L);
                    }
                })
                .setNegativeButton(R.string.gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyImage.pickVideo((Activity) getContext(), 7466);
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public void openImagePicker() {
        EasyImage.pickImage(getActivity(), 7467);
    }

    @Override
    public ModelGroup getSelectedGroup() {
        return presenter.getGroup();
    }

    /**
     * A TEXT or LINK chat whose first media is not external and has no local file only needs that
     * media. It is marked SENT, and a download starts unless one is done or running. Everything
     * else is queued again and saved first. A FORM chat also needs its answer and form, and gets a
     * toast and is not resent without them. Contact chats go through sendChatWithText and group
     * chats through ChatSender, both with the form flag set.
     */
    @Override
    public void resendChat(ModelChat chat) {
        if (ObjectUtils.isNotNull(chat.getMedia()) && ObjectUtils.isNotNull(chat.getMedia()
                .get(0)) && ObjectUtils.isFalse(chat.getMedia().get(0).isExternalMedia()) && (ObjectUtils.isEqual(chat.getType(),
                "TEXT") || ObjectUtils.isEqual(chat.getType(), "LINK")) && ObjectUtils.isNull(chat.getMedia().get(0).getLocalUri())) {
            chat.setStatus("SENT");
            if (ObjectUtils.isFalse(chat.getMedia().get(0).getDownloaded()) && ObjectUtils.isFalse(chat.getMedia().get(0).isDownloading())) {
                JobDownloadMedia.startMediaDownloadJob(chat, chat.getMedia().get(0));
            }
        } else {
            chat.setStatus("QUEUED");
            if (chat.getType().equals("FORM")) {
                ModelFormAnswer modelFormAnswer = dataManager.getModelFormAnswerRepository().findById(chat.getChatId());
                if (modelFormAnswer == null) {
                    ToastUtils.showLongToast(getString(R.string.no_form_available));
                    return;
                }
                ModelForm modelForm = dataManager.getModelFormRepository().getForm(modelFormAnswer.getFormId(), chat.getGroupId());
                if (modelForm == null) {
                    ToastUtils.showLongToast(getString(R.string.no_form_available));
                    return;
                }
                chat.modelFormAnswer = modelFormAnswer;
                chat.modelForm = modelForm;
            }
            dataManager.getModelChatRepository().saveChat(chat);
            if (presenter.contact != null) {
                sendChatWithText(chat, true);
            } else {
                sendChatMessage(chat, true);
            }
        }
    }

    @Override
    public void updateChatAt(int position, ModelChat modelChat, boolean isNearBottom) {
        chatAdapter.replaceChat(position, modelChat);
        updateNotificationVisibility(isNearBottom);
    }

    @Override
    public void removeChatAt(int position) {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.refreshItem(position);
            }
        });
    }

    @Override
    public void loadChatById(UUID chatId) {
        presenter.scrollToChat(chatId);
    }

    @Override
    public void notifyDataChanged() {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * At the last row both the button and the unread dot hide. Anywhere else only the button is
     * shown; the dot is left as it was.
     */
    public void updateDownFabVisibility() {
        if (isLastItem(getLastVisibleItemPosition())) {
            downFabFrameLayout.setVisibility(View.GONE);
            notificationImageView.setVisibility(View.GONE);
        } else {
            downFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public io.reactivex.subjects.PublishSubject<String> getSearchQuerySubject() {
        return searchQuerySubject;
    }

    @Override
    public int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    public void resetChatAdapter () {
        chatAdapter.clearSelection();
    }

    @Override
    public io.reactivex.Observable<Integer> observeChatPosition(UUID chatId) {
        return presenter.countUnreadMessages(chatId);
    }

    /**
     * Only media with a local path is sent. The path is made absolute and a thumbnail is created
     * from it. The file goes to the group selection screen when a group is open and no contact is
     * selected, otherwise to the contact's screen, always as image/gif. With neither a group nor a
     * contact, nothing happens.
     */
    void sendLocalMedia (MediaAnswer mediaAnswer) {
        if (mediaAnswer.getLocalUri() != null) {
            File file = new File(mediaAnswer.getLocalUri());
            mediaAnswer.setLocalUri(file.getAbsolutePath());
            mediaAnswer.setThumbnail(MediaFileUtils.createThumbnail(file.getAbsolutePath()));
            ArrayList<String> selectedMediaUris = new ArrayList<>();
            selectedMediaUris.add(mediaAnswer.getLocalUri());
            if (null == getSelectedContact() && getSelectedGroup() != null) {
                EasyImage.startImageSelectionForGroup((BaseActivity) getContext(), getCurrentGroup(),
                        selectedMediaUris, "image/gif", recipientMembers,
                        "attachment");
            } else if (getSelectedContact() != null){
                EasyImage.startImageSelectionForContact((BaseActivity) getContext(), getSelectedContact(),
                        selectedMediaUris, "image/gif", "attachment");
            }
        }
    }

    /**
     * Outside admin-only mode the list is replaced by all members of groupId, after the old list
     * object is emptied. In admin-only mode it becomes admins plus picked members without
     * duplicates, or admins alone when nothing is picked. For example, two admins plus one picked
     * member who is also an admin gives two entries. The result is then pushed into the mention
     * adapter.
     */
    private void refreshRecipientList() {
        if (!sendToAdminsOnly) {
            recipientMembers.clear();
            recipientMembers = (ArrayList) dataManager.getModelGroupMemberRepository().getMembersByGroup(groupId);
        }  else if (ObjectUtils.isNotNull(pickedMembers) && ObjectUtils.isNotNull(groupMembers)) {
            recipientMembers.clear();
            recipientMembers.addAll(groupMembers);
            recipientMembers.addAll(pickedMembers);
            ChatTextFormatter.removeDuplicates(recipientMembers);
        } else if (ObjectUtils.isNotNull(groupMembers)) {
            recipientMembers.clear();
            recipientMembers.addAll(groupMembers);
        }
        setPickedRecipients(recipientMembers);
        if (ObjectUtils.isNotNull(getRecipientMembers())) {
            ((RecipientAdapter) memberAdapter).setMembers(getRecipientMembers());
        }
    }

    /**
     * Implemented by the host activity to supply the listener that onChatsLoaded reports the
     * selected chats to.
     */
    public interface PresenterHost {
        ChatListener provideChatListener();
    }
}
