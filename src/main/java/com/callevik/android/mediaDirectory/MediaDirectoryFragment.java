/*
 * Shows the media items of one group directory in a RecyclerView and lets an admin member add new
 * items. onCreate reads groupId, directoryId and the parsed directory from the arguments. onResume
 * asks the presenter to load media, and the result comes back through showMedia; an empty local
 * result for a known member triggers a server fetch that saves to the repository and reloads. The
 * FAB menu opens pickers whose results reach onActivityResult, go through a naming dialog and end
 * in saveMediaFile, which persists the item and starts an upload job, while links go through the
 * presenter's preview fetch and return in showLinkPreview. EventBus handlers, registered from
 * onStart to onStop, keep mediaList and externalMediaList in step with saves, deletions and
 * membership changes.
 */
package com.callevik.android.mediaDirectory;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilePickerUtils.DocumentPicker;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.adapters.MediaListAdapter;
import com.callevik.android.api.ApiCallback;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.events.DirectoryDeletedEvent;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.events.GroupMemberChangedEvent;
import com.callevik.android.events.GroupMemberRemovedEvent;
import com.callevik.android.events.MediaSaveEvent;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.OnDialogConfirmListener;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.onClicks.FilePickerClickListener;
import com.callevik.android.types.UserSession;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.chat.ChatScreenHelper;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.RoundedCorners.RoundedOutlineProvider;

import de.greenrobot.event.EventBus;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Shows the media of a directory and lets the member add files, freestyle entries,
 * videos, audio and links through a {@link FloatingActionButton} menu.
 */
