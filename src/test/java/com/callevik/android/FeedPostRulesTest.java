/*
 * Checks the refusal paths of post creation on the compose screen reached from a FEED node's feed.
 * Each test makes the signed-in user an ADMIN of the company and node on the in-process server,
 * walks home to the feed, taps the "write something" text and builds the compose activity from the
 * intent the feed started. The user is then taken out of the company so that the server refuses
 * the next post. The tests then check that the toast appears, that the screen finishes, and that
 * the local repository keeps the post in RETRY_POST_STATE while the server's messages for the node
 * stay empty. localPosts reads the device's stored posts for the node, and adapterViewWith finds
 * the attach-options list in the window.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.FeedStoreAccess;
import server.MembershipStoreAccess;

/** Creating a feed post: an empty post is not made; a post, or a photo upload, the server refuses is kept for a retry. */
@RunWith(RobolectricTestRunner.class)
public class FeedPostRulesTest {

    /**
     * JUnit applies this rule around each test; its server's store is where the tests seed state
     * and where they check what arrived.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void emptyPostIsRefusedAndAPostTheServerRefusesIsKeptForRetry() throws Exception {
        // The node title "News" must match the tile title that feedFromHome looks for, or the feed
        // is never reached.
        FeedStoreAccess.setCompanyRoleAndNode(backend.server.getStore(), "+919800000001", FeedPostsTest.COMPANY, "ADMIN", FeedPostsTest.NODE, "FEED", "News");
        // Signs in, then goes from home to the feed; feedFromHome has already asserted that the
        // returned intent carries NODE_ID.
        Intent open = FeedPostsTest.feedFromHome(SignIn.as(backend, "+919800000001", "secret11"));
        FeedAndPostActivity feed = Robolectric.buildActivity(FeedAndPostActivity.class, open).setup().visible().get();
        Tap.on(feed.findViewById(R.id.write_something_text_view));
        // The feed starts the compose screen itself, so the test takes the recorded intent and
        // builds the activity from it, which keeps the intent's extras.
        Intent compose = shadowOf(feed).getNextStartedActivity();
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, compose).setup().visible().get();

        // no text and no media: the user is told, the screen stays, no such post is stored or sent (the other
        // test's photo post, kept for a retry, may still be written here by its upload thread)
        Tap.on(create.findViewById(R.id.create_post_material_button));
        // Runs the main-looper work queued within 500 ms of simulated time, so the click's
        // handling and its toast run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(create.getString(R.string.please_enter_what_do_u_want_to_share), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Matches only posts with no media and a null or empty message: a photo post from the
        // other test may still be written by its upload thread, so the check cannot be that the
        // list is empty.
        assertTrue(localPosts().stream().noneMatch(p -> p.getMediaInfo() == null && (p.getMessage() == null || p.getMessage().isEmpty())));
        // An empty message list for NODE shows that nothing reached the server.
        assertTrue(FeedStoreAccess.postMessages(backend.server.getStore(), FeedPostsTest.NODE).isEmpty());

        // the user was taken out of the company meanwhile: the server refuses the post, the user sees why,
        // the screen closes and the post stays on the device marked for a retry
        MembershipStoreAccess.removeFromCompany(backend.server.getStore(), "+919800000001", FeedPostsTest.COMPANY);
        ((EditText) create.findViewById(R.id.caption_edit_text)).setText("Safety drill on Friday");
        // This second tap happens after the membership removal, so the same screen now sends a
        // real post that the server refuses.
        Tap.on(create.findViewById(R.id.create_post_material_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Closing and the toast both follow the server's reply on another thread, so both are
        // awaited rather than asserted at once.
        Backend.await(create::isFinishing);
        Backend.await(() -> "You are not part of this company".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        SPNewsFeedModel kept = localPosts().stream().filter(p -> "Safety drill on Friday".equals(p.getMessage()))
                .findFirst().orElseThrow(AssertionError::new);
        // The kept copy must be marked for a retry, not merely left in some other local state.
        assertEquals(SPNewsFeedModel.RETRY_POST_STATE, kept.getPostState());
        // Confirms the refusal stored nothing on the server for the node.
        assertTrue(FeedStoreAccess.postMessages(backend.server.getStore(), FeedPostsTest.NODE).isEmpty());
    }

    @Test
    public void photoPostWhoseUploadTheServerRefusesIsKeptForRetry() throws Exception {
        FeedStoreAccess.setCompanyRoleAndNode(backend.server.getStore(), "+919800000001", FeedPostsTest.COMPANY, "ADMIN", FeedPostsTest.NODE, "FEED", "News");
        Intent open = FeedPostsTest.feedFromHome(SignIn.as(backend, "+919800000001", "secret11"));
        // Storage permissions are granted on the application before any screen opens; the gallery
        // option still passes through Dexter's activity, which the test builds below.
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedAndPostActivity feed = Robolectric.buildActivity(FeedAndPostActivity.class, open).setup().visible().get();
        Tap.on(feed.findViewById(R.id.write_something_text_view));
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, shadowOf(feed).getNextStartedActivity()).setup().visible().get();

        // attach a photo from the gallery (the permission screen, then the gallery's answer)
        Tap.on(create.findViewById(R.id.attach_media_relative_layout));
        // Searches the whole decor view, because the options list sits in the activity's window
        // rather than under a known id.
        AdapterView<?> options = adapterViewWith(create.getWindow().getDecorView(), create.getString(R.string.gallery));
        // The gallery entry's index serves as both the position and the id for performItemClick;
        // Tap.shown is applied to its child view first.
        int gallery = Seed.texts(options).indexOf(create.getString(R.string.gallery));
        options.performItemClick(Tap.shown(options.getChildAt(gallery)), gallery, gallery);
        // Idling lets the click's handling start the permission activity, which is then read from
        // the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent permissions = shadowOf(ApplicationFile.getInstance()).getNextStartedActivity();
        // Building DexterActivity runs the permission request; once it completes, the compose
        // screen starts the gallery pick for a result.
        Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, permissions).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The pending for-result intent; receiveResult needs it so that the answer matches that
        // request.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        // Writes a real 64 by 48 JPEG, so the path handed back points at a readable image.
        File photo = File.createTempFile("drill", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        // Delivers the gallery's answer: RESULT_OK with a PHOTOS list holding one absolute path.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));
        // A visible attached image shows that the result was taken as the post's media.
        assertEquals(View.VISIBLE, create.findViewById(R.id.attached_media_image_view).getVisibility());

        // the server refuses the upload: the screen has closed, the post stays on the device marked for a retry
        MembershipStoreAccess.removeFromCompany(backend.server.getStore(), "+919800000001", FeedPostsTest.COMPANY);
        ((EditText) create.findViewById(R.id.caption_edit_text)).setText("Drill photos");
        Tap.on(create.findViewById(R.id.create_post_material_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(create::isFinishing);
        // The upload runs off the main thread, so the retry state is awaited instead of read at
        // once.
        Backend.await(() -> localPosts().stream().anyMatch(p -> SPNewsFeedModel.RETRY_POST_STATE.equals(p.getPostState())));
        List<SPNewsFeedModel> kept = localPosts();
        // Exactly one local post for the node: the refused photo post, stored once and not
        // duplicated.
        assertEquals(1, kept.size());
        assertEquals("Drill photos", kept.get(0).getMessage());
        assertTrue(FeedStoreAccess.postMessages(backend.server.getStore(), FeedPostsTest.NODE).isEmpty());
    }

    /**
     * Depth-first search from v for the first AdapterView whose texts, as Seed.texts reads them,
     * contain text. A view is tested before its children, children are tried in index order, and
     * the first match found in a child's subtree ends the search.
     */
    static AdapterView<?> adapterViewWith(View v, String text) {
        if (v instanceof AdapterView && Seed.texts(v).contains(text)) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = adapterViewWith(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // No AdapterView in this subtree holds the text; the caller then moves on to the next
        // sibling.
        return null;
    }

    /**
     * Reads every post the local DAO holds, in any state, and keeps only those whose node id
     * equals NODE.
     */
    static List<SPNewsFeedModel> localPosts() {
        try {
            return RepositoryHolder.Companion.getInstance().getModelFeedAndPostRepository().getDao().queryForAll().stream()
                    .filter(p -> FeedPostsTest.NODE.equals(p.getNodeId())).collect(Collectors.toList());
        } catch (java.sql.SQLException e) {
            // SQLException is checked, so it is wrapped unchecked; this lets the lambdas passed to
            // Backend.await call this method.
            throw new IllegalStateException(e);
        }
    }
}
