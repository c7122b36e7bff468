/*
 * Shows one image full-screen in a zoomable PhotoView on a black background, using the image
 * location and the group, directory and media ids passed as intent extras. onCreate reads those
 * extras and shows the toolbar delete button only to a member whose role in that group is
 * SUPERADMIN. It then loads the image from disk when the path names an existing file, or otherwise
 * through the image loader with an auth header. Delete asks for confirmation, sends the remote
 * delete request, removes the local record and returns RESULT_OK with a mediaDeleted flag.
 */
package com.callevik.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.png.android.R;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhotoViewActivity extends FragmentActivity {

    /**
     * Set once in onCreate from the intent extras and read later by the delete callback, so they
     * hold the values the activity was started with.
     */
    private String groupId, directoryId, imageUri, mediaId;
    private ImageButton deleteButton;


    /**
     * Only the positive button sends the delete request; the negative button just dismisses the
     * dialog and leaves the media untouched.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.delete_media)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new UserSession(ApplicationFile.getInstance());
                        // Sends the deleteMedia request for the stored group, directory and media
                        // ids while showing a progress indicator labelled "Deleting Media"; the
                        // local steps below run only inside the response callback.
                        ApiClient.enqueueWithProgress(
                                ApiClient.getRetrofit().create(DirectoryApi.class)
                                        .deleteMedia(groupId, directoryId, mediaId),
                                "Deleting Media",
                                new ResponseCallback() {
                                    @Override
                                    public void execute(SPResult spResult) {
                                        try {
                                            // The local repository row is removed after the
                                            // request returns, so the local store follows the
                                            // server call instead of running ahead of it.
                                            RepositoryHolder.Companion.getOrCreate().getModelMediaRepository().deleteMedia(mediaId);

                                            Bundle b = new Bundle();
                                            // The result extras carry mediaDeleted=true, which
                                            // lets an activity that started this one for a result
                                            // tell that an item is gone.
                                            b.putBoolean("mediaDeleted", true);

                                            Intent intent = new Intent();

                                            intent.putExtras(b);


                                            setResult(RESULT_OK, intent);
                                            finish();

                                        } catch (Exception e) {
                                            // A failure here is only printed, so the activity
                                            // stays open and no result is set.
                                            e.printStackTrace();
                                        }

                                    }
                                }
                        );
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    private void loadMediaList() {
        // The cast requires the repository to return an ArrayList instance.
        ArrayList<ModelMedia> mediaList = (ArrayList<ModelMedia>) RepositoryHolder.Companion.getOrCreate().getModelMediaRepository().getMediaByDirectory(directoryId);
        // the loaded media are iterated but not used
        for (ModelMedia media : mediaList) {
        }
    }


    /**
     * A new UserSession is read on each call, so the auth header holds the active user's token at
     * the moment the image is requested.
     */
    private DisplayImageOptions buildDisplayOptions() {
        UserSession userSession = new UserSession(ApplicationFile.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("auth", userSession.getActiveUserToken());
        DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
        displayOptions.cacheOnDisk(true);
        displayOptions.cacheInMemory(true);
        displayOptions.imageScaleType(ImageScaleType.EXACTLY);
        // Fades the decoded bitmap in over 300 ms once it is loaded.
        displayOptions.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300));
        // Hands the headers map to the downloader along with the request, which is how the auth
        // token reaches the image fetch.
        displayOptions.extraForDownloader(headers);
        return displayOptions.build();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layout_photo_view_activity);
        relativeLayout.setBackgroundColor(Color.BLACK);
        PhotoView photoView = new PhotoView(this);
        relativeLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageUri = getIntent().getExtras().getString("imageUri");
        directoryId = getIntent().getExtras().getString("directoryId");
        groupId = getIntent().getExtras().getString("groupId");
        mediaId = getIntent().getExtras().getString("mediaId");
        getIntent().getExtras().getInt("currentIndex");

        deleteButton = (ImageButton) toolbar.findViewById(R.id.deleteBtn);

        loadMediaList();

        // Without both ids no membership can be looked up, so the button stays hidden.
        if (directoryId != null && groupId != null) {
            RepositoryHolder.InstanceProvider provider = RepositoryHolder.Companion;
            // UUID.fromString throws IllegalArgumentException when groupId is not in UUID form.
            ModelGroup currentGroup = provider.getOrCreate().getModelGroupRepository().findById(UUID.fromString(groupId));
            UserSession userSession = new UserSession(ApplicationFile.getInstance());
            ModelGroupMember currentGroupMember = provider.getOrCreate().getModelGroupMemberRepository().findGroupMember(currentGroup, userSession.getLoggedInUserUuid());

            // Only an exact, case-sensitive "SUPERADMIN" role shows the button; a missing
            // membership or any other role hides it.
            if (currentGroupMember != null && currentGroupMember.getRole().equals("SUPERADMIN")) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            deleteButton.setVisibility(View.GONE);
        }


        // The listener is attached even when the button is hidden, but a GONE view receives no
        // taps.
        deleteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog();
                    }
                }
        );

        File imgFile = new File(imageUri);
        if (imgFile.exists()) {  // local file exists, no need to download image
            ImageLoader.loadFileImage(imageUri, photoView, this, false);
        } else {
            // Any path that is not an existing file, such as a remote URL, goes through the shared
            // loader with caching and the auth header.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, photoView, buildDisplayOptions());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the activity without calling setResult, so the caller
            // receives RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
