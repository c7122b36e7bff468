/*
 * Feeds a conversation's messages into a RecyclerView. Each ModelChat becomes one of many row
 * layouts, picked from its type, whether the user sent it, and whether it is archived.
 * getItemViewType maps a message to a number, onCreateViewHolder builds the holder and layout for
 * that number, and onBindViewHolder casts the holder back by the same number, so the three
 * switches must stay in step. Every holder gets the adapter itself as its ChatListAdapterInterface
 * callback, and most of those callbacks forward to the ChatPresenter. When a row is attached, the
 * adapter may start downloading its first media item over Wi-Fi or mobile data, according to user
 * settings.
 */
package com.callevik.android.ui.chat.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ChatListener;
import com.callevik.android.ui.chat.ChatPresenter;
import com.callevik.android.ui.chat.ChatStateMap;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.chat.viewholders.AboutGroupModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.AudioModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ChatContainerViewHolder;
import com.callevik.android.ui.chat.viewholders.ChatNotSyncedModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ContactModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.DeleteModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.DocumentModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.FallbackChatViewHolder;
import com.callevik.android.ui.chat.viewholders.FormModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.ImageModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.LoaderChatViewHolder;
import com.callevik.android.ui.chat.viewholders.LocationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.NotificationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.P2PModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.PollModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.VideoModelChatViewHolder;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.Logs.Logger;
import com.callevik.android.widgets.EmptyRecyclerView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Also acts as the callback object handed to every view holder, so holders reach the list,
 * selection state and presenter through the interface methods below.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatListAdapterInterface {
    /**
     * One DateHelper instance, shared with every holder through getDateHelper.
     */
    private DateHelper mediaState;
    private UUID conversationId;
    private ChatPresenter presenter;

    /**
     * Created lazily by getSelectedChats or setChatSelected and null until one of them runs;
     * clearSelection checks for that null before redrawing.
     */
    private ArrayList<ModelChat> selectedChats;
    /**
     * Backing list for every position-based method; it is cleared and refilled in place rather
     * than reassigned, so anyone holding the reference from getChatList sees the same entries.
     */
    public List<ModelChat> chats;
    /**
     * Changed by setSelectionMode and clearSelection, and read by holders through
     * isSelectionModeActive.
     */
    private boolean selectionMode = false;
    /**
     * Set only by the second constructor; the first leaves it false.
     */
    private boolean readOnly;
    boolean showSenderName;
    /**
     * One placeholder row reused by addLoader and removeLoader; addLoader checks the head of the
     * list so it does not insert a second loader on top of one already there.
     */
    private ModelChat loaderChat;

    /**
     * Queried on every row attach to see whether a Wi-Fi or mobile network is connected.
     */
    private final ConnectivityManager connectivityManager;
    private ChatStateMap chatStateMap = new ChatStateMap();
    /**
     * Passed to audio holders when they bind; only the second constructor sets it, so it stays
     * null with the first.
     */
    private PublishSubject playbackSubject;
    private ModelChat fallbackChat;

    /**
     * Keeps the caller's list object itself, not a copy, so edits made through this adapter show
     * up in the caller's list and the other way round.
     */
    public ChatAdapter(UUID conversationId, String conversationType, List<ModelChat> chats,
                       ChatPresenter presenter, boolean showSenderName) {
        this.conversationId = conversationId;
        this.showSenderName = showSenderName;
        this.presenter = presenter;
        this.chats = chats;

        // The loader row gets a fresh random id and the LOADER type, which getItemViewType maps to
        // view type 18.
        loaderChat = ModelChat.getLoaderModelChat();
        loaderChat.setChatId(UUID.randomUUID());
        loaderChat.setType("LOADER");

        fallbackChat = ModelChat.getFallbackModelChat();
        fallbackChat.setChatId(UUID.randomUUID());

        // Taken from the application object, so it does not depend on the activity that hosts the
        // list.
        connectivityManager = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        mediaState = new DateHelper();
    }

    /**
     * Starts with an empty list, to be filled by replaceChats or replaceChatsWithCallback, and is
     * the only constructor that sets readOnly and playbackSubject.
     */
    public ChatAdapter(UUID conversationId, String conversationType, ChatPresenter presenter, boolean readOnly, boolean showSenderName, PublishSubject playbackSubject) {
        this.conversationId = conversationId;
        this.readOnly = readOnly;
        this.showSenderName = showSenderName;
        this.presenter = presenter;
        this.playbackSubject = playbackSubject;
        chats = new ArrayList<>();
        loaderChat = ModelChat.getLoaderModelChat();
        loaderChat.setChatId(UUID.randomUUID());
        loaderChat.setType("LOADER");

        fallbackChat = ModelChat.getFallbackModelChat();
        fallbackChat.setChatId(UUID.randomUUID());


        mediaState = new DateHelper();
        connectivityManager = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true only when the Wi-Fi download setting is on and a Wi-Fi network is connected. A
     * missing settings object counts as the setting being off. True means startMediaDownload was
     * called, and that method can still decide not to queue a job.
     */
    private boolean tryWifiDownload(RecyclerView.ViewHolder holder) {
        if (!ObjectUtils.isNotNull(ApplicationFile.getInstance().getSettings()) || !ObjectUtils.isTrue(ApplicationFile.getInstance().getSettings().isMediaDownloadUsingWifi())) {
            return false;
        }

        // A device can report no NetworkInfo for TYPE_WIFI; the null check below then makes the
        // attempt return false.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null && networkInfo.isConnected()) {
            startMediaDownload(holder);
            return true;
        }

        return false;
    }

    /**
     * Same steps as tryWifiDownload, but gated on the mobile-data setting and a connected
     * TYPE_MOBILE network; onViewAttachedToWindow calls it only after the Wi-Fi attempt returned
     * false.
     */
    private boolean tryMobileDownload(RecyclerView.ViewHolder holder) {
        if (!ObjectUtils.isNotNull(ApplicationFile.getInstance().getSettings()) || !ObjectUtils.isTrue(ApplicationFile.getInstance().getSettings().isMediaDownloadUsingMobileData())) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo != null && networkInfo.isConnected()) {
            startMediaDownload(holder);
            return true;
        }

        return false;
    }

    /**
     * Guards the index-based methods here. A position is valid only if it lies in 0..size-1 and
     * the entry there is not null; for a list of 3 entries, -1 and 3 fail, while 0 to 2 pass
     * unless that slot holds null.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < chats.size() && chats.get(position) != null;
    }

    /**
     * Looks up the message by the holder's current adapter position and considers only its first
     * media item.
     */
    private void startMediaDownload(RecyclerView.ViewHolder holder) {
        ModelChat modelChat = chats.get(holder.getAdapterPosition());
        // Every condition must hold: the holder is an image, video, audio or document row; the
        // first media item is present and not external; the message is not TEXT or LINK, not
        // SUBMISSION_FAILED and not archived; and the item is uploaded but not already downloaded,
        // downloading, uploading or queued. The downloaded, downloading and queued checks stop a
        // row that attaches again from queuing an item whose flags already show it in progress or
        // done.
        if ((holder instanceof ImageModelChatViewHolder
                || holder instanceof VideoModelChatViewHolder
                || holder instanceof AudioModelChatViewHolder
                || holder instanceof DocumentModelChatViewHolder)
                && ObjectUtils.isNotEmpty(modelChat.getMedia())
                && ObjectUtils.isNotNull(modelChat.getMedia())
                && ObjectUtils.isNotNull(modelChat.getMedia().get(0))
                && ObjectUtils.isFalse(modelChat.getMedia().get(0).isExternalMedia())
                && !(ObjectUtils.isEqual(modelChat.getType(), "TEXT")
                || ObjectUtils.isEqual(modelChat.getType(), "LINK"))
                && !ObjectUtils.isTrue(modelChat.getStatus().equals("SUBMISSION_FAILED"))
                && !ObjectUtils.isTrue(modelChat.getMedia().get(0).getDownloaded())
                && !ObjectUtils.isTrue(modelChat.getMedia().get(0).isDownloading())
                && !ObjectUtils.isTrue(modelChat.getMedia().get(0).isUploading())
                && ObjectUtils.isTrue(modelChat.getMedia().get(0).getUploaded())
                && !ObjectUtils.isTrue(modelChat.getMedia().get(0).getQueued())
                && !modelChat.isArchived()
        ) {
            // Hands the message and its first media item to the background download job.
            JobDownloadMedia.startMediaDownloadJob(modelChat, modelChat.getMedia().get(0));
        }
    }

    @Override
    public ModelContact getCurrentUser() {
        return presenter.getSelectedContact();
    }

    @Override
    public ModelGroup getGroup() {
        return presenter.getSelectedGroup();
    }

    /**
     * Copies the given entries into the existing list and redraws every row. The argument must be
     * a different list object from chats, since clearing first would otherwise empty it before the
     * copy.
     */
    public void replaceChats(List<ModelChat> chats) {
        this.chats.clear();
        this.chats.addAll(chats);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new entries before dispatching, so RecyclerView already reads the new content
     * when it rebinds after the diff's insert, remove and change events. The DiffResult must have
     * been computed from the old entries to these new ones, or the reported positions will not
     * match.
     */
    public void replaceChatsWithCallback(List<ModelChat> chats, DiffUtil.DiffResult callback) {
        this.chats.clear();
        this.chats.addAll(chats);
        callback.dispatchUpdatesTo(this);
    }

    /**
     * Ignores invalid indexes; otherwise it removes the entry and animates only that row out,
     * shifting later positions down by one.
     */
    public void removeChatAt(int index) {
        if (isValidPosition(index)) {
            chats.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void retrySendingChat(ModelChat modelChat) {
        presenter.resendChat(modelChat);
    }

    /**
     * Rebinds one row without changing the list, for example after a message's fields were edited
     * in place; invalid indexes are ignored.
     */
    public void refreshItem(int index) {
        if (isValidPosition(index))
            notifyItemChanged(index);
    }

    @Override
    public HashMap<String, String> getNameMap() {
        return chatStateMap.getMimeTypes();
    }

    /**
     * Puts a different message object at an existing valid index and rebinds that row; an
     * out-of-range index is ignored, not appended.
     */
    public void replaceChat(int index, ModelChat modelChat) {
        if (isValidPosition(index)) {
            chats.set(index, modelChat);
            notifyItemChanged(index);
        }
    }

    @Override
    public io.reactivex.subjects.PublishSubject<String> getTextSubject() {
        return presenter.getSearchQuerySubject();
    }

    @Override
    public Observable<Integer> getUnreadCount(UUID uuid) {
        return presenter.observeChatPosition(uuid);
    }

    /**
     * Creates the list on first use so holders never get null, and returns the list itself, so
     * additions made by callers count as selections.
     */
    @Override
    public ArrayList<ModelChat> getSelectedChats() {
        if (selectedChats == null)
            selectedChats = new ArrayList<>();

        return selectedChats;
    }

    @Override
    public DateHelper getDateHelper() {
        return mediaState;
    }

    @Override
    public void openReply(ModelChat modelChat) {
        presenter.replyToChat(modelChat);
    }

    @Override
    public List<ModelChat> getChatList() {
        return this.chats;
    }

    @Override
    public void moveChat(UUID chatId, UUID fromId, UUID toId) {
        presenter.onRemoveMember(chatId, fromId, toId);
    }

    /**
     * Leaves selection mode and empties the selected list. The redraw happens only if the list was
     * ever created, so when nothing was ever selected the flag changes without a rebind.
     */
    public void clearSelection() {
        this.selectionMode = false;
        if (selectedChats != null) {
            selectedChats.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every row so each holder can show the new mode; unlike clearSelection, it leaves the
     * selected list as it is.
     */
    @Override
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectionModeActive() {
        return selectionMode;
    }

    @Override
    public boolean isSelectionAllowed() {
        return readOnly;
    }

    /**
     * The list of a case's submissions (its host allows filters) is the one where a form is picked.
     */
    @Override
    public boolean isFormPickerMode() {
        return readOnly;
    }

    /**
     * Steps one row back only when the cursor is past myPosition and the row before it is valid.
     * For example, myPosition 5 with cursor 8 gives 4 if entry 4 is non-null, and myPosition 0
     * with cursor 3 gives 0 because -1 is not valid. A cursor at or before myPosition returns
     * myPosition unchanged.
     */
    public int getPreviousPosition(int myPosition, int cursor) {
        if (cursor > myPosition) {
            int previousPosition = myPosition - 1;
            if (isValidPosition(previousPosition)) {
                return previousPosition;
            }
        }
        return myPosition;
    }

    @Override
    public void removeChatById(UUID uuid) {
        presenter.loadChatById(uuid);
    }

    @Override
    public ChatListener getChatListener() {
        return presenter.getChatListener();
    }

    /**
     * Sets the highlight flag on the message object itself, then rebinds that row so the holder
     * can draw it. The flag stays set on the object until something clears it.
     */
    public void highlightChat(int position) {
        if (isValidPosition(position)) {
            ModelChat chat = chats.get(position);
            chat.setHighlight(true);
            chats.set(position, chat);
            notifyItemChanged(position);
        }
    }

    /**
     * Returns null for an out-of-range index or a null entry instead of throwing, so holders must
     * check the result.
     */
    @Override
    public ModelChat getChatAt(int index) {
        if (isValidPosition(index)) {
            return chats.get(index);
        } else {
            return null;
        }
    }

    @Override
    public String[] getChatBubbleColorCodes() {
        return presenter.getChatBubbleColors();
    }

    @Override
    public void addChat(ModelChat modelChat) {
        presenter.onFormAnswerDeleteRequested(modelChat);
    }

    @Override
    public UUID getSelfUserId() {
        return this.conversationId;
    }

    /**
     * Adds or removes one message without redrawing. Selecting the same message twice stores it
     * twice, and deselecting removes only the first entry equal to it.
     */
    @Override
    public void setChatSelected(ModelChat modelChat, boolean selected) {
        if (selectedChats == null)
            selectedChats = new ArrayList<>();

        if (selected) {
            selectedChats.add(modelChat);
        } else {
            selectedChats.remove(modelChat);
        }
    }

    /**
     * The holder's own view type picks the cast, so each branch must name the class that
     * onCreateViewHolder built for that number. Sent and received numbers share a holder class and
     * differ only in layout. clearView runs before bindView in every branch.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            switch (holder.getItemViewType()) {
                case 18:
                    ((LoaderChatViewHolder) holder).clearView();
                    ((LoaderChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 0:
                    ((AboutGroupModelChatViewHolder) holder).clearView();
                    ((AboutGroupModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 1:
                    ((FormModelChatViewHolder) holder).clearView();
                    ((FormModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 2:
                    ((FormModelChatViewHolder) holder).clearView();
                    ((FormModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 3:
                    ((ImageModelChatViewHolder) holder).clearView();
                    ((ImageModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 4:
                    ((ImageModelChatViewHolder) holder).clearView();
                    ((ImageModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                // Audio holders are the only ones that also get playbackSubject, which is null
                // when the first constructor built this adapter.
                case 5:
                    ((AudioModelChatViewHolder) holder).clearView();
                    ((AudioModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName, playbackSubject);
                    break;
                case 6:
                    ((AudioModelChatViewHolder) holder).clearView();
                    ((AudioModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName, playbackSubject);
                    break;
                case 7:
                    ((NotificationModelChatViewHolder) holder).clearView();
                    ((NotificationModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 8:
                    ((P2PModelChatViewHolder) holder).clearView();
                    ((P2PModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 9:
                    ((P2PModelChatViewHolder) holder).clearView();
                    ((P2PModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 10:
                    ((ChatContainerViewHolder) holder).clearView();
                    ((ChatContainerViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 11:
                    ((ChatContainerViewHolder) holder).clearView();
                    ((ChatContainerViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 12:
                    ((VideoModelChatViewHolder) holder).clearView();
                    ((VideoModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 13:
                    ((VideoModelChatViewHolder) holder).clearView();
                    ((VideoModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 14:
                    ((LocationModelChatViewHolder) holder).clearView();
                    ((LocationModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 15:
                    ((LocationModelChatViewHolder) holder).clearView();
                    ((LocationModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 16:
                    ((ContactModelChatViewHolder) holder).clearView();
                    ((ContactModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 17:
                    ((ContactModelChatViewHolder) holder).clearView();
                    ((ContactModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 19:
                    ((PollModelChatViewHolder) holder).clearView();
                    ((PollModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 20:
                    ((PollModelChatViewHolder) holder).clearView();
                    ((PollModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 22:
                    ((DocumentModelChatViewHolder) holder).clearView();
                    ((DocumentModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 23:
                    ((DocumentModelChatViewHolder) holder).clearView();
                    ((DocumentModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 25:
                    ((ChatNotSyncedModelChatViewHolder) holder).clearView();
                    ((ChatNotSyncedModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 24:
                    ((ChatNotSyncedModelChatViewHolder) holder).clearView();
                    ((ChatNotSyncedModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 27:
                    ((DeleteModelChatViewHolder) holder).clearView();
                    ((DeleteModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                case 26:
                    ((DeleteModelChatViewHolder) holder).clearView();
                    ((DeleteModelChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
                // Covers view type 21 and any number without its own branch, matching the default
                // in onCreateViewHolder.
                default:
                    ((FallbackChatViewHolder) holder).clearView();
                    ((FallbackChatViewHolder) holder).bindView(chats.get(position), position, showSenderName);
                    break;
            }
        } catch (Exception e) {
            // An exception from a cast or a bind is printed and swallowed, so one bad row does not
            // stop the list from drawing; that row keeps whatever its views held when the call
            // failed.
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout for the view type without attaching it, because RecyclerView attaches
     * the row itself. Most holders get the presenter's host context and this adapter as their
     * callback.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new AboutGroupModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_about_group, parent, false), presenter.getHostContext(), this);

            case 1:
                return new FormModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_form_sent, parent, false), presenter.getHostContext(), this);

            case 2:
                return new FormModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_form_received, parent, false), presenter.getHostContext(), this);

            case 3:
                return new ImageModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_image_sent, parent, false), presenter.getHostContext(), this);

            case 4:
                return new ImageModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_image_received, parent, false), presenter.getHostContext(), this);

            case 5:
                return new AudioModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_audio_sent, parent, false), presenter.getHostContext(), this);

            case 6:
                return new AudioModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_audio_received, parent, false), presenter.getHostContext(), this);

            case 7:
                return new NotificationModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_notification, parent, false), presenter.getHostContext(), this);

            case 8:
                return new P2PModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_p2p_sent, parent, false), presenter.getHostContext(), this);

            case 9:
                return new P2PModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_p2p_received, parent, false), presenter.getHostContext(), this);

            // Both payment view types use the same container layout.
            case 10:
                return new ChatContainerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_container, parent, false), presenter.getHostContext(), this);

            case 11:
                return new ChatContainerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_container, parent, false), presenter.getHostContext(), this);

            case 12:
                return new VideoModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_video_sent, parent, false), presenter.getHostContext(), this);

            case 13:
                return new VideoModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_video_received, parent, false), presenter.getHostContext(), this);

            case 14:
                return new LocationModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_location_sent, parent, false), presenter.getHostContext(), this);

            case 15:
                return new LocationModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_location_received, parent, false), presenter.getHostContext(), this);

            case 16:
                return new ContactModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_contact_sent, parent, false), presenter.getHostContext(), this);

            case 17:
                return new ContactModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_contact_received, parent, false), presenter.getHostContext(), this);

            // The loader holder takes only its view, with no context and no adapter callback.
            case 18:
                return new LoaderChatViewHolder<>(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_loader, parent, false));

            // Poll, not-synced and delete holders get the parent view's context instead of the
            // presenter's host context.
            case 19:
                return new PollModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_poll_sent, parent, false), parent.getContext(), this);

            case 20:
                return new PollModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_poll_received, parent, false), parent.getContext(), this);

            case 22:
                return new DocumentModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_doc_sent, parent, false), presenter.getHostContext(), this);

            case 23:
                return new DocumentModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_doc_received, parent, false), presenter.getHostContext(), this);

            case 24:
                return new ChatNotSyncedModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_not_synced_chat_sent_container, parent, false), parent.getContext(), this);

            case 25:
                return new ChatNotSyncedModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_not_synced_chat_received_container, parent, false), parent.getContext(), this);

            case 26:
                return new DeleteModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_delete_sent, parent, false), parent.getContext(), this);

            case 27:
                return new DeleteModelChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_delete_received, parent, false), parent.getContext(), this);

            // Reached for 21 and for any number not listed, so an unknown message type still gets
            // a row instead of failing.
            default:
                return new FallbackChatViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_chat_fallback, parent, false), presenter.getHostContext(), this);
        }
    }

    // View types come in sent/received pairs per chat type; 21 is the fallback type.
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries fall back to 21, so the default holder is used.
        if (!isValidPosition(position)) {
            return 21;
        }

        String chatType = chats.get(position).getType();
        boolean outgoing = chats.get(position).fromSelf();

        // Checked before the type, so an archived message of any type, such as an incoming IMAGE,
        // gets 27 instead of 4.
        if (chats.get(position).isArchived()) {
            return (outgoing) ? 26 : 27;
        }

        // Types are compared ignoring case, and a null type matches none of them and ends at 21.
        // ABOUT_GROUP, NOTIFICATION and LOADER get one number whatever the direction.
        if ("ABOUT_GROUP".equalsIgnoreCase(chatType)) {
            return 0;
        }

        if ("FORM".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 1 : 2;
        }

        if ("IMAGE".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 3 : 4;
        }

        if ("AUDIO".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 5 : 6;
        }

        if ("NOTIFICATION".equalsIgnoreCase(chatType)) {
            return 7;
        }

        // TEXT and LINK messages share the 8/9 pair and the same holder class.
        if ("TEXT".equalsIgnoreCase(chatType) || "LINK".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 8 : 9;
        }

        if ("PAYMENT".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 10 : 11;
        }

        if ("VIDEO".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 12 : 13;
        }

        if ("LOCATION".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 14 : 15;
        }

        if ("CONTACT".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 16 : 17;
        }

        if ("LOADER".equalsIgnoreCase(chatType)) {
            return 18;
        }

        if ("FILE".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 22 : 23;
        }

        if ("POLL".equalsIgnoreCase(chatType)) {
            return (outgoing) ? 19 : 20;
        }

        if ("NOT_SYNCED_CHAT".equalsIgnoreCase(chatType)) {
            return outgoing ? 24 : 25;
        }

        return 21;
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return presenter.getChatRecyclerView();
    }

    /**
     * Reports 0 for an empty list, otherwise the number of entries, including the loader row while
     * addLoader has it inserted.
     */
    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(chats) ? 0 : chats.size();
    }

    /**
     * Derives an id from the entry's hash, parsed as a UUID, plus the position, masked so the sign
     * bit is cleared and the id is never negative. For example, position 2 with most-significant
     * bits of -5 sums to -3, which becomes 9223372036854775805 after masking.
     */
    @Override
    public long getItemId(int position) {
        if (ObjectUtils.isNotNull(chats.get(position))) {
            try {
                return ((long) position + UUID.fromString(chats.get(position).getHash()).getMostSignificantBits()) & 0x7FFFFFFFFFFFFFFFL;
            } catch (Exception e) {
                // A null or malformed hash makes UUID.fromString throw; the error is printed and
                // the plain position is returned instead.
                e.printStackTrace();
            }
        }
        return position;
    }

    /**
     * Audio holders are cleared as soon as they are recycled; every other holder type is cleared
     * only when it is next bound.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof AudioModelChatViewHolder)
            ((AudioModelChatViewHolder) holder).clearView();
    }

    /**
     * Synchronized with removeLoader so the two do not change the head of the list at the same
     * time. The loader is inserted at index 0 only when the current first entry is not already a
     * loader-type chat.
     */
    public synchronized void addLoader() {
        // The same loaderChat object is inserted each time, so removeLoader can find it later with
        // remove(Object).
        if (!(isValidPosition(0) && ObjectUtils.isTrue("LOADER".equalsIgnoreCase(chats.get(0).getType())))) {
            chats.add(0, loaderChat);
            notifyItemInserted(0);
        }
    }

    /**
     * Removes only when the head entry is a loader-type chat. The entry is removed by looking up
     * loaderChat in the list, and the notification reports index 0, where addLoader puts it.
     */
    public synchronized void removeLoader() {
        if (isValidPosition(0) && "LOADER".equalsIgnoreCase(chats.get(0).getType())) {
            chats.remove(loaderChat);
            notifyItemRemoved(0);
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return presenter.getDisposables();
    }

    /**
     * Returns the same list object as getChatList.
     */
    public List<ModelChat> getChatList2() {
        return this.chats;
    }

    /**
     * Runs each time a row comes on screen, including re-attaches after scrolling, so the download
     * checks repeat for the same message; the flag checks in startMediaDownload decide whether
     * anything new is queued.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Wi-Fi download is tried first, mobile data only as a fallback.
        boolean download = this.tryWifiDownload(holder);

        // The mobile attempt runs only when the Wi-Fi attempt returned false, and the log records
        // which path ran and what it returned.
        if (!ObjectUtils.isTrue(download)) {
            Logger.log("downloadingFromMobile", String.valueOf(tryMobileDownload(holder)));
        } else {
            Logger.log("downloadingFromWifi", String.valueOf(download));
        }
    }

    @Override
    public void showUserProfile(UUID userId) {
        presenter.openUserProfile(userId);
    }

    @Override
    public ModelGroupMember getCurrentMember() {
        return presenter.getCurrentUserMember();
    }

    @Override
    public RepositoryHolder getDatabaseManager() {
        return presenter.getDataManager();
    }

}
