package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.attachment.AttachmentListAdapter;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Job 38: a photo another member posted in the group chat is downloaded from its bubble and opened full screen in
 * the gallery (GalleryInFullScreenActivity), which shows it with its caption; a photo is annotated and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    @Rule
    public Backend backend = new Backend();

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void photoInTheChatIsDownloadedAndShownFullScreen() throws Exception {
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        asha.call("POST", "api/core/chat/group", Map.of("groupId", Seed.GROUP.toString(), "text", "Morning all", "type", "TEXT",
                "mode", "CHAT", "hash", UUID.randomUUID().toString()));
        JsonNode slot = asha.call("POST", "api/core/media/group", Map.of("groupId", Seed.GROUP.toString(),
                "fileName", "gate", "fileExtension", "png", "contentType", "image/png"));
        put(slot.path("putUrl").asText(), PNG);
        asha.call("POST", "api/core/chat/group", Map.of("groupId", Seed.GROUP.toString(), "text", "", "type", "IMAGE", "mode", "CHAT",
                "hash", UUID.randomUUID().toString(), "media", List.of(Map.of("url", slot.path("getUrl").asText(),
                        "contentType", "image/png", "mediaType", "IMAGE", "name", "gate.png", "size", PNG.length,
                        "caption", "Broken gate at the depot"))));
        SignIn.as(backend, "+919800000002", "secret22");
        // the sign-in's notification sync brings the photo's chat into the local database
        Backend.await(() -> {
            try {
                return RepositoryHolder.Companion.getInstance().getModelChatRepository().findChatsByGroupId(Seed.GROUP).size() == 1;
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        });

        ChatListFragment chats = new ChatConversationTest().openGroupChat();
        ActivityChatScreen screen = (ActivityChatScreen) chats.getActivity();
        Backend.await(() -> photo(chats) != null);

        // the bubble offers the download; a tap fetches the file (the user has let the app use the storage)
        shadowOf(ApplicationFile.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        View bubble = bubble(chats);
        View download = bubble.findViewById(R.id.downloadProgressView);
        Tap.shown(download.findViewById(R.id.progressImage));   // the arrow drawn over the circle that takes the tap
        download.findViewById(R.id.circularProgress).performClick();
        Backend.await(() -> {
            MediaAnswer m = photo(chats).getMediaAnswer();
            return m.getLocalUri() != null && m.getProgress() != null && m.getProgress() == 100;
        });
        File file = new File(android.net.Uri.parse(photo(chats).getMediaAnswer().getLocalUri()).getPath());
        assertTrue(file + " downloaded", file.exists());
        assertEquals(PNG.length, Files.size(file.toPath()));

        // a tap on the photo opens it full screen
        Backend.await(() -> {
            View b = bubble(chats);
            return b != null && b.findViewById(R.id.image_view).hasOnClickListeners();
        });
        Tap.on(bubble(chats).findViewById(R.id.image_view));
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the gallery was opened", full);
        assertEquals(GalleryInFullScreenActivity.class.getName(), full.getComponent().getClassName());
        GalleryInFullScreenActivity gallery = Robolectric.buildActivity(GalleryInFullScreenActivity.class, full).setup().visible().get();
        ViewPager pager = gallery.findViewById(R.id.slides_view_pager);
        Backend.await(() -> current(gallery, pager) != null && current(gallery, pager).getView() != null);
        Fragment page = current(gallery, pager);
        assertTrue(page.getClass().getName(), page instanceof GalleryImageMediaFragment);
        assertEquals("Broken gate at the depot", ((TextView) page.getView().findViewById(R.id.caption_text_view)).getText().toString());
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** A photo picked for a form's image field is annotated (as SubmitFormActivity opens it): Save hands the saved image back. */
    @Test
    @Config(shadows = FileImageDecoder.class)
    public void annotatedPhotoIsSavedAndHandedBack() throws Exception {
        File photo = File.createTempFile("gate", ".png");
        Files.write(photo.toPath(), PNG);
        Intent open = new Intent(ApplicationFile.getInstance(), ImageAnnotationActivity.class)
                .putExtra("IMAGE_TO_BE_ANNOTATED", new MediaAnswer(photo.getAbsolutePath()).getLocalUri());
        ImageAnnotationActivity annotation = Robolectric.buildActivity(ImageAnnotationActivity.class, open).setup().visible().get();
        Tap.on(annotation.findViewById(R.id.imgSave));
        Backend.await(annotation::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(annotation).getResultCode());
        File saved = new File(android.net.Uri.parse(shadowOf(annotation).getResultIntent().getStringExtra("final_annotated_image")).getPath());
        assertTrue(saved + " saved", saved.length() > 0);
    }

    /** A folder's photo that is not on the device opens in the photo viewer, which loads it from its address. */
    @Test
    public void photoViewerShowsAPhotoFromItsAddress() throws Exception {
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        JsonNode slot = asha.call("POST", "api/core/media/group", Map.of("groupId", Seed.GROUP.toString(),
                "fileName", "gate", "fileExtension", "png", "contentType", "image/png"));
        put(slot.path("putUrl").asText(), PNG);
        SignIn.as(backend, "+919800000001", "secret11");
        Intent open = new Intent(ApplicationFile.getInstance(), PhotoViewActivity.class).putExtra("imageUri", slot.path("getUrl").asText());
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().visible().get();
        ImageView photo = (ImageView) ((ViewGroup) viewer.findViewById(R.id.layout_photo_view_activity)).getChildAt(0);
        Backend.await(() -> photo.getDrawable() != null);
    }

    /** An audio attachment whose file the device cannot read as audio is still listed (with no picture of its own). */
    @Test
    public void unreadableAudioAttachmentIsListed() throws Exception {
        File memo = File.createTempFile("memo", ".mp3");
        MediaAnswer audio = new MediaAnswer();
        audio.setLocalUri(memo.getAbsolutePath());
        audio.setContentType("audio/mpeg");
        // as a device does for a file that holds no audio
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(memo.getAbsolutePath()), new IllegalArgumentException());
        RecyclerView list = new RecyclerView(ApplicationFile.getInstance());
        list.setLayoutManager(new LinearLayoutManager(ApplicationFile.getInstance()));
        list.setAdapter(new AttachmentListAdapter(ApplicationFile.getInstance(), new ArrayList<>(List.of(audio)), (position, index, v) -> { }));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
    }

    /**
     * The host's gap, not the app's: Robolectric's legacy ImageDecoder shadow has no nCreate for a file descriptor in
     * the SDK 35 form, which an ImageView showing a file:// image calls; it reads the file as the stream it decodes.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[0], preferAnimation, source);
        }
    }

    static ModelChat photo(ChatListFragment chats) {
        for (ModelChat c : chats.getChats()) if ("IMAGE".equals(c.getType())) return c;
        return null;
    }

    static View bubble(ChatListFragment chats) {
        RecyclerView list = chats.getView().findViewById(R.id.chat_recycle_view);
        int position = chats.getChats().indexOf(photo(chats));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static Fragment current(GalleryInFullScreenActivity gallery, ViewPager pager) {
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    static void put(String url, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("content-type", "image/png");
        c.setRequestProperty("x-ms-blob-type", "BlockBlob");
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(201, c.getResponseCode());
    }
}