public class MediaDirectoryFragment extends BaseFragment
        implements MediaDirectoryView {

    /**
     * String form of a UUID; onCreate and the removed-member handler parse it with
     * UUID.fromString, which throws if it is null or malformed.
     */
    public String groupId;
    /**
     * Keys the presenter load, the server request, the filtering of incoming events and the items
     * created here.
     */
    private String directoryId;
    private RecyclerView recyclerView;
    /**
     * Loads media, adds link items and fetches link previews; it must be set before onResume,
     * which calls loadMedia through refreshMedia.
     */
    MediaPresenter<MediaDirectoryView> presenter;
    private MediaListAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Looked up in onCreate and replaced on GroupMemberChangedEvent; null means the logged-in user
     * was not found in the group, which hides the FAB and skips the server fallback in showMedia.
     */
    public ModelGroupMember currentMember;
    private FloatingActionButton fab;
    private ImageView fabFile;
    private ImageView fabFreestyle;
    private ImageView fabVideo;
    private ImageView fabAudio;
    private ImageView fabLink;
    private ProgressBar progressBar;
    /**
     * True means a one-column LinearLayoutManager and false a two-column grid; a change only takes
     * effect when applyLayoutMode runs.
     */
    private boolean listLayout = true;

    private Animation open_animation;
    private Animation close_animation;
    /**
     * Handed to the adapter at construction; this class only changes it in place (clear, addAll,
     * set, add, remove) and then notifies the adapter.
     */
    private List<ModelMedia> mediaList;
    /**
     * The items of mediaList whose MediaAnswer is non-null and marked as external media; it is
     * also passed to the adapter.
     */
    private List<BaseMediaInterface> externalMediaList;

    /**
     * Tracks whether the mini buttons are shown; toggleFabMenu flips it, and each mini-button
     * click calls toggleFabMenu before its action, so the menu closes when an action starts.
     */
    private Boolean fabMenuOpen = false;

    /**
     * Parsed from the JSON argument; stays null if the argument is missing or parsing fails, yet
     * onResume calls isImported on it when the member is an admin.
     */
    private ModelMediaDirectory directory;


    public boolean getListLayout() {
        return listLayout;
    }

    /**
     * Only stores the flag; call applyLayoutMode afterwards to swap the layout manager.
     */
    public void setListLayout(boolean listLayout) {
        this.listLayout = listLayout;
    }

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(MediaDirectoryFragment.this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String title = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE");
            directoryId = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_ID");
            String imageUrl = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL");
            groupId = getArguments().getString("groupId");
            try {
                // A parse failure is only printed, and directory stays null.
                directory = ApplicationFile.getInstance().getObjectMapper().readValue(getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY"), ModelMediaDirectory.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs even when there are no arguments, so groupId must have been supplied; the lookup
        // can yield null when the user is not a member.
        currentMember = dataManager.getModelGroupMemberRepository().findMember(UUID.fromString(groupId), userSession.getLoggedInUserUuid());
        // Both lists are created here, before onCreateView passes them to the adapter, so the
        // views and event handlers always see non-null lists.
        mediaList = new ArrayList<>();
        externalMediaList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while started; the onEventMainThread methods are dispatched on
        // the main thread by greenrobot EventBus naming convention.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_media, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fabFile = (ImageView) rootView.findViewById(R.id.fab1);
        fabFreestyle = (ImageView) rootView.findViewById(R.id.fab2);
        fabVideo = (ImageView) rootView.findViewById(R.id.fragment_media_fab_video);
        fabAudio = (ImageView) rootView.findViewById(R.id.fragment_media_fab_audio);
        fabLink = (ImageView) rootView.findViewById(R.id.fragment_media_fab_link);

        // One open and one close animation are shared by all five mini buttons.
        open_animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fab_open);
        close_animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fab_close);

        LinearLayout shimmerEffect = (LinearLayout) rootView.findViewById(com.png.android.R.id.linearLayoutShimmerEffect);

        ShimmerFrameLayout shimmerViewContainer1 = (ShimmerFrameLayout) rootView.findViewById(com.png.android.R.id.shimmer_view_container_action_bar);
        ShimmerFrameLayout shimmerViewContainer2 = (ShimmerFrameLayout) rootView.findViewById(com.png.android.R.id.shimmer_view_container_folder1);
        ShimmerFrameLayout shimmerViewContainer3 = (ShimmerFrameLayout) rootView.findViewById(com.png.android.R.id.shimmer_view_container_folder2);

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(com.png.android.R.id.chatScreenLayout);

        // The main button only opens or closes the menu.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleFabMenu();
            }
        });

        // Each mini button first closes the menu, then starts its own picker or dialog.
        fabFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                pickFile();

            }
        });

        fabFreestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleFabMenu();
                openFreestyle();
            }
        });
        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                pickVideo();
            }
        });
        fabAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                pickAudio();
            }
        });

        fabLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                showAddUrlDialog();
            }
        });

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_fragment_media);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout_media_fragment);
        // Reflects whatever mediaList holds when the view is created, which is empty on first
        // creation.
        setEmptyVisible(ObjectUtils.isEmpty(mediaList));

        // Receives this fragment as the view callback together with both lists and the parsed
        // directory.
        adapter = new MediaListAdapter(
                getContext(),
                mediaList,
                this,
                createImageOptions(),
                externalMediaList,
                false,
                directory
        );

        // Always starts with a linear manager; applyLayoutMode switches to the grid when
        // listLayout is false.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setListMode(listLayout);

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLinkPreview(LinkPreview preview, String url) {
        // Builds a new local item for the previewed link, with a random media id and the current
        // epoch milliseconds as a string for addedOn.
        ModelMedia media = new ModelMedia();
        media.setGroupId(groupId);
        media.setDirectoryId(directoryId);
        media.setType("MEDIA");
        media.setAddedBy(userSession.getLoggedInUserUuid().toString());
        media.setAddedOn(System.currentTimeMillis() + "");
        media.setMediaId(UUID.randomUUID().toString());

        // The link is stored as external media with content type text/html, and the preview title
        // is used as both the name and the caption.
        MediaAnswer mediaAnswerObject = new MediaAnswer();
        mediaAnswerObject.setParentClassForMedia("modelMedia");
        mediaAnswerObject.setLinkPreview(preview);
        mediaAnswerObject.setUrl(url);
        mediaAnswerObject.setExternalMedia(true);
        mediaAnswerObject.setName(preview.getTitle());
        mediaAnswerObject.setCaption(preview.getTitle());
        mediaAnswerObject.setContentType("text/html");

        // mediaInfo is kept as a map, so the MediaAnswer is converted into a HashMap through the
        // shared ObjectMapper.
        media.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswerObject, HashMap.class));
        // Link items go to the presenter rather than through saveMediaFile, so no upload job is
        // started for them.
        presenter.addMedia(media);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }


    public void refreshMedia() {
        // Asynchronous; the loaded list arrives later through showMedia.
        presenter.loadMedia(directoryId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the chat screen manager for this directory; any exception is swallowed so that
        // loading still runs, and onPause stops the manager.
        try {
            if (directoryId != null) {
                ChatScreenHelper.ChatScreenManager.getInstance().start(directoryId);
            }
        } catch (Exception e) {

        }
        // Reloads on every resume, including the return from a picker.
        refreshMedia();
        // Sets the empty state from the current list before the reload returns.
        setEmptyVisible(ObjectUtils.isEmpty(mediaList));
        // The FAB is hidden for non-members, for members who are not admins and for imported
        // directories; it is not shown again here, only by the member-changed handler.
        if (currentMember == null || !currentMember.isAdmin() || directory.isImported()) {
            hideFab();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        ChatScreenHelper.ChatScreenManager.getInstance().stop();
    }

    public void applyLayoutMode() {
        // Chooses a one-column linear manager or a two-column grid from listLayout.
        if (listLayout)
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter.setListMode(listLayout);
        // Setting the adapter again rebinds every row under the new manager, and the notify call
        // redraws them in the new mode.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMedia(List<ModelMedia> list) {
        // Replaces the whole content; the external list is rebuilt from scratch, so its order
        // follows mediaList.
        mediaList.clear();
        externalMediaList.clear();
        mediaList.addAll(list);
        collectExternalMedia(mediaList);
        setEmptyVisible(ObjectUtils.isEmpty(mediaList));
        adapter.notifyDataSetChanged();
        // Clears any notification tied to the items now on screen.
        cancelNotifications();
        // The server fallback runs only for a known member with an empty local list. After a
        // non-empty server result is saved, refreshMedia returns here with items, so no second
        // fetch follows; an empty server result only shows the empty layout.
        if (currentMember != null) {
            if (ObjectUtils.isEmpty(mediaList)) {
                loadMediaFromServer();
            }
        }
    }

    /**
     * Each item's notification id is the int value of PhoneHelper.sha256 applied to its media id,
     * so only notifications posted under that same id are cancelled.
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                notificationManager.cancel(PhoneHelper.sha256(mediaList.get(i).getMediaId()).intValue());
            }
        }
    }

    /**
     * Reloads only when event.value equals this directory's id.
     */
    public void onEventMainThread(DirectoryChangedEvent event) {
        if (event.value.equals(directoryId)) {
            refreshMedia();
        }
    }

    /**
     * An update replaces the item at its current position; the replaced item is looked up in
     * externalMediaList so its own position there is updated.
     */
    public void onEventMainThread(MediaSaveEvent event) {
        // Ignores saves for other directories.
        if (event.getMedia().getDirectoryId().equals(directoryId)) {
            // An enabled event is treated as an update of an item already in the list; otherwise
            // the media is appended as a new item.
            if (event.getEnabled()) {
                int index = indexOfMedia(event.getMedia(), mediaList);
                // set returns the replaced element, which is then used to find the matching entry
                // in externalMediaList.
                ModelMedia previous = mediaList.set(index, event.getMedia());
                if (ObjectUtils.isNotNull(event.getMedia().getMediaAnswer()) && ObjectUtils.isTrue(event.getMedia().getMediaAnswer().isExternalMedia())) {
                    // Found with equals; -1 means the replaced item was not in the external list,
                    // and the external list is then left unchanged.
                    int externalIndex = externalMediaList.indexOf(previous);
                    if (externalIndex >= 0)
                        externalMediaList.set(externalIndex, event.getMedia());
                }
                // Only the changed row is rebound.
                adapter.notifyItemChanged(index);
            } else {
                // New items go to the end; a full refresh and an empty-state update follow because
                // the count changes.
                mediaList.add(event.getMedia());
                if (ObjectUtils.isNotNull(event.getMedia().getMediaAnswer()) && ObjectUtils.isTrue(event.getMedia().getMediaAnswer().isExternalMedia()))
                    externalMediaList.add(event.getMedia());
                adapter.notifyDataSetChanged();
                setEmptyVisible(ObjectUtils.isEmpty(mediaList));
            }
        }
    }



    /**
     * Fetches the directory's media from the server when the local store has none, saves it
     * locally and reloads through the presenter.
     */
    private void loadMediaFromServer() {
        retrofit2.Call<SPResult> call = ApiClient.getRetrofit()
                .create(DirectoryApi.class)
                .getDirectoryMedia(groupId, directoryId);
        // Hidden again in each of the three callbacks.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueueWithConnectivityCheck(call, null, new ApiCallback() {
            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                ApiClient.showErrorToast(t);
            }

            @Override
            public void onError(SPResult result) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(SPResult result) {

                progressBar.setVisibility(View.GONE);
                try {
                    // The response is cast to a raw ArrayList; a size of 0 means the server has no
                    // media for this directory.
                    if (((ArrayList) result.getResponse()).size() != 0) {
                        // Serializing to a JSON string and reading it back turns the generic
                        // response elements into a typed ModelMedia list.
                        String jsonFormat = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                        List<ModelMedia> modelMediaList = ApplicationFile.getInstance().getObjectMapper().readValue(jsonFormat, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<ModelMedia>>() {
                        });
                        if (modelMediaList.size() > 0) {
                            for (int i = 0; i < modelMediaList.size(); i++) {
                                // Each item's mediaInfo is tagged with the parent class
                                // "modelMedia", the same tag that items created locally get.
                                MediaAnswer mediaAnswerObject = ModelMedia.getMediaAnswerObject(modelMediaList.get(i).getMediaInfo());
                                mediaAnswerObject.setParentClassForMedia("modelMedia");
                                modelMediaList.get(i).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswerObject, HashMap.class));
                            }
                        }
                        // Saved under groupId, then reloaded; the reload arrives in showMedia with
                        // a non-empty list, so no further server fetch is made.
                        dataManager.getModelMediaRepository().saveMedia(modelMediaList, groupId);
                        refreshMedia();
                    } else {
                        // An empty server result leaves the list empty and shows the empty layout.
                        setEmptyVisible(true);
                    }
                } catch (IOException e) {
                    // A parse failure is only printed; the progress bar is already hidden.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Image requests carry an "auth" header with the active user token from a new UserSession, are
     * cached on disk and in memory, are scaled EXACTLY and fade in over 300 ms.
     */
    private DisplayImageOptions createImageOptions() {
        UserSession userSession = new UserSession(ApplicationFile.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("auth", userSession.getActiveUserToken());
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300));
        builder.extraForDownloader(headers);
        return builder.build();
    }

    /**
     * Appends and does not clear, so callers clear externalMediaList first, as showMedia does.
     */
    private void collectExternalMedia(List<ModelMedia> list) {
        for (int i = 0; i < list.size(); i++) {
            if (ObjectUtils.isNotNull(list.get(i).getMediaAnswer()) && ObjectUtils.isTrue(list.get(i).getMediaAnswer().isExternalMedia()))
                externalMediaList.add(list.get(i));
        }
    }

    /**
     * event.title is compared with the directory id and event.subtitle is used as the media id to
     * remove.
     */
    public void onEventMainThread(DirectoryDeletedEvent event) {
        if (event.title.equals(directoryId)) {
            int i = indexOfMediaId(event.subtitle, mediaList);
            mediaList.remove(i);
            adapter.notifyItemRemoved(i);
        }
    }

    /**
     * Iterates a copy of the list. The counter starts at -1 and is incremented before each
     * compare, so the first element has index 0; ids compare ignoring case. For ids ["a1", "B2"]
     * and a target "b2", i becomes 0, then 1, and 1 is returned; no match returns -1.
     */
    private int indexOfMedia(ModelMedia modelMedia, List<ModelMedia> list) {
        int i = -1;

        for (ModelMedia mediaItem : new ArrayList<>(list)) {
            i++;
            if (mediaItem.getMediaId().equalsIgnoreCase(modelMedia.getMediaId()))
                return i;
        }

        return -1;
    }


    /**
     * Same search as indexOfMedia, but by a raw media id string.
     */
    private int indexOfMediaId(String mediaId, List<ModelMedia> list) {
        int i = -1;

        for (ModelMedia mediaItem : new ArrayList<>(list)) {
            i++;
            if (mediaItem.getMediaId().equalsIgnoreCase(mediaId))
                return i;
        }

        return -1;
    }

    @SuppressLint("RestrictedApi")
    private void hideFab() {
        // INVISIBLE keeps the button's space in the layout.
        fab.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks the user up again in the group named by the event's uuid; the FAB is shown only for a
     * super admin, a stricter rule than the admin check in onResume.
     */
    @SuppressLint("RestrictedApi")
    public void onEventMainThread(GroupMemberChangedEvent event) {
        if (ObjectUtils.isNotNull(event.uuid)) {
            currentMember = dataManager.getModelGroupMemberRepository().findMember(event.uuid, userSession.getLoggedInUserUuid());
            if (currentMember != null && currentMember.isSuperAdmin()) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When the logged-in user is removed from this group, the app restarts at the group list in a
     * cleared task and this activity finishes. Any other removal reloads the event's group from
     * the repository and posts a GroupDeletedEvent for it.
     */
    public void onEventMainThread(GroupMemberRemovedEvent event) {
        if (ObjectUtils.isNotNull(event) && ObjectUtils.isNotNull(event.getGroupId())) {
            if (event.getGroupId().equals(UUID.fromString(groupId)) && event.getUserId().equals(userSession.getLoggedInUserUuid())) {
                Intent intent = new Intent(getContext(), ActivityAssociatedUserAndGroupList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                if (ObjectUtils.isNotNull(getActivity()))
                    getActivity().finish();
            } else {
                ModelGroup deletedGroup = dataManager.getModelGroupRepository().getGroup(event.getGroupId());
                EventBus.getDefault().post(new GroupDeletedEvent(deletedGroup));
            }
        }
    }


    /**
     * Creates a local item whose MediaAnswer holds the picked path as the link and the entered
     * name, persists it with createOrUpdate and starts its upload.
     */
    private void saveMediaFile(String fileName, String link) {
        ModelMedia model = new ModelMedia();
        model.setGroupId(groupId);
        model.setDirectoryId(directoryId);
        model.setType("MEDIA");
        model.setAddedBy(userSession.getLoggedInUserUuid().toString());
        model.setAddedOn(System.currentTimeMillis() + "");
        model.setMediaId(UUID.randomUUID().toString());
        MediaAnswer mediaAnswerObject = new MediaAnswer(link, fileName);
        mediaAnswerObject.setParentClassForMedia("modelMedia");
        model.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswerObject, HashMap.class));
        model.createOrUpdate();
        startUploadJob(model);
    }

    /**
     * Rejects a name equal to an existing caption, compared case-sensitively. On a duplicate, the
     * error text is shown and the dialog stays open. Otherwise the error is hidden, the item is
     * saved and the dialog is dismissed; both branches act the same when no duplicate is found.
     */
    private void checkCaptionAndSave(String fileName, String link, TextView error, Dialog dialog) {
        if (ObjectUtils.isNotEmpty(mediaList)) {
            for (ModelMedia modelMedia : mediaList) {
                if (ObjectUtils.isNotNull(modelMedia.getMediaAnswer()) && fileName.equals(modelMedia.getMediaAnswer().getCaption())) {
                    error.setVisibility(View.VISIBLE);
                    return;
                }
            }
            error.setVisibility(View.GONE);
            saveMediaFile(fileName, link);
            dialog.dismiss();
        } else {
            error.setVisibility(View.GONE);
            saveMediaFile(fileName, link);
            dialog.dismiss();
        }
    }

    /**
     * Every mini button gets the same animation, and clickability is switched with visibility so
     * that hidden buttons do not take taps.
     */
    private void toggleFabMenu() {

        if (fabMenuOpen) {
            animateFabClose();
            fabFile.startAnimation(close_animation);
            fabFreestyle.startAnimation(close_animation);
            fabAudio.startAnimation(close_animation);
            fabLink.startAnimation(close_animation);
            fabVideo.startAnimation(close_animation);
            fabFile.setClickable(false);
            fabFreestyle.setClickable(false);
            fabVideo.setClickable(false);
            fabAudio.setClickable(false);
            fabLink.setClickable(false);
            fabMenuOpen = false;
            Log.d("Animation", "close");
        } else {
            animateFabOpen();
            fabFile.startAnimation(open_animation);
            fabFreestyle.startAnimation(open_animation);
            fabFile.setClickable(true);
            fabFreestyle.setClickable(true);
            fabAudio.startAnimation(open_animation);
            fabVideo.startAnimation(open_animation);
            fabLink.startAnimation(open_animation);
            fabAudio.setClickable(true);
            fabVideo.setClickable(true);
            fabLink.setClickable(true);
            fabMenuOpen = true;
            Log.d("Animation", "open");
        }

    }


    /**
     * Rotates the main FAB to 135 degrees over 300 ms in a hardware layer; with tension 0 the
     * overshoot curve eases out without passing the target.
     */
    private void animateFabOpen() {
        ViewPropertyAnimatorCompat v = ViewCompat.animate(fab);
        v.rotation(135f);
        v.withLayer();
        v.setDuration(300);
        v.setInterpolator(new OvershootInterpolator(0));
        v.start();
    }

    /**
     * Rotates the main FAB back to 0 degrees with the same timing and curve as opening.
     */
    private void animateFabClose() {
        ViewPropertyAnimatorCompat v = ViewCompat.animate(fab);
        v.rotation(0f);
        v.withLayer();
        v.setDuration(300);
        v.setInterpolator(new OvershootInterpolator(0));
        v.start();
    }

    /**
     * True shows the empty layout, despite the parameter name.
     */
    private void setEmptyVisible(boolean mediaVisible) {
        emptyLayout.setVisibility(mediaVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Matched on request code and non-null data alone and treated as a DocumentPicker result,
        // without checking resultCode.
        if (requestCode == 7468 && resultIntent != null) {
            String filePath = DocumentPicker.getFilePath(resultIntent);
            showFileNameDialog(filePath);
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            String value = MediaFileUtils.getPath(getContext(), resultIntent.getData());
            showFileNameDialog(value);
        } else {
            // All other results go to EasyImage; only a single picked image is handled, and
            // multiple picks, errors and cancels do nothing.
            EasyImage.handleFragmentResult(requestCode, resultCode, resultIntent, this, new EasyImage.ImageResultCallback() {
                @Override
                public void onMultipleImagesPicked(ArrayList media, int etcflag) {

                }

                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                    // The image is compressed before naming, and its path is used unchanged.
                    MediaFileUtils.compressImage(imageFile);
                    String filePath = imageFile.getAbsolutePath();
                    showFileNameDialog(filePath);
                }

                @Override
                public void onImageError(Exception e, EasyImage.ImageSource source, int type) {

                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {

                }
            });
        }
    }

    private void openFreestyle() {
        // Invokes the listener's onClick directly with a null view and request code 3.
        new FilePickerClickListener(this,
                3, "FREESTYLE").onClick(null);
    }

    /**
     * Asks for a display name before saving a picked file, with a preview chosen by the content
     * type that MediaAnswer derives from the path.
     */
    private void showFileNameDialog(String path) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.file_name);

        ImageView file_image = (ImageView) dialog.findViewById(R.id.image_view);
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView error = (TextView) dialog.findViewById(R.id.same_name_error);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        EditText fileName = (EditText) dialog.findViewById(R.id.edFileName);

        // The dialog is built before this check, but on a null or empty path only a toast appears
        // and the dialog is never shown.
        if (!(path != null && !path.isEmpty())) {
            ToastUtils.showToastFromResource(R.string.selected_file_cannot_processed);
            return;
        }

        MediaAnswer mediaAnswer = new MediaAnswer(path);
        String contentType = mediaAnswer.getContentType();
        // With no content type, the preview stays empty.
        if (contentType != null) {
            if (contentType.contains("image")) {
                ImageLoader.loadMediaAnswerThumbnail(mediaAnswer, file_image);
            } else if (contentType.contains("video")) {
                ImageLoader.loadVideoThumbnail(mediaAnswer, file_image);
            } else if (contentType.contains("application/pdf")) {
                Bitmap bitmap = null;
                // The PDF preview exists only on API 21 and above, where PdfRenderer is available.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    File file = new File(path); // PDF file path
                    // try-with-resources closes the page, renderer and descriptor in reverse
                    // order; the bitmap takes the first page's size in points.
                    try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                         PdfRenderer renderer = new PdfRenderer(fileDescriptor);
                         PdfRenderer.Page page = renderer.openPage(0)) {
                        bitmap = Bitmap.createBitmap(
                                page.getWidth(),
                                page.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    } catch (Exception e) {
                        // On failure the bitmap stays null, and a null image is set below.
                        e.printStackTrace();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        file_image.setOutlineProvider(new RoundedOutlineProvider(1, 4, 0));
                        file_image.setClipToOutline(true);
                    }
                    file_image.setImageBitmap(bitmap);
                }
            } else {
                // A 100 px inset makes the generic file-type icon smaller in the preview.
                file_image.setPadding(100, 100, 100, 100);
                ImageLoader.loadResourceImage(file_image, MediaFileUtils.getFileIconRes(path));
            }
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast; the name is trimmed before the duplicate check and
                // saving.
                if (fileName.getText() != null && !fileName.getText().toString().equals("")) {
                    checkCaptionAndSave(fileName.getText().toString().trim(), path, error, dialog);
                } else {
                    ToastUtils.showLongToast(getString(R.string.please_enter_file_name));
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Needs camera and both storage permissions; any denial shows a toast, and a rationale request
     * continues without an explanation. Request code 1 is matched in onActivityResult.
     */
    private void pickAudio() {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.camera_storage_permission);
                } else {
                    // permission is granted
                    Intent intent = new Intent();
                    intent.setType("audio/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Audio"), 1);
                }
            }

        }, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Needs only the storage permissions; request code 2 is matched in onActivityResult.
     */
    private void pickVideo() {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.camera_storage_permission);
                } else {
                    // permission is granted
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Video"), 2);
                }
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Needs only the storage permissions; the DocumentPicker result returns through
     * onActivityResult.
     */
    private void pickFile() {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.getDeniedPermissionResponses().size() > 0) {
                    ToastUtils.showToastFromResource(R.string.camera_storage_permission);
                } else {
                    // permission is granted
                    DocumentPicker.startPicker(MediaDirectoryFragment.this);
                }
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for a URL and fetches its preview unless an item in the list already has the trimmed
     * URL; the preview returns through showLinkPreview.
     */
    private void showAddUrlDialog() {
        String title = getString(R.string.add_url);
        String add = getString(R.string.add);
        String cancel = getString(R.string.cancel);
        Spannable spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ConfirmBoxDialogFragment.Builder dialogBuilder = ConfirmBoxDialogFragment.Builder.newBuilder();
        dialogBuilder.setTitle(spannableTitle.toString());
        dialogBuilder.setTextConfirmListener(new OnDialogConfirmListener() {
            @Override
            public void onTextReceived(String url) {
                if (ObjectUtils.isNotEmpty(mediaList)) {
                    for (ModelMedia model : mediaList) {
                        // A match shows a toast and stops, so no preview is fetched.
                        if (url.trim().equals(model.getMediaAnswer().getUrl())) {
                            ToastUtils.showLongToast(getString(R.string.link_preview_already_exists));
                            return;
                        }
                    }
                    presenter.fetchLinkPreview(url);
                } else {
                    presenter.fetchLinkPreview(url);
                }
            }
        });
        // The minimum height of 170 dp is converted to pixels for the dialog.
        dialogBuilder.setMinHeight(ToastUtils.dpToPx(170, getContext()));
        dialogBuilder.setActionText(add);
        dialogBuilder.setCancelText(cancel);
        dialogBuilder.setEditTextHint("e.g. www.youtube.com/video/123");
        ConfirmBoxDialogFragment dialog = dialogBuilder.build();
        // The child fragment manager ties the dialog to this fragment.
        dialog.show(getChildFragmentManager(), "");
    }

    private void startUploadJob(ModelMedia mediaItem) {
        // Rebuilds the MediaAnswer from the stored mediaInfo map and passes it to the upload job
        // with the item.
        JobUploadMedia.startMediaUploadJob(mediaItem, ModelMedia.getMediaAnswerObject(mediaItem.getMediaInfo()));
    }
}
