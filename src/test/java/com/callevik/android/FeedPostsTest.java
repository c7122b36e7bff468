/*
 * Drives the news feed of a FEED node against the in-process server. Seeded posts appear, with the
 * photo shown as a picture, and a like reaches the server and the count label. A composed post is
 * then stored, the post is deleted through its options menu, and a rebound row drops the photo. A
 * tap on a poster's name opens a profile loaded from the server. The static helpers are shared
 * with FeedPostRulesTest: feedFromHome goes from the signed-in home screen to the feed's intent.
 * row and tile lay the window out themselves before reading holders, and text reads a TextView
 * null-safely so that lambdas can call it while rows come and go.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.png.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import server.FeedStoreAccess;

/** Job 22: the news feed of a FEED node: list, like, create a post, delete it. */
@RunWith(RobolectricTestRunner.class)
public class FeedPostsTest {

    /**
     * Company and node ids shared with FeedPostRulesTest; NODE must parse as a UUID, since
     * feedFromHome compares the intent's NODE_ID with UUID.fromString(NODE).
     */
    static final String COMPANY = "6f1c2a34-0d5e-4b7a-9c11-2b8e4f6a7c01";
    static final String NODE = "7c7c7c7c-1111-4222-8333-444455556666";

    /**
     * JUnit applies this rule around each test; its server's store is both seeded and inspected
     * below.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void adminSeesLikesPostsAndDeletesFeedPosts() throws Exception {
        // Asha is a company ADMIN with a FEED node (both come with her company profile); Ravi has posted in it
        FeedStoreAccess.setCompanyRoleAndNode(backend.server.getStore(), "+919800000001", COMPANY, "ADMIN", NODE, "FEED", "News");
        // addPost returns the post's id, which later reads the likers of this post.
        String raviPost = FeedStoreAccess.addPost(backend.server.getStore(), "+919800000002", NODE, COMPANY, "Depot opens Monday");
        FeedStoreAccess.addPhotoPost(backend.server.getStore(), "+919800000002", NODE, COMPANY, "Gate 4 at dawn", "gate4.jpg");
        Intent open = feedFromHome(SignIn.as(backend, "+919800000001", "secret11"));
        // The controller is kept so the feed can be paused and resumed around the compose screen.
        ActivityController<FeedAndPostActivity> feedScreen = Robolectric.buildActivity(FeedAndPostActivity.class, open).setup().visible();
        FeedAndPostActivity feed = feedScreen.get();
        RecyclerView list = feed.findViewById(R.id.feed_post_recycler_view);
        // the photo shows as a picture (its download offered), not as a file
        Backend.await(() -> row(list, "Depot opens Monday") != null && row(list, "Gate 4 at dawn") != null);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.attach_post_layout).getVisibility());
        // A photo post has no file-info view; a post shown as a file would have one.
        assertNull(row(list, "Gate 4 at dawn").findViewById(R.id.text_view_file_info));
        assertEquals(View.VISIBLE, row(list, "Gate 4 at dawn").findViewById(R.id.downloadProgressView).getVisibility());

        // like Ravi's post
        Tap.on(row(list, "Depot opens Monday").findViewById(R.id.like_unlike_linear_Layout));
        // Lets the tap's main-thread work run before the server and label are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The server records the liker by display name, so the check is by name, not by phone.
        Backend.await(() -> FeedStoreAccess.likers(backend.server.getStore(), raviPost).contains("Asha Admin"));
        // Compared without regard to case, so only the count and wording matter, e.g. "1 Like"
        // also passes.
        Backend.await(() -> "1 like".equalsIgnoreCase(text(row(list, "Depot opens Monday"), R.id.like_count_text_view)));

        // write a post
        Tap.on(feed.findViewById(R.id.write_something_text_view));
        // The feed records the compose intent rather than opening the screen, so the test builds
        // it from this intent.
        Intent compose = shadowOf(feed).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), compose.getComponent().getClassName());
        // Pausing the feed here, and resuming it after compose closes, gives it the lifecycle it
        // would get when another screen covers it.
        feedScreen.pause();
        ActivityController<CreatePostActivity> createScreen = Robolectric.buildActivity(CreatePostActivity.class, compose).setup();
        CreatePostActivity create = createScreen.get();
        ((EditText) create.findViewById(R.id.caption_edit_text)).setText("Safety drill on Friday");
        Tap.on(create.findViewById(R.id.create_post_material_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Finishing follows the server's reply, so it is awaited.
        Backend.await(create::isFinishing);
        createScreen.pause();
        feedScreen.resume();
        // The server's store has the message before the feed is checked.
        assertTrue(FeedStoreAccess.postMessages(backend.server.getStore(), NODE).contains("Safety drill on Friday"));
        // the post as the server stored it, not the queued copy the screen shows while it is sent
        Backend.await(() -> row(list, "Safety drill on Friday") != null
                && row(list, "Safety drill on Friday").findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        // delete it through the post's options
        Tap.on(row(list, "Safety drill on Friday").findViewById(R.id.option_menu_image_view));
        // The options menu is a framework DialogFragment found by its tag; its list is read from
        // the fragment's view.
        android.app.DialogFragment options = (android.app.DialogFragment) feed.getFragmentManager().findFragmentByTag("spinnerFragment");
        ListView items = options.getView().findViewById(R.id.simpleListView);
        // Item 0 is clicked; the awaits below show that it removes the post from the server and
        // from the list.
        items.performItemClick(Tap.shown(items.getChildAt(0)), 0, 0);
        // Removal is checked on the server first, then in the list.
        Backend.await(() -> !FeedStoreAccess.postMessages(backend.server.getStore(), NODE).contains("Safety drill on Friday"));
        Backend.await(() -> row(list, "Safety drill on Friday") == null);
        // Only the deleted post goes; the other text post still has a row.
        assertFalse(row(list, "Depot opens Monday") == null);

        // the photo's row, reused for a text post, keeps nothing of the photo
        RecyclerView.ViewHolder reused = list.getChildViewHolder(row(list, "Gate 4 at dawn"));
        // Binds the photo row's holder to the text post's position by hand, as recycling would, to
        // see whether the adapter clears the photo views.
        list.getAdapter().bindViewHolder(reused, list.getChildAdapterPosition(row(list, "Depot opens Monday")));
        assertEquals("Depot opens Monday", text(reused.itemView, R.id.user_status_text_view));
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.downloadProgressView).getVisibility());
        // No drawable may remain from the photo once the holder shows a text post.
        assertNull(((android.widget.ImageView) reused.itemView.findViewById(R.id.image_view)).getDrawable());

        // a tap on the poster's name opens his profile; Ravi is no contact here, so it is loaded from the server, and its media entry opens
        assertNull(com.callevik.android.repository.RepositoryHolder.Companion.getInstance().getModelContactRepository().findByUserId(GroupsTest.RAVI));
        while (shadowOf(feed).getNextStartedActivity() != null) ;
        Tap.on(row(list, "Depot opens Monday").findViewById(R.id.user_name_text_view));
        Intent opened = shadowOf(feed).getNextStartedActivity();
        // A tap on the name must open the profile screen.
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, opened).setup().visible().get();
        // The name is awaited because the profile is loaded from the server, not from local
        // contacts.
        Backend.await(() -> "Ravi Field".equals(((TextView) profile.findViewById(R.id.member_name)).getText().toString()));
        assertEquals("+919800000002", ((TextView) profile.findViewById(R.id.contact_answer_text_view)).getText().toString());
        Tap.shown(profile.findViewById(R.id.phone_image_view));   // he can be called and messaged from here
        Tap.shown(profile.findViewById(R.id.chat_icon_image_view));
        // The media entry opens the gallery, titled with the poster's name under the extra key
        // toolBarTittle.
        Tap.on(profile.findViewById(R.id.mediaTextLayout));
        Intent media = shadowOf(profile).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("Ravi Field", media.getStringExtra("toolBarTittle"));
    }

    /** Home (as sign-in opened it), its tiles: the FEED node's tile opens its feed. */
    static Intent feedFromHome(Intent opened) {
        // Builds home from the intent sign-in started, then switches the bottom navigation to the
        // home tab.
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, opened).setup().visible().get();
        ((AHBottomNavigation) home.findViewById(R.id.navigationView)).setCurrentItem(ActivityAssociatedUserAndGroupList.TAB_HOME);
        // Waits until the tile grid exists and holds a tile titled News, since the tiles arrive
        // after loading.
        Backend.await(() -> home.findViewById(R.id.adaniTilesGridView) != null && tile(home.findViewById(R.id.adaniTilesGridView), "News") != null);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // Tapping the tile's card view makes home start the feed activity; earlier intents were
        // drained on the line before.
        Tap.on(tile(home.findViewById(R.id.adaniTilesGridView), "News").findViewById(R.id.parentCardView));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The started intent must carry NODE as a serializable UUID extra named NODE_ID.
        assertEquals(UUID.fromString(NODE), open.getSerializableExtra("NODE_ID"));
        return open;
    }

    /** The tile of home's tiles with this title, after a layout pass, or null. */
    static View tile(RecyclerView tiles, String title) {
        // Called only for its side effect on the grid, laying out the tiles before their children
        // are read; the result is discarded.
        Seed.texts(tiles);
        // Only children already laid out are checked; a tile not yet in the grid yields null.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (title.equals(text(tiles.getChildAt(i), R.id.adaniTileTextView))) return tiles.getChildAt(i);
        }
        return null;
    }

    /** The row of the list that shows this post message, scrolled into the list as it stands on the screen, or null. */
    static View row(RecyclerView list, String message) {
        // Visits every adapter position in turn. For each one it handles pending main-looper work,
        // scrolls to that position, runs a frame and reads the bound holder's status text. For
        // example, a message at position 3 is found after positions 0 to 2 are scrolled in and
        // checked. If no position matches, the method returns null.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            shadowOf(Looper.getMainLooper()).idle();   // the updates the list has been handed
            list.scrollToPosition(p);
            // scrollToPosition alone only asks for a layout, so a frame is run before the holder
            // for p is looked up.
            frame(list);
            // The holder can be null when p is not bound; that position is then simply skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null && message.equals(text(holder.itemView, R.id.user_status_text_view))) return holder.itemView;
        }
        return null;
    }

    /** A frame of the window that shows this view: a layout pass and a drawing (which moves a scrolling view on). */
    static void frame(View view) {
        // Works on the whole window, measuring it exactly at its current size and laying it out at
        // its current bounds, so its size never changes.
        View root = view.getRootView();
        // Marks every view in the window for layout, so measure and layout reach children that
        // would otherwise keep their old layout.
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // Draws into an ARGB_8888 bitmap of the root's size; this drawing is what moves a
        // scrolling view on.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * Calls forceLayout on the view and then recurses into each child of a ViewGroup, covering the
     * whole subtree.
     */
    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forceLayout(((ViewGroup) view).getChildAt(i));
    }

    /**
     * Returns null when the row is null or has no view with this id, so callers can compare a
     * label without checking for null first.
     */
    static String text(View row, int id) {
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
