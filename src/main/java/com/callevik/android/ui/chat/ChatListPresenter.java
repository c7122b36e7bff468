/*
 * Drives an Android chat screen for either one group or one contact. It holds the loaded chats in
 * memory, pages older ones in from the local database, and fetches more from the server when the
 * local pages run short, handing each change to the view as a DiffUtil result. setupChat picks the
 * mode and loads the group or contact first. refreshChats and loadMoreChats then feed each other
 * through the shared paging state: lastTimestamp, loading, hasNoMore and reachedEnd. Inserts,
 * edits, deletions, loads and scroll lookups run as RxJava chains subscribed on a single-thread
 * executor, with view updates on the UI scheduler. Search combines a Lucene lookup of form answers
 * with a repository query, caches results per query text and steps through them, while small
 * consumer and runnable classes carry results back to the view.
 */
package com.callevik.android.ui.chat;

import androidx.recyclerview.widget.DiffUtil;

import com.birbit.android.jobqueue.Params;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.forwardMessage.ContactSearchResult;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.diff.ChatDiffCallback;
import com.callevik.android.ui.chat.bus.ChatEventBus;
import com.callevik.android.ui.chat.bus.filter.ChatListRefreshEvent;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.utils.LuceneSearchUtil;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.date.DateFormatUtils;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Call;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ChatListPresenter<V extends ChatView> extends BasePresenter<V> {
    /**
     * Set when the last local page came back short (see loadChatsWithDiff) or the last server
     * fetch returned nothing. While true, non-refresh loads are refused by isBusy, and a finished
     * refresh goes on to loadMoreChats.
     */
    private boolean hasNoMore = false;
    /**
     * In-memory chats shown by the view, kept in ascending order of local timestamp with null
     * timestamps first, so index 0 holds the oldest row and new pages are prepended.
     * CopyOnWriteArrayList lets the view read it while the executor thread changes it; whole-list
     * swaps are done under its monitor.
     */
    final List<ModelChat> chats = new CopyOnWriteArrayList<>();

    AnalyticsTracker analyticsTracker;
    public ChatApi chatApi;
    /**
     * Must be set before setupChat, which reads the logged-in user's id from it to find the
     * current group member.
     */
    public UserSession userSession;
    /**
     * Forms visible in the group, filled by setupChat in group mode only.
     */
    public List<ModelForm> forms;
    /**
     * Chosen by setupChat; decides whether loads, unseen marking and broadcast handling take the
     * group path or the contact path.
     */
    public boolean isGroupMode = false;
    /**
     * Set by setSearchMode. While true, loadChatsForCurrentMode reads the window starting at
     * searchStartId, and refreshChats does not go on to a server fetch.
     */
    private boolean isSearching = false;
    /**
     * True from the start of refreshChats or loadMoreChats until its subscriber finishes or fails;
     * isBusy refuses non-refresh loads meanwhile.
     */
    private boolean loading = false;
    public ModelContact contact;
    public ModelGroup group;
    public ModelGroupMember groupMember;
    /** The form whose answers a list opened from a case shows (set by ChatListFragment). */
    public UUID formId;

    public void setFormId(UUID formId) {
        this.formId = formId;
    }


    /**
     * Paging cursor: local loads ask for chats before this time, and contact server fetches send
     * it too. It starts at the current time, follows the oldest loaded chat as pages are prepended
     * or the list is re-sorted, and resetPaging sets it back to now.
     */
    public long lastTimestamp = System.currentTimeMillis();
    /**
     * Set once a server response held fewer than 10 chats; loadMoreChats then stops fetching until
     * resetPaging clears it.
     */
    private boolean reachedEnd = false;
    /**
     * First chat of a search window; loadChatsForCurrentMode passes it to groupChatsFrom while
     * isSearching is set.
     */
    private UUID searchStartId = null;
    /**
     * Search results keyed by exact query text and kept until clearSearchCache. A hit lets
     * searchChats skip the database and just step through the stored list.
     */
    private LinkedHashMap<String, List<ModelChat>> searchCache = new LinkedHashMap<>();
    /**
     * Index into the cached results of the current query, with -1 meaning none chosen yet.
     * SearchResultRunnable resets it after each fresh search, and each scrollToSearchResult call
     * moves it one step.
     */
    int searchIndex = -1;
    /**
     * Feeds link text to the debounced preview lookup built on the first searchLinkPreview call.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();
    /**
     * Subscription to that lookup, rebuilt only when absent or disposed, so repeated calls share
     * one pipeline.
     */
    private io.reactivex.disposables.Disposable linkPreviewDisposable;
    /**
     * The group's unread count, set by setupChat. getPageSize uses it once to enlarge a
     * scrollToBottom page, then zeroes it.
     */
    public int unreadCount = 0;
    /**
     * A single thread, so the Rx chains subscribed on it read and reorder chats one after another
     * instead of interleaving their changes.
     */
    public Executor executor = Executors.newFixedThreadPool(1);

    /**
     * What a background list change tells the UI step. needsRefresh means the chat was not in the
     * list and must go through addOrUpdateChat. updateList means its index moved, so the whole
     * diff must be applied. position is its index after sorting, or the failed lookup result when
     * it was not found.
     */
    static class UpdateResult {
        boolean needsRefresh;
        boolean updateList;
        DiffUtil.DiffResult diffResult;
        int position;

        public UpdateResult(boolean needsRefresh, boolean updateList, DiffUtil.DiffResult diffResult, int position) {
            this.needsRefresh = needsRefresh;
            this.updateList = updateList;
            this.diffResult = diffResult;
            this.position = position;
        }
    }

    public ChatListPresenter(BaseView baseView, SchedulerProvider scheduler, io.reactivex.disposables.CompositeDisposable disposables) {
        super(baseView, scheduler, disposables);
    }

    /**
     * Inserts a chat, or replaces the row with the same id or hash, then re-sorts the list and
     * sends the view a diff plus the chat's new index. Chats with a null id are ignored. The work
     * runs on the executor and the result is applied on the UI thread, where scrollToBottom is
     * passed through to applyDiff.
     */
    public void addOrUpdateChat(final ModelChat newChat, final boolean scrollToBottom) {
        if (newChat != null && newChat.getChatId() != null) {
            getCompositeDisposable().add(Observable.just(newChat).flatMap(new Function<ModelChat, ObservableSource<UpdateResult>>() {
                @Override
                public ObservableSource<UpdateResult> apply(ModelChat updatedChat) {
                    // indexOfChat matches either the chat id or a non-blank hash, so a row can be
                    // found by its hash even when the ids differ.
                    int existingIndex = ChatListPresenter.this.indexOfChat(ChatListPresenter.this.chats, updatedChat);
                    if (existingIndex == -1) {
                        ChatListPresenter.this.chats.add(newChat);
                    } else {
                        ChatListPresenter.this.chats.set(existingIndex, newChat);
                    }
                    // Sorting happens on a fixed-size copy backed by a plain array, so the shared
                    // list is touched only once, by the swap below.
                    List<ModelChat> sortedList = Arrays.asList(ChatListPresenter.this.chats.toArray(new ModelChat[ChatListPresenter.this.chats.size()]));
                    Collections.sort(sortedList, new Comparator<ModelChat>() {
                        @Override
                        public int compare(ModelChat first, ModelChat second) {
                            if (first.getLocalTimestamp() == null && second.getLocalTimestamp() == null) {
                                return 0;
                            }
                            if (first.getLocalTimestamp() != null && second.getLocalTimestamp() == null) {
                                return 1;
                            }
                            if (first.getLocalTimestamp() != null || second.getLocalTimestamp() == null) {
                                return first.getLocalTimestamp().compareTo(second.getLocalTimestamp());
                            }
                            return -1;
                        }
                    });
                    // under the list's lock, which the view takes to copy it: a copy never falls between the two
                    synchronized (ChatListPresenter.this.chats) {
                        ChatListPresenter.this.chats.clear();
                        ChatListPresenter.this.chats.addAll(sortedList);
                    }
                    // Index 0 is the oldest row after sorting, and the list cannot be empty here
                    // because a chat was just added. Its timestamp becomes the paging cursor; if
                    // that timestamp is null, the cursor stays as it was.
                    ChatListPresenter.this.lastTimestamp = ObjectUtils.isNotNull(ChatListPresenter.this.chats.get(0).getLocalTimestamp()) ? ChatListPresenter.this.chats.get(0).getLocalTimestamp().longValue() : ChatListPresenter.this.lastTimestamp;
                    // Diff is computed off the UI thread against the view's current rows; the view
                    // diffs its rows again when it applies the list, as they may change meanwhile.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffCallback(ChatListPresenter.this.getMvpView().getChats(), ChatListPresenter.this.chats));
                    // The position is looked up again after sorting, since the chat may have
                    // moved.
                    return Observable.just(new UpdateResult(false, true, diffResult, ChatListPresenter.this.indexOfChat(ChatListPresenter.this.chats, newChat)));
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<UpdateResult>() {
                @Override
                public void accept(final UpdateResult result) {
                    getMvpView().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Flags a row that lies past the last visible item and within the last
                            // five rows, and the view gets this as applyDiff's last argument. With
                            // 50 chats and item 44 last visible, position 47 qualifies (47 > 44
                            // and 52 > 50), while 45 does not (50 is not above 50).
                            boolean isLastVisiblePosition = ObjectUtils.isNotNull(getMvpView()) && result.position > getMvpView().getLastVisibleItemPosition() && result.position + 5 > chats.size();
                            if (ObjectUtils.isNotNull(getMvpView())) {
                                getMvpView().applyDiff(chats, scrollToBottom, result.diffResult, isLastVisiblePosition);
                            }
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    error.printStackTrace();
                }
            }));
        }
    }

    /**
     * Refreshes (scrollToBottom true) are never refused; any other load is refused while loading
     * or hasNoMore is set.
     */
    private boolean isBusy(boolean isRefresh) {
        return ObjectUtils.isFalse(isRefresh) && (this.loading || this.hasNoMore);
    }

    /**
     * True only for a non-null id found in a non-empty list, searching from the newest end.
     */
    private boolean isChatLoaded(UUID chatId) {
        return ObjectUtils.isNotNull(chatId) && ObjectUtils.hasItems(this.chats) && indexOfChatId(this.chats, chatId, false) > -1;
    }

    /**
     * Starts paging over from now, with an empty list and both loading and reachedEnd cleared.
     * hasNoMore is not touched; the refreshChats(true) that setSearchMode runs next is not blocked
     * by it, because isBusy ignores both flags for refreshes.
     */
    private void resetPaging() {
        this.lastTimestamp = System.currentTimeMillis();
        this.chats.clear();
        this.reachedEnd = false;
        this.loading = false;
    }

    /**
     * Replaces an existing chat in place, keeps its row from moving to an earlier time, re-sorts,
     * and reports whether its index changed. A chat not in the list comes back with needsRefresh
     * set, and ChatUpdateRunnable then inserts it through addOrUpdateChat. Chats with a null id
     * are ignored.
     */
    public void updateChatInList(ModelChat updatedMessage, boolean scrollToBottom) {
        if (updatedMessage != null && updatedMessage.getChatId() != null) {
            getCompositeDisposable().add(Observable.just(updatedMessage).flatMap(new Function<ModelChat, ObservableSource<UpdateResult>>() {
                @Override
                public ObservableSource<UpdateResult> apply(ModelChat chat) {
                    int originalIndex = ChatListPresenter.this.indexOfChat(ChatListPresenter.this.chats, chat);
                    // Not in the list: no sort or diff is done here, and the UI step redirects to
                    // addOrUpdateChat.
                    if (originalIndex < 0 || originalIndex >= ChatListPresenter.this.chats.size()) {
                        return Observable.just(new UpdateResult(true, false, null, originalIndex));
                    }
                    ModelChat existingChat = ChatListPresenter.this.chats.get(originalIndex);
                    if (ObjectUtils.isNotNull(existingChat)) {
                        // The stored row's time wins when the update has none or an older one.
                        // Existing 2000 with update 1500 keeps 2000; existing 2000 with update
                        // 2500 keeps 2500. This changes the passed chat object itself, which
                        // ChatUpdateConsumer later hands to updateChatAt.
                        if (ObjectUtils.isNull(chat.getLocalTimestamp())) {
                            if (ObjectUtils.isNotNull(existingChat.getLocalTimestamp())) {
                                chat.setLocalTimestamp(existingChat.getLocalTimestamp());
                            }
                        } else if (ObjectUtils.isNotNull(existingChat.getLocalTimestamp()) && existingChat.getLocalTimestamp().longValue() > chat.getLocalTimestamp().longValue()) {
                            chat.setLocalTimestamp(existingChat.getLocalTimestamp());
                        }
                    }
                    ChatListPresenter.this.chats.set(originalIndex, chat);
                    List<ModelChat> sortedList = Arrays.asList(ChatListPresenter.this.chats.toArray(new ModelChat[ChatListPresenter.this.chats.size()]));
                    Collections.sort(sortedList, new Comparator<ModelChat>() {
                        @Override
                        public int compare(ModelChat first, ModelChat second) {
                            if (first.getLocalTimestamp() == null && second.getLocalTimestamp() == null) {
                                return 0;
                            }
                            if (first.getLocalTimestamp() != null && second.getLocalTimestamp() == null) {
                                return 1;
                            }
                            if (first.getLocalTimestamp() != null || second.getLocalTimestamp() == null) {
                                return first.getLocalTimestamp().compareTo(second.getLocalTimestamp());
                            }
                            return -1;
                        }
                    });
                    // under the list's lock, which the view takes to copy it: a copy never falls between the two
                    synchronized (ChatListPresenter.this.chats) {
                        ChatListPresenter.this.chats.clear();
                        ChatListPresenter.this.chats.addAll(sortedList);
                    }
                    ChatListPresenter.this.lastTimestamp = ObjectUtils.isNotNull(ChatListPresenter.this.chats.get(0).getLocalTimestamp()) ? ChatListPresenter.this.chats.get(0).getLocalTimestamp().longValue() : ChatListPresenter.this.lastTimestamp;
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffCallback(ChatListPresenter.this.getMvpView().getChats(), ChatListPresenter.this.chats));
                    int newIndex = ChatListPresenter.this.indexOfChat(ChatListPresenter.this.chats, chat);
                    // updateList is true only when sorting moved the chat, so an in-place edit
                    // skips the full diff and just rebinds the row.
                    return Observable.just(new UpdateResult(false, newIndex != originalIndex, diffResult, newIndex));
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new ChatUpdateConsumer(ChatListPresenter.this, updatedMessage, scrollToBottom), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    error.printStackTrace();
                }
            }));
        }
    }

    /**
     * Sets the paging cursor from one chat: a chat in the sent state uses its server time when it
     * has one, and every other case uses its local time.
     */
    private void setLatestTimestamp(ModelChat chat) {
        if (ModelChat.isInSentState(chat)) {
            if (ObjectUtils.isNotNull(chat.getServerTimestamp())) {
                this.lastTimestamp = chat.getServerTimestamp().longValue();
            } else {
                this.lastTimestamp = chat.getLocalTimestamp().longValue();
            }
        } else {
            this.lastTimestamp = chat.getLocalTimestamp().longValue();
        }
    }

    /**
     * Server time when present, otherwise local time; buildSyncRequest uses it for its fallback
     * cursor.
     */
    private Long getChatTimestamp(ModelChat chat) {
        return chat.getServerTimestamp() != null ? chat.getServerTimestamp() : chat.getLocalTimestamp();
    }

    /**
     * Queues a SEEN status job at priority 5 on the background job manager for chats from other
     * users; the user's own chats are skipped.
     */
    public void markChatSeen(ModelChat chat) {
        if (!chat.fromSelf()) {
            ApplicationFile.getInstance().getJobManager().addJobInBackground(new ChatStatusJob(new Params(5), chat.getChatId(), chat.getGroupId(), "SEEN"));
        }
    }

    /**
     * Loads one page of local chats for the current mode, prepends those not yet shown, and
     * returns a diff against the view's rows. With scrollToBottom, the page sized by
     * getPageSize(true) is prepended whole. Otherwise chats already in the list (matched by id)
     * are dropped first, so overlapping pages add no duplicates. Both paths set hasNoMore, which
     * decides whether refreshChats goes on to loadMoreChats.
     */
    private Observable<DiffUtil.DiffResult> loadChatsWithDiff(boolean scrollToBottom) {
        if (scrollToBottom) {
            return loadChatsForCurrentMode(getPageSize(true)).flatMap(new Function<List<ModelChat>, ObservableSource<DiffUtil.DiffResult>>() {
                @Override
                public ObservableSource<DiffUtil.DiffResult> apply(List<ModelChat> pagedChats) {
                    // getPageSize(true) is called a second time here; if the first call used up a
                    // large unread count, this one returns the default. With unreadCount 250, the
                    // page asks for 250 rows but is compared against 100, so 120 rows leave
                    // hasNoMore false.
                    hasNoMore = pagedChats.size() < getPageSize(true);
                    if (ObjectUtils.hasItems(pagedChats)) {
                        // The page is reversed before being put at index 0, and its first element
                        // after reversing sets the paging cursor for the next page.
                        Collections.reverse(pagedChats);
                        ModelChat firstChat = pagedChats.get(0);
                        setLatestTimestamp(firstChat);
                        ChatListPresenter.this.chats.addAll(0, pagedChats);
                    }
                    return Observable.just(DiffUtil.calculateDiff(new ChatDiffCallback(getMvpView().getChats(), ChatListPresenter.this.chats)));
                }
            });
        }
        return loadChatsForCurrentMode(getPageSize(false)).flatMap(new Function<List<ModelChat>, ObservableSource<DiffUtil.DiffResult>>() {
            @Override
            public ObservableSource<DiffUtil.DiffResult> apply(List<ModelChat> pagedChats) {
                // Without scrollToBottom, only an empty page counts as the end.
                hasNoMore = pagedChats.size() == 0;
                if (ObjectUtils.hasItems(pagedChats)) {
                    Collections.reverse(pagedChats);
                    List<ModelChat> newChats = new ArrayList<>();
                    for (ModelChat chat : pagedChats) {
                        // A forward id lookup against the current list drops rows already shown;
                        // if every row is dropped, the list and the cursor stay as they were.
                        if (indexOfChatId(chats, chat.getChatId(), true) == -1) {
                            newChats.add(chat);
                        }
                    }
                    if (ObjectUtils.hasItems(newChats)) {
                        ModelChat firstChat = newChats.get(0);
                        setLatestTimestamp(firstChat);
                        chats.addAll(0, newChats);
                    }
                }
                return Observable.just(DiffUtil.calculateDiff(new ChatDiffCallback(getMvpView().getChats(), chats)));
            }
        });
    }

    /**
     * Scans from the end and returns the highest index whose isUnseen() is false. It returns -1
     * for an empty list or one where every chat is unseen; scrollToUnseen scrolls to that index.
     */
    private int findLastUnseenIndex() {
        if (ObjectUtils.hasItems(this.chats)) {
            for (int i = this.chats.size() - 1; i >= 0; i--) {
                if (ObjectUtils.isFalse(this.chats.get(i).isUnseen())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans from the end and returns the last index whose chat id equals the given chat's id, or
     * whose hash equals its non-blank hash; -1 when none matches. A null id on the given chat
     * leaves only the hash test. List entries need non-null ids, since their ids are read
     * unconditionally.
     */
    private int indexOfChat(List<ModelChat> sourceChats, ModelChat chat) {
        for (int i = sourceChats.size() - 1; i >= 0; i--) {
            if ((ObjectUtils.isNotNull(chat.getChatId()) && ObjectUtils.isEqual(chat.getChatId().toString(), sourceChats.get(i).getChatId().toString())) || (ObjectUtils.isNotBlank(chat.getHash()) && ObjectUtils.isEqual(chat.getHash(), sourceChats.get(i).getHash()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds a chat id scanning from the start (forward) or from the end; null entries are skipped
     * and a null id gives -1. loadChatsWithDiff uses the forward scan for deduplication, and the
     * other callers use the backward one.
     */
    private int indexOfChatId(List<ModelChat> sourceChats, UUID chatId, boolean forward) {
        if (forward) {
            for (int i = 0; i <= sourceChats.size() - 1; i++) {
                if (ObjectUtils.isNotNull(chatId) && sourceChats.get(i) != null && ObjectUtils.isEqual(chatId.toString(), sourceChats.get(i).getChatId().toString())) {
                    return i;
                }
            }
        } else {
            for (int i = sourceChats.size() - 1; i >= 0; i--) {
                if (ObjectUtils.isNotNull(chatId) && sourceChats.get(i) != null && ObjectUtils.isEqual(chatId.toString(), sourceChats.get(i).getChatId().toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void openUserChat(UUID userId) {
        getMvpView().openContactChat(userId);
    }

    /**
     * Shows a progress dialog, looks up the user's profile through fetchCompanyDetails inside
     * AsyncTaskRunner, then opens the chat. Any failure dismisses the dialog and shows
     * no_user_found.
     */
    private void fetchUserDetails(final UUID userId) {
        AsyncTaskRunner<UUID, UUID> runner = new AsyncTaskRunner<>();
        getCompositeDisposable().add(runner.runUseCase(new AsyncTaskRunner.AsyncTask2<UUID, UUID>(userId) {
            @Override
            public void onStart() {
                super.onStart();
                PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getAppContext().getString(R.string.fetching_details));
            }

            @Override
            public UUID transform(UUID uuid) {
                return ChatListPresenter.this.fetchCompanyDetails(uuid);
            }

            @Override
            public void onResult(UUID uuid) {
                super.onResult(uuid);
                PhoneHelper.dismissProgressDialog();
                // Goes back through openChatForUser, so the chat opens through the contact-exists
                // branch once fetchCompanyDetails has saved the contact.
                ChatListPresenter.this.openChatForUser(uuid);
            }

            @Override
            public void onError(Throwable e) {
                PhoneHelper.dismissProgressDialog();
                getMvpView().showMessage(R.string.no_user_found);
            }
        }));
    }

    /**
     * Fetches a user profile, turns the first companyDetails entry into a contact with its
     * officialEmail as email, marks it COLLEAGUE, saves it locally and returns its user id. The id
     * is read from a one-element array that the callback fills. When no company details came back,
     * the array still holds this.contact, which is then marked and saved instead. A throw here
     * reaches onError in fetchUserDetails.
     */
    private UUID fetchCompanyDetails(UUID userId) {
        final ContactSearchResult searchResult = new ContactSearchResult();
        Call<SPResult> call = ApiClient.getRetrofit().create(InviteApi.class).getUserProfile(userId);
        final ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        final ModelContact[] fetched = new ModelContact[]{this.contact};
        ApiClient.executeQuietly(call, " ", new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult objectSPResult) {
                // The response is converted to a map with Jackson and only its companyDetails list
                // is read. officialEmail is read from the raw map and set after the ModelContact
                // conversion, replacing whatever email the conversion produced.
                ArrayList companyDetails = (ArrayList) mapper.convertValue(objectSPResult.getResponse(), HashMap.class).get("companyDetails");
                if (ObjectUtils.hasItems(companyDetails)) {
                    String email = String.valueOf(((HashMap) companyDetails.get(0)).get("officialEmail"));
                    fetched[0] = mapper.convertValue(companyDetails.get(0), ModelContact.class);
                    fetched[0].setEmail(email);
                }
                fetched[0].setType("COLLEAGUE");
                try {
                    dataManager.getModelContactRepository().saveContact(fetched[0]);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                searchResult.setSuccess(true);
            }

            @Override
            public void onError(SPResult result) {
                searchResult.setData(result);
                searchResult.setSuccess(false);
            }
        });
        return fetched[0].getUserId();
    }

    /**
     * Opens a chat with a known contact right away. For an unknown user it fetches the profile
     * first when online, and shows no_internet_connection otherwise.
     */
    public void openChatForUser(UUID userId) {
        if (dataManager.getModelContactRepository().existsByUserId(userId)) {
            openUserChat(userId);
        } else if (PhoneHelper.isNetworkConnected()) {
            fetchUserDetails(userId);
        } else {
            getMvpView().showMessage(R.string.no_internet_connection);
        }
    }

    /**
     * Returns a cold Observable: the count from countUnseenByChatId for the given id is queried
     * only when subscribed, on whatever scheduler the caller subscribes on.
     */
    public Observable<Integer> countUnreadMessages(UUID groupId){
       return  Observable.just(groupId).flatMap(new Function<UUID, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(UUID uuid){
              int count =  dataManager.getModelCommentRepository().countUnseenByChatId(uuid);
              return Observable.just(count);
            }
        });
    }

    /**
     * Fetches the next batch from the server, saves it to the local database, and then calls
     * refreshChats, which reads the saved chats back as a page; the list is not filled from the
     * response directly. Group mode syncs from buildSyncRequest's timestamp, and contact mode
     * sends lastTimestamp. With no network, or after reachedEnd, it only clears the shimmer and
     * the progress.
     */
    private void loadMoreChats() {
        getMvpView().showShimmer(true);
        if (ObjectUtils.isFalse(PhoneHelper.isNetworkConnected())) {
            getMvpView().showNoInternet();
            getMvpView().hideShimmer();
            getMvpView().hideProgress();
        } else if (this.reachedEnd) {
            getMvpView().hideShimmer();
            getMvpView().hideProgress();
        } else {
            // The subscriber clears this just before it calls refreshChats, so that call is not
            // refused as busy.
            this.loading = true;
            if (this.isGroupMode) {
                if (getGroupId() != null) {
                    getCompositeDisposable().add(Observable.just(buildSyncRequest()).flatMap(new Function<Call<SPResult>, ObservableSource<SPResult>>() {
                        @Override
                        public ObservableSource<SPResult> apply(Call<SPResult> call) {
                            try {
                                // A failed call is turned into an empty SPResult, so network
                                // errors do not reach the error consumer below; only results with
                                // status 0 or 200 are parsed.
                                return Observable.just(ApiClient.executeOrThrow(call).body());
                            } catch (Exception e) {
                                e.printStackTrace();
                                return Observable.just(new SPResult());
                            }
                        }
                    }).flatMap(new Function<SPResult, ObservableSource<ArrayList<ModelChat>>>() {
                        @Override
                        public ObservableSource<ArrayList<ModelChat>> apply(SPResult objectSPResult) {
                            ArrayList<ModelChat> parsedChats = new ArrayList<>();
                            if (objectSPResult != null && (objectSPResult.getStatus() == 0 || objectSPResult.getStatus() == 200)) {
                                parsedChats = ChatListPresenter.this.parseChats(objectSPResult);
                                try {
                                    // Fewer than 10 chats in a response marks the end of server
                                    // history. For example, 7 chats set reachedEnd, and the next
                                    // loadMoreChats returns early.
                                    ChatListPresenter.this.reachedEnd = parsedChats.size() < 10;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return Observable.just(parsedChats);
                        }
                    }).flatMap(new Function<ArrayList<ModelChat>, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(ArrayList<ModelChat> modelChats) {
                            return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                @Override
                                public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                                    modelChat.setSenderPhone(PhoneHelper.normalizePhoneNumber(modelChat.getSenderPhone()));
                                    // Server chats take their server time as local time, so they
                                    // sort and page alongside the locally stored ones.
                                    modelChat.setLocalTimestamp(modelChat.getServerTimestamp());
                                    if (modelChat.getType().equals("FORM")) {
                                        try {
                                            ModelFormAnswer formAnswer = modelChat.getModelFormAnswer();
                                            if (ObjectUtils.isNotNull(formAnswer)) {
                                                // A form answer that already exists locally is only
                                                // reported through trackDuplicateForm, and neither
                                                // the answer nor this chat is saved again. A new
                                                // answer is stored and indexed for search. Its
                                                // action buttons, assignees, task id and
                                                // $task_status are then copied onto the chat before
                                                // the chat is saved.
                                                if (dataManager.getModelFormAnswerRepository().getDao().idExists(formAnswer.getAnswerId())) {
                                                    ChatListPresenter.this.trackDuplicateForm(formAnswer);
                                                } else {
                                                    dataManager.getModelFormAnswerRepository().getDao().createOrUpdate(formAnswer);
                                                    LuceneSearchUtil.insertFormAnswerForIndexing(formAnswer);
                                                    if (ListHelper.isNotEmpty(formAnswer.getActionButtons())) {
                                                        modelChat.setActions(formAnswer.getActionButtons());
                                                    }
                                                    Object taskStatus = formAnswer.getAnswer().get("$task_status") != null ? formAnswer.getAnswer().get("$task_status") : null;
                                                    UUID taskId =  formAnswer.getTaskId();
                                                    modelChat.setCurrentAssignees(formAnswer.getCurrentAssignees());
                                                    modelChat.setTaskStatus((String) taskStatus);
                                                    modelChat.setTaskId(taskId);
                                                    dataManager.getModelChatRepository().saveChatWithSync(modelChat, true);
                                                    ChatSender.updateFormAnswerLocally(modelChat, formAnswer, true);
                                                }
                                            } else {
                                                dataManager.getModelChatRepository().saveChatWithSync(modelChat, true);
                                            }
                                        } catch (Exception e9) {
                                            e9.printStackTrace();
                                        }
                                    } else {
                                        dataManager.getModelChatRepository().saveChatWithSync(modelChat, true);
                                    }
                                    return Observable.just(modelChat);
                                }
                            }).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                                @Override
                                public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                                    // Each attached comment is tied to its chat and group, takes
                                    // its server time as local time, is marked SENT and is
                                    // upserted. A failing comment is logged and the remaining
                                    // comments still run.
                                    if (modelChat.comments != null && modelChat.comments.size() > 0) {
                                        for (ModelComment comment : modelChat.comments) {
                                            try {
                                                comment.setChatId(modelChat.getChatId());
                                                comment.setServerTimeStamp(comment.getServerTimeStamp());
                                                comment.setLocalTimeStamp(comment.getServerTimeStamp());
                                                comment.setGroupId(modelChat.getGroupId());
                                                comment.setStatus("SENT");
                                                modelChat.setSenderPhone(PhoneHelper.normalizePhoneNumber(comment.getFromPhone()));
                                                ModelComment.upsertWithoutTimeStamp(comment, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    return Observable.just(modelChat);
                                }
                            }).toList().flatMap(new Function<List<ModelChat>, SingleSource<Boolean>>() {
                                @Override
                                public SingleSource<Boolean> apply(List<ModelChat> list) {
                                    return Single.just(list.size() > 0);
                                }
                            }).toObservable();
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean hadChats) {
                            loading = false;
                            hasNoMore = !hadChats;
                            if (hasNoMore) {
                                getMvpView().hideShimmer();
                            }
                            // Passing true when nothing is loaded lets this refresh bypass isBusy
                            // even though hasNoMore may just have been set. With rows already
                            // shown and hasNoMore set, the refresh is refused.
                            refreshChats(chats.size() == 0);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            error.printStackTrace();
                            loading = false;
                            getMvpView().hideShimmer();
                            getMvpView().hideProgress();
                            // An IOException's message is parsed as a JSON SPResult. A non-blank
                            // message in it is shown, a parse failure shows the generic error, and
                            // a parsed result without a message shows nothing. Any other error
                            // shows the generic error.
                            if (error instanceof IOException) {
                                try {
                                    SPResult errorResponse = ApplicationFile.getInstance().objectMapper.readValue(error.getMessage(), SPResult.class);
                                    if (!ObjectUtils.isNotNull(errorResponse) || !ObjectUtils.isNotBlank(errorResponse.getMessage())) {
                                        return;
                                    }
                                    getMvpView().showErrorMessage(errorResponse.getMessage());
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getMvpView().showGenericError();
                                    return;
                                }
                            }
                            getMvpView().showGenericError();
                        }
                    }));
                }
            } else if (getContactUserId() != null) {
                // Contact mode: history for the contact's user id is requested with the current
                // paging cursor. Each returned chat is normalized and saved as in group mode, but
                // without the form and comment handling.
                getCompositeDisposable().add(Observable.just(this.chatApi.getServiceApi().getChatHistory(this.contact.getUserId().toString(), this.lastTimestamp)).flatMap(new Function<Call<SPResult>, ObservableSource<SPResult>>() {
                    @Override
                    public ObservableSource<SPResult> apply(Call<SPResult> call) {
                        try {
                            return Observable.just(ApiClient.executeOrThrow(call).body());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.just(new SPResult());
                        }
                    }
                }).flatMap(new Function<SPResult, ObservableSource<ArrayList<ModelChat>>>() {
                    @Override
                    public ObservableSource<ArrayList<ModelChat>> apply(SPResult objectSPResult) {
                        ArrayList<ModelChat> parsedChats = new ArrayList<>();
                        if (objectSPResult != null && (objectSPResult.getStatus() == 0 || objectSPResult.getStatus() == 200)) {
                            ModelChat[] loadedChats = ApplicationFile.getInstance().getObjectMapper().convertValue(objectSPResult.getResponse(), ModelChat[].class);
                            try {
                                // reachedEnd uses the same 10-row threshold as the group branch.
                                ChatListPresenter.this.reachedEnd = loadedChats.length < 10;
                                parsedChats = new ArrayList<>(Arrays.asList(loadedChats));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.just(parsedChats);
                    }
                }).flatMap(new Function<ArrayList<ModelChat>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ArrayList<ModelChat> modelChats) {
                        return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                            @Override
                            public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                                modelChat.setSenderPhone(PhoneHelper.normalizePhoneNumber(modelChat.getSenderPhone()));
                                modelChat.setLocalTimestamp(modelChat.getServerTimestamp());
                                dataManager.getModelChatRepository().saveChatWithSync(modelChat, true);
                                return Observable.just(modelChat);
                            }
                        }).toList().flatMap(new Function<List<ModelChat>, SingleSource<Boolean>>() {
                            @Override
                            public SingleSource<Boolean> apply(List<ModelChat> list) {
                                return Single.just(list.size() > 0);
                            }
                        }).toObservable();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hadChats) {
                        loading = false;
                        hasNoMore = !hadChats;
                        if (hasNoMore) {
                            getMvpView().hideShimmer();
                        }
                        refreshChats(chats.size() == 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                        loading = false;
                        getMvpView().hideShimmer();
                        getMvpView().hideProgress();
                    }
                }));
            }
        }
    }

    /**
     * Picks the timestamp the group sync starts from. That is the server time of the chat returned
     * first by latestGroupChatQuery when the database has one, otherwise the oldest loaded chat's
     * server-or-local time, otherwise lastTimestamp. A failing query is logged and the fallback is
     * kept. A group must be loaded.
     */
    public Call<SPResult> buildSyncRequest() {
        Long lastSyncTimestamp = ObjectUtils.hasItems(this.chats) ? getChatTimestamp(this.chats.get(0)).longValue() : this.lastTimestamp;
        try {
            ModelChat latestMessage = dataManager.getModelChatRepository().latestGroupChatQuery(getGroup().getGroupId()).queryForFirst();
            if (latestMessage != null) {
                lastSyncTimestamp = latestMessage.getServerTimestamp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.chatApi.getServiceApi().getGroupChats(this.group.getGroupId().toString(), lastSyncTimestamp);
    }

    /**
     * Converts the response payload into a list of ModelChat using Jackson's collection type.
     */
    public ArrayList<ModelChat> parseChats(SPResult response) {
        return (ArrayList) ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ModelChat.class));
    }

    /**
     * Returns 100 for both values of scrollToBottom.
     */
    public int getDefaultPageSize(boolean scrollToBottom) {
        return 100;
    }

    public UUID getContactUserId() {
        return this.contact != null ? this.contact.getUserId() : null;
    }

    /**
     * Only scrollToBottom calls can be enlarged: when unreadCount exceeds the default, that count
     * is returned once and zeroed, so later calls get the default. unreadCount 250 gives 250 on
     * the first call and 100 afterwards; unreadCount 30 always gives 100.
     */
    public int getPageSize(boolean scrollToBottom) {
        if (scrollToBottom) {
            if (this.unreadCount > getDefaultPageSize(scrollToBottom)) {
                int pageSize = this.unreadCount;
                this.unreadCount = 0;
                return pageSize;
            }
            return getDefaultPageSize(scrollToBottom);
        }
        return getDefaultPageSize(scrollToBottom);
    }

    /**
     * Returns one page of local chats for the mode in effect, queried when subscribed. In search
     * mode that is the window from searchStartId; otherwise it is the group or contact page before
     * lastTimestamp. Search mode without a group, or no group and no contact, yields an empty
     * list.
     */
    public Observable<List<ModelChat>> loadChatsForCurrentMode(final int limit) {
        if (this.isSearching) {
            if (getGroupId() != null) {
                return Observable.just(getGroupId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                    @Override
                    public ObservableSource<List<ModelChat>> apply(UUID uuid) throws Exception {
                        return Observable.just(dataManager.getModelChatRepository().groupChatsFrom(uuid, searchStartId, limit, lastTimestamp).query());
                    }
                });
            }
        } else if (this.isGroupMode) {
            if (getGroupId() != null) {
                // Each group page load also starts updateGroupLastMessage as a separate background
                // task. It starts when this method is called, not when the returned Observable is
                // subscribed.
                updateGroupLastMessage();
                return Observable.just(getGroupId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                    @Override
                    public ObservableSource<List<ModelChat>> apply(UUID uuid) {
                        return Observable.just(loadLocalChats(limit));
                    }
                });
            }
        } else if (getContactUserId() != null) {
            // Contact loads do the same with updateContactLastMessage.
            updateContactLastMessage();
            return Observable.just(getContactUserId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(UUID uuid) {
                    return Observable.just(loadLocalChats(limit));
                }
            });
        }
        return Observable.just(new ArrayList<>());
    }

    // Refreshes the group's last message preview and timestamp from its latest chat or comment.
    private void updateGroupLastMessage() {
        // Runs on the io scheduler: reloads the group, takes its latest chat and that chat's
        // latest comment, and writes the newer of the two into the group's preview and timestamp.
        // The group is saved whenever it was found, even when it has no messages.
        getCompositeDisposable().add(Observable.just(1).flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Integer integer) {
                ModelGroup group = dataManager.getModelGroupRepository().findById(getGroupId());
                if (group != null) {
                    try {
                        ModelChat message = dataManager.getModelChatRepository().getLatestGroupChat(group.getGroupId());
                        if (ObjectUtils.isNotNull(message)) {
                            // The sender name falls back to the group member's user name, then to
                            // an empty string.
                            String displayName = ChatSender.getSenderDisplayName(message.getFromUserId(), message.getSenderPhone(), message.getSenderName());
                            if (!ObjectUtils.isNotBlank(displayName)) {
                                ModelGroupMember sender = dataManager.getModelGroupMemberRepository().findMember(group.getGroupId(), message.getFromUserId());
                                displayName = sender != null ? sender.getUserName() : "";
                            }
                            // A chat newer than the stored preview time replaces both preview and
                            // time. With a stored time of 1000, a chat at 1200 is taken; with 1500
                            // stored, the old preview stays unless the archived rule below
                            // applies.
                            if (message.getLocalTimestamp() != null && (group.getLatestMessageTimeStamp() == null || group.getLatestMessageTimeStamp().longValue() < message.getLocalTimestamp().longValue())) {
                                group.setLastReceivedMessage(ChatTextFormatter.getChatMessageLine(message, group, displayName));
                                group.setLatestMessageTimeStamp(message.getLocalTimestamp());
                            }
                            // For an archived chat, the preview is rewritten from the chat
                            // whatever its time, and comments are not considered.
                            if (message.isArchived()) {
                                group.setLastReceivedMessage(ChatTextFormatter.getChatMessageLine(message, group, displayName));
                            } else {
                                // Otherwise the chat's latest comment wins if it is newer than the
                                // time just set. The preview then reads name : Comment : text,
                                // using the comment's author name, else the chat sender's name,
                                // else the comment's phone, else an empty name.
                                ModelComment comment = dataManager.getModelCommentRepository().findLatestByChatId(message.getChatId());
                                if (ObjectUtils.isNotNull(comment)) {
                                    if (comment.getLocalTimeStamp() != null) {
                                        if (group.getLatestMessageTimeStamp() == null || group.getLatestMessageTimeStamp().longValue() < comment.getLocalTimeStamp().longValue()) {
                                            if (ObjectUtils.isNotBlank(comment.getName())) {
                                                displayName = comment.getName();
                                            }
                                            String senderPhone = "";
                                            if (ObjectUtils.isStringEmpty(displayName)) {
                                                if (ObjectUtils.isNotBlank(comment.getFromPhone())) {
                                                    senderPhone = comment.getFromPhone();
                                                }
                                                displayName = senderPhone;
                                            }
                                            group.setLastReceivedMessage(displayName + " : Comment : " + ChatTextFormatter.formatCommentText(comment));
                                            group.setLatestMessageTimeStamp(comment.getLocalTimeStamp());
                                        }
                                    }
                                }
                            }
                        }
                        dataManager.getModelGroupRepository().getDao().createOrUpdate(group);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Observable.just(integer);
            }
        }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Runs on the io scheduler: finds the newest direct chat between the logged-in user and the
     * contact and picks the other party, which is the recipient when the logged-in user sent it
     * and the sender otherwise. It stores that message's preview text and local time on that
     * contact record. Errors are caught and logged.
     */
    private void updateContactLastMessage() {
        getCompositeDisposable().add(Observable.just(1).flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Integer integer) {
                if (ObjectUtils.isNotNull(contact)) {
                    try {
                        ModelChat message = dataManager.getModelChatRepository().getLastDirectChatQuery(ApplicationFile.getInstance().getContext(), ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(), contact.getUserId()).queryForFirst();
                        ModelContact user = null;
                        if (ObjectUtils.isNotNull(message)) {
                            UserSession userSession = ApplicationFile.getInstance().getUserSession();
                            if (ObjectUtils.isNotNull(message.getFromUserId()) && ObjectUtils.isNotNull(message.getToUserId()) && ObjectUtils.isNotNull(userSession.getLoggedInUserUuid())) {
                                if (ObjectUtils.isEqual(message.getFromUserId(), userSession.getLoggedInUserUuid())) {
                                    user = dataManager.getModelContactRepository().findByUserId(message.getToUserId());
                                } else {
                                    user = dataManager.getModelContactRepository().findByUserId(message.getFromUserId());
                                }
                            }
                            user.setLastReceivedMessage(ChatTextFormatter.toSpannedNoNewlines(ChatTextFormatter.getChatPreviewText(message, user)).toString());
                            user.setLatestMessageTimeStamp(message.getLocalTimestamp());
                        }
                        dataManager.getModelContactRepository().getDao().update(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Observable.just(integer);
            }
        }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }


    /**
     * Null when no group is loaded.
     */
    public UUID getGroupId() {
        return getGroup() != null ? getGroup().getGroupId() : null;
    }

    /**
     * Members of the current group, or an empty list when no group is set.
     */
    public List getGroupMembers() {
        ArrayList<ModelGroupMember> users = new ArrayList<>();
        return this.group != null ? (ArrayList) dataManager.getModelGroupMemberRepository().getMembersByGroup(this.group.getGroupId()) : users;
    }

    /**
     * The first call subscribes once, then each call pushes the text; after 300 ms of no new text
     * only distinct values are looked up. Null or empty text is sent as "".
     */
    public void searchLinkPreview(String link) {
        if (!ObjectUtils.isNotBlank(link)) {
            link = "";
        }
        if (linkPreviewDisposable == null || linkPreviewDisposable.isDisposed()) {
        // debounce uses RxJava's computation scheduler by default, so fetchLinkPreview's network
        // call runs there and only the view update moves to the UI thread.
        linkPreviewDisposable = this.searchSubject.debounce(300L, TimeUnit.MILLISECONDS).distinctUntilChanged().switchMap(new Function<String, Observable<LinkPreview[]>>() {
            @Override
            public Observable<LinkPreview[]> apply(String link) {
                return Observable.just(fetchLinkPreview(link));
            }
        }).observeOn(this.getSchedulerProvider().ui()).subscribe(new Consumer<LinkPreview[]>() {
            @Override
            public void accept(LinkPreview[] response) {
                // The lookup always returns a one-element array. A null first element, as after an
                // error response, clears the preview instead of showing one.
                if (ObjectUtils.isNotNull(response[0])) {
                    getMvpView().showLinkPreview(response[0]);
                    return;
                }
                getMvpView().clearLinkPreview();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwableresponse) {
                getMvpView().clearLinkPreview();
                throwableresponse.printStackTrace();
            }
        });
        getCompositeDisposable().add(linkPreviewDisposable);
        }
        this.searchSubject.onNext(link);
    }

    /**
     * Runs the preview request through ApiClient.executeQuietly. It returns a one-element array
     * holding the converted LinkPreview after a successful response, and null otherwise.
     */
    public LinkPreview[] fetchLinkPreview(String query) {
        final LinkPreview[] data = new LinkPreview[]{null};
        ApiClient.executeQuietly(ApiClient.getRetrofit().create(DirectoryApi.class).getLinkPreview(query), "", new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult objectSPResult) {
                data[0] = ApplicationFile.getInstance().getObjectMapper().convertValue(objectSPResult.getResponse(), LinkPreview.class);
            }

            @Override
            public void onError(SPResult result) {
                Logger.debug("", "");
            }
        });
        return data;
    }

    public ModelGroup getGroup() {
        return this.group;
    }

    /**
     * Same record as getGroupMember: the member setupChat looked up for the logged-in user.
     */
    public ModelGroupMember getCurrentMember() {
        return this.groupMember;
    }

    public ModelGroupMember getGroupMember() {
        return this.groupMember;
    }

    /**
     * Queries the local page before lastTimestamp with the given limit. It reads the contact's
     * chats when a contact is set, else the current group's, which must then be set. A SQL error
     * or a null result gives an empty list.
     */
    public List<ModelChat> loadLocalChats(int limit) {
        List<ModelChat> list;
        try {
            if (getContactUserId() != null) {
                list = dataManager.getModelChatRepository().contactChatsBefore(getContactUserId(), limit, this.lastTimestamp).query();
            } else {
                list = dataManager.getModelChatRepository().groupChatsBefore(getGroup().getGroupId(), limit, this.lastTimestamp).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return !ObjectUtils.isNotNull(list) ? new ArrayList<>() : list;
    }

    /**
     * Looks the id up from the end on the executor and passes the index to the view on the UI
     * thread, -1 included when the chat is not loaded. A null id does nothing.
     */
    public void scrollToChat(UUID chatId) {
        if (chatId == null) {
            return;
        }
        getCompositeDisposable().add(Observable.just(chatId).flatMap(new Function<UUID, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(UUID uuid) {
                int index = indexOfChatId(chats, uuid, false);
                return Observable.just(index);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer foundIndex) {
                getMvpView().scrollToChat(foundIndex, false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Loads the given chat ids of the current group from the database and gives them straight to
     * the view with setChats; the presenter's own list and cursor stay unchanged. The callback's
     * parameter hides the chats field. group is dereferenced, so this needs group mode. Errors
     * show the empty state.
     */
    public void loadChatsByIds(final ArrayList<UUID> ids) {
        getCompositeDisposable().add(Observable.just(ids).flatMap(new Function<ArrayList<UUID>, ObservableSource<List<ModelChat>>>() {
            @Override
            public ObservableSource<List<ModelChat>> apply(ArrayList<UUID> uuids) throws Exception {
                List<ModelChat> list = dataManager.getModelChatRepository().chatsByIds(group.getGroupId(), ids, new ArrayList<>(), -1).query();
                return Observable.just(list);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<List<ModelChat>>() {
            @Override
            public void accept(List<ModelChat> chats) {
                getMvpView().hideProgress();
                getMvpView().setChats(chats);
                getMvpView().onChatsLoaded(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getMvpView().showEmpty();
                getMvpView().onChatsLoaded(false);
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Must run before loading. It stores the mode; in group mode it loads the member record, the
     * group, its unread count and its visible forms, and reports a missing group or a null id to
     * the view. In contact mode it loads the contact by its id column and reports when none
     * exists. With neither mode nor contact id, it shows the empty state.
     */
    public void setupChat(boolean groupMode, UUID groupId, UUID contactUserId) {
        this.isGroupMode = groupMode;
        if (groupMode) {
            this.groupMember = dataManager.getModelGroupMemberRepository().findMember(groupId, this.userSession.getLoggedInUserUuid());
            if (groupId != null) {
                this.group = dataManager.getModelGroupRepository().findById(groupId);
                if (this.group != null) {
                    this.unreadCount = this.group.getUnReadMessageCount();
                    this.forms = dataManager.getModelFormRepository().findVisibleByGroupId(this.group.getGroupId());
                }
            }
            if (groupId != null) {
                if (this.group == null) {
                    getMvpView().showNoGroupFound();
                }
            } else {
                getMvpView().showGroupIdNull();
            }
            // Sends SEEN for this group's unseen broadcast chats as soon as the chat is set up.
            markBroadcastChatsSeen();
        } else if (contactUserId != null) {
            this.groupMember = dataManager.getModelGroupMemberRepository().findMember(groupId, this.userSession.getLoggedInUserUuid());
            try {
                this.contact = dataManager.getModelContactRepository().getDao().queryBuilder().where().eq("id", contactUserId).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (this.contact == null) {
                getMvpView().showNoContactFound();
            }
            markBroadcastChatsSeen();
        } else {
            getMvpView().showEmpty();
        }
    }

    /**
     * Entry point for loading a page. It is refused while busy unless scrollToBottom is set;
     * otherwise it marks loading, shows progress and runs loadChatsWithDiff on the executor. On
     * success the view gets the whole list and the diff. If the local data has run out and no
     * search is active, loadMoreChats goes to the server and later calls back here. synchronized
     * keeps two callers from both passing the busy check before either sets loading.
     */
    public synchronized void refreshChats(final boolean scrollToBottom) {
        if (isBusy(scrollToBottom)) {
            getMvpView().hideProgress();
            return;
        }
        this.loading = true;
        getMvpView().showProgress();
        getCompositeDisposable().add(loadChatsWithDiff(scrollToBottom).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<DiffUtil.DiffResult>() {
            @Override
            public void accept(DiffUtil.DiffResult result) {
                // Progress stays visible while the list is empty, so it still shows during the
                // server fetch that follows when hasNoMore is set.
                if (chats.size() != 0) {
                    getMvpView().hideProgress();
                }
                loading = false;
                getMvpView().applyDiff(chats, scrollToBottom, result, false);
                if (hasNoMore && !isSearching) {
                    loadMoreChats();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loading = false;
                throwable.printStackTrace();
                getMvpView().hideProgress();
            }
        }));
    }

    public List<ModelChat> getChats() {
        return this.chats;
    }

    /**
     * Turning search mode on or off restarts paging from now and gives the view the group members
     * as its recipient list. It then reloads with refreshChats(true), which isBusy cannot refuse.
     */
    public void setSearchMode(boolean isSearchMode) {
        resetPaging();
        getMvpView().setRecipientList((ArrayList) getGroupMembers());
        this.isSearching = isSearchMode;
        refreshChats(true);
    }

    public void setSearchStartId(UUID chatId) {
        this.searchStartId = chatId;
    }

    /**
     * Runs a search or steps to the next or previous result. When previousSize is negative, larger
     * than the list, or equal to currentSize, nothing is searched and only an empty list is
     * reported. Otherwise an uncached query, or any query with forceRefresh, is searched in the
     * database, cached and turned into a reloaded list. A cached query goes straight to
     * scrollToSearchResult.
     */
    public synchronized void searchChats(final String searchText, final boolean scrollToFirst, int previousSize, int currentSize, final ChatSearchFilterModel filter, boolean forceRefresh) {
        if (previousSize < 0 || previousSize > this.chats.size() || previousSize == currentSize) {
            if (this.chats.size() == 0) {
                getMvpView().showEmpty();
            }
        } else {
            getMvpView().showSearchingProgress();
            if (!this.searchCache.containsKey(searchText) || forceRefresh) {
                FormAnswerSearchPojo answerSearchPojo = new FormAnswerSearchPojo();
                // The Lucene lookup is scoped by group id, or by the contact's user id in contact
                // mode, under the same groupId field.
                if (getGroupId() != null) {
                    answerSearchPojo.setGroupId(getGroup().getGroupId().toString());
                } else {
                    answerSearchPojo.setGroupId(getContactUserId().toString());
                }
                answerSearchPojo.setText(searchText);
                // List size before the search; SearchResultRunnable uses it to shift visible
                // positions once rows are prepended.
                int size = this.chats.size();
                getCompositeDisposable().add(Observable.just(LuceneSearchUtil.searchFormAnswers(answerSearchPojo)).flatMap(new Function<ArrayList<UUID>, ObservableSource<List<ModelChat>>>() {
                    @Override
                    public ObservableSource<List<ModelChat>> apply(ArrayList<UUID> uuids) throws Exception {
                        // The repository search combines the query text, the form-answer ids
                        // Lucene found, and the filter. The results are cached under the exact
                        // text before the list is rebuilt.
                        if (group != null && group.getGroupId() != null) {
                            return Observable.just(dataManager.getModelChatRepository().searchGroupChats(group.getGroupId(), searchText, uuids, filter).query());
                        }
                        return Observable.just(dataManager.getModelChatRepository().searchContactChats(contact.getUserId(), searchText, uuids, filter).query());
                    }
                }).map(new Function<List<ModelChat>, List<ModelChat>>() {
                    @Override
                    public List<ModelChat> apply(List<ModelChat> modelChats) {
                        searchCache.put(searchText, modelChats);
                        return modelChats;
                    }
                }).flatMap(new Function<List<ModelChat>, ObservableSource<DiffUtil.DiffResult>>() {
                    @Override
                    public ObservableSource<DiffUtil.DiffResult> apply(List<ModelChat> foundChats) {
                        if (ObjectUtils.hasItems(foundChats)) {
                            try {
                                ModelChat latestChat = foundChats.get(0);
                                // The list is rebuilt from the first result. Its local time, moved
                                // back by DateFormatUtils.previousDay, becomes the start of a
                                // window, and every chat since that point is loaded.
                                lastTimestamp = ObjectUtils.isNotNull(latestChat.getLocalTimestamp()) ? latestChat.getLocalTimestamp().longValue() : lastTimestamp;
                                ChatListPresenter.this.lastTimestamp = DateFormatUtils.previousDay(ChatListPresenter.this.lastTimestamp);
                                List<ModelChat> portionChats = new ArrayList<>();
                                if (group != null && group.getGroupId() != null) {
                                    portionChats = dataManager.getModelChatRepository().groupChatsSince(getGroupId(), ChatListPresenter.this.lastTimestamp).query();
                                } else {
                                    portionChats = dataManager.getModelChatRepository().contactChatsSince(contact.getUserId(), ChatListPresenter.this.lastTimestamp).query();
                                }
                                // If that window holds fewer chats than are already loaded, the
                                // current list is kept and only a diff is returned; 40 loaded and
                                // 25 in the window keeps the 40.
                                if (portionChats.size() < chats.size()) {
                                    return Observable.just(DiffUtil.calculateDiff(new ChatDiffCallback(ChatListPresenter.this.getMvpView().getChats(), chats)));
                                }
                                // Otherwise the reversed window replaces the list under its lock,
                                // and its first row becomes the cursor; an empty window sets
                                // hasNoMore. Any exception keeps the list and still returns a
                                // diff.
                                hasNoMore = portionChats.size() == 0;
                                if (ObjectUtils.hasItems(portionChats)) {
                                    Collections.reverse(portionChats);
                                    ChatListPresenter.this.lastTimestamp = portionChats.get(0).getLocalTimestamp();
                                    synchronized (chats) {
                                        chats.clear();
                                        chats.addAll(0, portionChats);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.just(DiffUtil.calculateDiff(new ChatDiffCallback(ChatListPresenter.this.getMvpView().getChats(), chats)));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new SearchResultConsumer(this, searchText, scrollToFirst, size), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getMvpView().hideProgress();
                        getMvpView().showEmpty();
                        throwable.printStackTrace();
                    }
                }));
                return;
            }
            // Cached query: no database work, just the next step through the stored results.
            scrollToSearchResult(searchText, scrollToFirst, previousSize, currentSize);
        }
    }

    /**
     * Moves searchIndex one step through the cached results of searchText and scrolls to that chat
     * if it is in the list. Going up, the first choice is the last result, and each later call
     * takes the next lower index. Going down, the first choice is index 0, and each later call
     * takes the next higher one. At either end the index stays put: with 5 results and searchIndex
     * 2, up gives 1 and down gives 3, while from 0, up stays at 0. No cached results, or any
     * exception, shows the empty state.
     */
    final void scrollToSearchResult(String searchText, boolean searchUp, int firstPosition, int lastPosition) {
        try {
            if (!this.searchCache.isEmpty() && this.searchCache.get(searchText) != null && !this.searchCache.get(searchText).isEmpty()) {
                List<ModelChat> results = this.searchCache.get(searchText);
                int position = 0;
                if (searchUp) {
                    for (int index = results.size() - 1; index >= 0; index--) {
                        int currentIndex = this.searchIndex;
                        if (currentIndex == -1) {
                            this.searchIndex = index;
                            break;
                        } else if (index < currentIndex) {
                            this.searchIndex = index;
                            break;
                        }
                    }
                } else {
                    while (true) {
                        if (position >= results.size()) {
                            break;
                        }
                        int currentIndex = this.searchIndex;
                        if (currentIndex == -1) {
                            this.searchIndex = position;
                            break;
                        } else if (position > currentIndex) {
                            this.searchIndex = position;
                            break;
                        } else {
                            position++;
                        }
                    }
                }
                int selectedIndex = this.searchIndex;
                if (selectedIndex < 0 || selectedIndex >= this.chats.size()) {
                    getMvpView().hideProgress();
                }
                // The result is located in the loaded list by id or hash. A result that is not
                // loaded causes no scroll, but the progress is still hidden.
                int indexOfChat = indexOfChat(this.chats, results.get(this.searchIndex));
                if (indexOfChat >= 0) {
                    getMvpView().scrollToItem(indexOfChat, true);
                }
                getMvpView().hideProgress();
                return;
            }
            getMvpView().hideProgress();
            getMvpView().showEmpty();
        } catch (Exception e) {
            getMvpView().hideProgress();
            getMvpView().showEmpty();
            e.printStackTrace();
        }
    }

    /**
     * Deletes with the notification refresh turned on.
     */
    public void removeChat(ModelChat chat) {
        deleteChat(chat, true);
    }

    /**
     * Removes a chat from the list on the executor. Then, on the UI thread, it passes the view the
     * index the chat had, -1 when it was not loaded. For a group chat with notify set, it also
     * refreshes the group notification from the latest stored chat, a database lookup that runs on
     * the UI thread.
     */
    public void deleteChat(final ModelChat chat, final boolean notify) {
        if (chat != null && chat.getChatId() != null) {
            getCompositeDisposable().add(Observable.just(chat.getChatId()).flatMap(new Function<UUID, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(UUID uuid) {
                    int index = indexOfChatId(chats, uuid, false);
                    return Observable.just(index);
                }
            }).map(new Function<Integer, Integer>() {
                @Override
                public Integer apply(Integer index) {
                    if (index >= 0 && index < chats.size()) {
                        chats.remove(index.intValue());
                    }
                    return index;
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer index) {
                    getMvpView().removeChatAt(index);
                    if (ObjectUtils.isNotNull(chat.getGroupId())) {
                        try {
                            ModelChat lastChat = dataManager.getModelChatRepository().getLatestGroupChat(chat.getGroupId());
                            if (ObjectUtils.isNotNull(lastChat) && notify) {
                                NotificationHelper.handleGroupChatMessage(null, lastChat, Boolean.FALSE);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            }));
        }
    }

    public void clearSearchCache() {
        this.searchCache.clear();
    }

    /**
     * Reports a CHAT_DUPLICATE analytics event carrying the answer id. A missing id is simply left
     * out, and any failure, including a null tracker, is swallowed, so the caller's form handling
     * carries on.
     */
    private void trackDuplicateForm(ModelFormAnswer form) {
        try {
            EventProperty.EventPropertyBuilder eventProperty = new EventProperty.EventPropertyBuilder();
            try {
                eventProperty.withId(form.getAnswerId().toString());
            } catch (Exception e) {
            }
            HashMap<String, Object> properties = eventProperty.build();
            this.analyticsTracker.track(new AnalyticsEvent(Event.CHAT_DUPLICATE, properties));
        } catch (Exception e2) {
        }
    }

    /**
     * Checks on the executor whether the chat id is in the loaded list. It calls onChatNotLoaded
     * on the UI thread only when it is not; a loaded chat produces no call.
     */
    public void scrollToChatIfLoaded(final UUID chatId) {
        getCompositeDisposable().add(Observable.just(chatId).flatMap(new Function<UUID, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(UUID uuid) {
                boolean isLoaded = isChatLoaded(uuid);
                return Observable.just(ObjectUtils.isFalse(Boolean.valueOf(isLoaded)));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean notLoaded) {
                getMvpView().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.isNotNull(getMvpView()) && notLoaded) {
                            getMvpView().onChatNotLoaded();
                        }
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

    }


    /**
     * Scrolls to the index from findLastUnseenIndex when there is one; -1 causes no scroll.
     */
    public void scrollToUnseen() {
        getCompositeDisposable().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Boolean shouldScroll) {
                int index = findLastUnseenIndex();
                return Observable.just(index);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.from(executor)).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(final Integer index) {
                getMvpView().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.isNotNull(getMvpView()) && index != null && index > -1) {
                            getMvpView().scrollToChat(index, false);
                        }
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));


    }

    /**
     * Asks the form repository on the io scheduler whether the current member can reach any form
     * in the group; requestCode only seeds the stream. A null answer counts as false, and an error
     * shows the forms error. A group must be loaded.
     */
    public void checkFormAccess(int requestCode, final boolean openOnSuccess) {
        getCompositeDisposable().add(Observable.just(requestCode).flatMap(new Function<Integer, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Integer integer) {
                return Observable.just(dataManager.getModelFormRepository().hasAccessibleForm(ChatListPresenter.this.getCurrentMember(), ChatListPresenter.this.getGroup().getGroupId()));
            }
        }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean allowed) {
                Boolean result = allowed == null ? Boolean.FALSE : allowed;
                getMvpView().onFormAccessResult(result, openOnSuccess);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                getMvpView().showFormsError();
            }
        }));
    }

    /**
     * Marks every unseen chat of the conversation as seen in the database on the io scheduler,
     * then posts a ChatListRefreshEvent. In group mode, broadcast chats also get a SEEN status
     * job. Group rows are saved with sync false, contact rows with sync true. The subscription is
     * not added to the presenter's disposables.
     */
    public void markGroupChatsSeen() {
        if (this.isGroupMode) {
            Observable.just(getGroupId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(final UUID groupId) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                            return Observable.just(dataManager.getModelChatRepository().unseenGroupChats(groupId).query());
                        }
                    });
                }
            }).flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                    return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                        @Override
                        public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                            if (modelChat.getMode() != null && modelChat.getMode().equals("BROADCAST")) {
                                markChatSeen(modelChat);
                            }
                            modelChat.setUnseen(false);
                            dataManager.getModelChatRepository().saveChatWithSync(modelChat, false);
                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> list) {
                    ChatEventBus.getInstance().post(new ChatListRefreshEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        } else {
            Observable.just(getContactUserId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(final UUID contactId) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                            return Observable.just(dataManager.getModelChatRepository().unseenContactChats(contact.getUserId()).query());
                        }
                    });
                }
            }).flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                    return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                        @Override
                        public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                            modelChat.setUnseen(false);
                            dataManager.getModelChatRepository().saveChatWithSync(modelChat, true);
                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> list) {
                    ChatEventBus.getInstance().post(new ChatListRefreshEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Group mode only: queues SEEN jobs for unseen broadcast chats without clearing their unseen
     * flag locally, then posts a ChatListRefreshEvent. In contact mode it does nothing.
     */
    public void markBroadcastChatsSeen() {
        if (this.isGroupMode) {
            Observable.just(getGroupId()).flatMap(new Function<UUID, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(final UUID groupId) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelChat>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelChat>> call() throws Exception {
                            return Observable.just(dataManager.getModelChatRepository().unseenGroupChats(groupId).query());
                        }
                    });
                }
            }).flatMap(new Function<List<ModelChat>, ObservableSource<List<ModelChat>>>() {
                @Override
                public ObservableSource<List<ModelChat>> apply(List<ModelChat> modelChats) {
                    return Observable.fromIterable(modelChats).flatMap(new Function<ModelChat, ObservableSource<ModelChat>>() {
                        @Override
                        public ObservableSource<ModelChat> apply(ModelChat modelChat) {
                            if (modelChat.getMode() != null && modelChat.getMode().equals("BROADCAST")) {
                                markChatSeen(modelChat);
                            }
                            return Observable.just(modelChat);
                        }
                    }).toList().toObservable();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<ModelChat>>() {
                @Override
                public void accept(List<ModelChat> list) {
                    ChatEventBus.getInstance().post(new ChatListRefreshEvent());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

}
