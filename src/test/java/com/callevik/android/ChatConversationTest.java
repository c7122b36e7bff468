package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.location.LocationResult;
import com.yalantis.ucrop.UCropActivity;
import com.karumi.dexter.DexterActivity;
import com.png.android.R;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Job 15: a group conversation: read the group's chats, send a text, reply to a chat, delete one (long-press, selection bar), share a place, a contact, a gallery photo and photos picked at once; a refused send. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {

    static final String GROUP = "9d0e1f20-1111-4222-8333-444455556666";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void readSendReplyAndDeleteInTheGroupChat() throws Exception {
        ServerClient ravi = ServerClient.login(backend, "+919800000002", "secret22");
        ravi.call("POST", "api/core/chat/group", Map.of("groupId", GROUP, "text", "Reached the depot", "type", "TEXT", "mode", "CHAT",
                "hash", UUID.randomUUID().toString()));
        SignIn.as(backend, "+919800000001", "secret11");

        ChatListFragment chats = openGroupChat();
        Backend.await(() -> texts(chats).contains("Reached the depot"));

        // send a text: the new-chat bar opens the composer
        compose(chats);
        EditText box = chats.getView().findViewById(R.id.popup_ed_one_to_one);
        box.setText("On my way");
        Tap.on(chats.sendMessageButton);
        Backend.await(() -> serverTexts(ravi).contains("On my way"));
        Backend.await(() -> texts(chats).contains("On my way"));
        View mine = row(chats, find(chats, "On my way"));
        assertFalse("no sender's name on an own bubble", mine.findViewById(R.id.sender_name_text_view).isShown());
        assertTrue("a text bubble is about as tall as its text", mine.getHeight() < 120 * mine.getResources().getDisplayMetrics().density);

        // reply to Ravi's chat: a long-press selects it, the selection bar offers Reply but not Delete
        ActivityChatScreen screen = (ActivityChatScreen) chats.getActivity();
        ModelChat his = find(chats, "Reached the depot");
        longPress(chats, his);
        assertEquals("1", screen.actionMode.getTitle().toString());
        assertTrue(screen.actionMode.getMenu().findItem(R.id.reply).isVisible());
        assertFalse(screen.actionMode.getMenu().findItem(R.id.delete).isVisible());
        screen.actionMode.getMenu().performIdentifierAction(R.id.reply, 0);
        assertNull(screen.actionMode);
        assertEquals(0, chats.getSelectedCount());
        View replyStrip = chats.getView().findViewById(R.id.cancel_reply_image_view);   // the strip's own button
        Backend.await(replyStrip::isShown);
        box.setText("Good, wait there");
        Tap.on(chats.sendMessageButton);
        Backend.await(() -> serverTexts(ravi).contains("Good, wait there"));
        JsonNode reply = serverChat(ravi, "Good, wait there");
        assertEquals(his.getChatId().toString(), reply.path("parentChat").path("chatId").asText());
        assertFalse("the reply strip goes once sent", replyStrip.isShown());

        // a link typed (once the send has cleared the box) shows its preview; its cancel button takes the preview away
        Backend.await(() -> box.getText().length() == 0);
        box.setText("Map: https://example.com/depot-ma");
        long typing = System.currentTimeMillis() + 500;   // the user types on (the presenter starts listening meanwhile)
        Backend.await(() -> System.currentTimeMillis() > typing);
        box.append("p");
        View linkTitle = chats.getView().findViewById(R.id.link_preview_layout).findViewById(R.id.url_title_text);   // a bubble has one too
        Backend.await(linkTitle::isShown);
        Tap.on(chats.getView().findViewById(R.id.cancel_link_preview));
        assertFalse("the cancelled preview goes", linkTitle.isShown());
        box.setText("");

        // delete the own text: long-press, then Delete on the selection bar
        Backend.await(() -> texts(chats).contains("Good, wait there"));
        longPress(chats, find(chats, "On my way"));
        assertTrue(screen.actionMode.getMenu().findItem(R.id.delete).isVisible());
        screen.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        assertNull(screen.actionMode);
        Backend.await(() -> !serverTexts(ravi).contains("On my way"));
        Backend.await(() -> find(chats, "On my way").isArchived());   // shown as a deleted message

        // share the device's place: the map screen takes a fix from Play services (which Robolectric lacks: its
        // connection and update are called here), and a tap on the place's row opens the share sheet, which hands the
        // place back to the chat screen, which sends a LOCATION chat
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        attach(chats, R.string.location);
        ShadowActivity.IntentForResult map = nextForResult(screen, LocationAttachmentActivity.class.getName());
        LocationAttachmentActivity picker = Robolectric.buildActivity(LocationAttachmentActivity.class, map.intent).setup().visible().get();
        answerPermissionScreen();
        picker.onConnected(null);
        Location fix = new Location("fused");
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        picker.locationCallback.onLocationResult(LocationResult.create(List.of(fix)));
        Tap.on(picker.findViewById(R.id.locationName));
        LocationShareSheet sheet = (LocationShareSheet) picker.getSupportFragmentManager().findFragmentByTag("");
        Tap.on(sheet.getView().findViewById(R.id.shareLocation));
        shadowOf(screen).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Backend.await(() -> serverChatOfType(ravi, "LOCATION") != null);
        JsonNode place = ApplicationFile.getInstance().getObjectMapper().readTree(serverChatOfType(ravi, "LOCATION").path("text").asText());
        assertEquals("[77.59,12.97]", place.path("lonlat").toString());
        // its bubble shows the place's map (through the image loader the login set up), and a tap on it opens the place in maps
        Backend.await(() -> chats.getChats().stream().anyMatch(c -> "LOCATION".equals(c.getType())));
        View mapImage = row(chats, chats.getChats().stream().filter(c -> "LOCATION".equals(c.getType())).findFirst().get()).findViewById(R.id.location_image_view);
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        Tap.on(mapImage);
        Intent maps = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(maps), maps != null && maps.getDataString().startsWith("http://maps.google.com/maps?q=loc:12.97,77.59"));

        // share a contact picked from the phone's address book: a CONTACT chat with its name and number
        Robolectric.setupContentProvider(ContactsTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        attach(chats, R.string.contact);
        answerPermissionScreen();
        ShadowActivity.IntentForResult pick = nextForResult(screen, null);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        Backend.await(() -> serverChatOfType(ravi, "CONTACT") != null);
        String contact = serverChatOfType(ravi, "CONTACT").path("text").asText();
        assertTrue(contact, contact.contains("\"Meena New\"") && contact.contains("\"+91 98000 00003\""));
        // a tap on its bubble shows the contact: its number is a tap target, the email it lacks shows no row
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        Tap.on(row(chats, chats.getChats().stream().filter(c -> "CONTACT".equals(c.getType())).findFirst().get()));
        ViewSharedContactActivity card = Robolectric.buildActivity(ViewSharedContactActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        assertTrue(card.findViewById(R.id.btn_call1).getHeight() > 0);
        assertFalse(card.findViewById(R.id.topicTitleEmail1).isShown());

        // send a photo picked from the gallery: through the crop screen and the preview screen it ends as an IMAGE chat on the server
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = File.createTempFile("depot", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        attach(chats, R.string.gallery);
        answerPermissionScreen();
        shadowOf(screen).receiveResult(nextForResult(screen, null).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = nextForResult(screen, UCropActivity.class.getName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent preview = nextForResult(screen, ImageSelectionActivity.class.getName()).intent;
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, preview).setup().visible().get();

        // two more photos picked at once: the preview's add button, Gallery, the multi-photo picker; each is sent
        File gate = File.createTempFile("gate", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", gate);
        Tap.on(selection.findViewById(R.id.image_pick_attachment));
        GridView options = selection.getWindow().getDecorView().findViewById(R.id.dialogplus_list);
        int gallery = Seed.texts(options).indexOf(selection.getString(R.string.gallery));
        options.performItemClick(Tap.shown(options.getChildAt(gallery)), gallery, gallery);
        answerPermissionScreen();
        ShadowActivity.IntentForResult pickMany = nextForResult(selection, GalleryActivity.class.getName());
        GalleryActivity picked = Robolectric.buildActivity(GalleryActivity.class, pickMany.intent).setup().get();
        Intent both = new Intent();
        both.setClipData(ClipData.newRawUri("photos", Uri.fromFile(photo)));
        both.getClipData().addItem(new ClipData.Item(Uri.fromFile(gate)));
        shadowOf(picked).receiveResult(shadowOf(picked).getNextStartedActivityForResult().intent, Activity.RESULT_OK, both);
        shadowOf(selection).receiveResult(pickMany.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        Tap.on(selection.findViewById(R.id.selection_action_send));
        Backend.await(() -> countOfType(ravi, "IMAGE") == 3);
        // the sender's own list shows them as photos too, each with its picture
        Backend.await(() -> chats.getChats().stream().filter(c -> "IMAGE".equals(c.getType())).count() == 3);
        assertNotNull(((android.widget.ImageView) row(chats, chats.getChats().stream().filter(c -> "IMAGE".equals(c.getType())).findFirst().get())
                .findViewById(R.id.image_view)).getDrawable());
    }

    static long countOfType(ServerClient client, String type) {
        long n = 0;
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + GROUP, null)) if (type.equals(c.path("type").asText())) n++;
        return n;
    }

    /** A send the server refuses (the sender is no longer a member): the row shows why and a retry, which sends it once re-added. */
    @Test
    public void aRefusedSendIsShownAsFailedAndSentOnRetry() {
        ServerClient asha = ServerClient.login(backend, "+919800000001", "secret11");
        SignIn.as(backend, "+919800000002", "secret22");
        ChatListFragment chats = openGroupChat();
        asha.call("DELETE", "api/core/group/member/" + GROUP + "/a1b2c3d4-0002-4000-8000-000000000002", null);

        compose(chats);
        EditText box = chats.getView().findViewById(R.id.popup_ed_one_to_one);
        box.setText("Gate is locked");
        Tap.on(chats.sendMessageButton);
        Backend.await(() -> texts(chats).contains("Gate is locked") && "SUBMISSION_FAILED".equals(find(chats, "Gate is locked").getStatus()));
        View row = row(chats, find(chats, "Gate is locked"));
        Backend.await(() -> row.findViewById(R.id.retryImageView).isShown());
        assertEquals("You are not a member of this group", ((TextView) row.findViewById(R.id.errorTextView)).getText().toString());
        assertFalse(serverTexts(asha).contains("Gate is locked"));

        asha.call("POST", "api/core/group/member/" + GROUP + "/a1b2c3d4-0002-4000-8000-000000000002", null);
        Tap.on(row(chats, find(chats, "Gate is locked")).findViewById(R.id.retryImageView));
        Backend.await(() -> serverTexts(asha).contains("Gate is locked"));
        Backend.await(() -> "SENT".equals(find(chats, "Gate is locked").getStatus()));
        assertFalse(row(chats, find(chats, "Gate is locked")).findViewById(R.id.retryImageView).isShown());
        assertEquals(1, serverTexts(asha).stream().filter("Gate is locked"::equals).count());
    }

    /** A tap on the attachment button closes the menu it opened: the phone first hands the popup that touch as outside it, then the button gets its click. */
    @Test
    public void theAttachmentButtonClosesTheMenuItOpened() {
        SignIn.as(backend, "+919800000002", "secret22");
        ChatListFragment chats = openGroupChat();
        compose(chats);
        View button = chats.getView().findViewById(R.id.attachment_icon);
        Tap.on(button);
        PopupWindow menu = shadowOf(ApplicationFile.getInstance()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        int[] at = new int[2];
        button.getLocationOnScreen(at);
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0);
        menu.getContentView().getRootView().dispatchTouchEvent(outside);
        Tap.on(button);
        assertFalse(menu.isShowing());
    }

    /** The chat screen openGroupChat opened. */
    ActivityController<ActivityChatScreen> controller;

    /** Home (as the login opens it) lists the group North Region; a tap on its row opens the group's chat. */
    ChatListFragment openGroupChat() {
        return openGroupChat("North Region");
    }

    ChatListFragment openGroupChat(String group) {
        controller = Robolectric.buildActivity(ActivityChatScreen.class, fromHome(group)).setup().visible();
        ActivityChatScreen screen = controller.get();
        Backend.await(() -> screen.getChatListFragment() != null && screen.getChatListFragment().getView() != null);
        return screen.getChatListFragment();
    }

    /** Home as sign-in opens it (no extras), its groups tab: the screen the group's row starts (for a result). */
    static Intent fromHome(String group) {
        return fromHome(Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class).setup().visible().get(), group);
    }

    /** This home screen's groups tab: the screen the group's row starts (for a result). */
    static Intent fromHome(ActivityAssociatedUserAndGroupList home, String group) {
        RecyclerView groups = home.findViewById(R.id.listview);
        Tap.on(groups.getChildAt(HomeTest.rowNames(groups).indexOf(group)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));   // the row's clicks are debounced 300 ms
        Backend.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);   // a group without members is fetched first
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    static void longPress(ChatListFragment chats, ModelChat chat) {
        assertTrue(Tap.shown(row(chats, chat)).performLongClick());
    }

    /** A group chat's new-chat bar, tapped, opens the composer (a contact's chat shows it from the start). */
    static void compose(ChatListFragment chats) {
        View composer = chats.getView().findViewById(R.id.one_to_one_bottom_bar);
        if (!composer.isShown()) Tap.on(chats.getView().findViewById(R.id.newChatOptionsLinearLayout));
        Backend.await(composer::isShown);
    }

    /** The chat's row in the list, scrolled into view (a screen not made visible lays its list out here, at a phone's size). */
    static View row(ChatListFragment chats, ModelChat chat) {
        return row(chats, () -> chats.getChats().indexOf(chat));
    }

    /** The row of the chat with this id, as {@link #row(ChatListFragment, ModelChat)} gives it (its position is looked up again while the list changes). */
    static View row(ChatListFragment chats, UUID chatId) {
        return row(chats, () -> {
            for (int i = 0; i < chats.getChats().size(); i++) if (chatId.equals(chats.getChats().get(i).getChatId())) return i;
            return -1;
        });
    }

    private static View row(ChatListFragment chats, java.util.function.IntSupplier position) {
        RecyclerView list = chats.getView().findViewById(R.id.chat_recycle_view);
        int[] at = {-1};
        Backend.await(() -> {
            at[0] = position.getAsInt();
            if (at[0] < 0) return false;
            list.scrollToPosition(at[0]);
            if (!list.isAttachedToWindow()) {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1000);
            }
            return list.findViewHolderForAdapterPosition(at[0]) != null;
        });
        return list.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    static ActivityChatScreen open(Intent intent) {
        return Robolectric.buildActivity(ActivityChatScreen.class, intent).setup().visible().get();
    }

    static List<String> texts(ChatListFragment chats) {
        List<String> out = new ArrayList<>();
        for (ModelChat c : chats.getChats()) out.add(c.getText());
        return out;
    }

    static ModelChat find(ChatListFragment chats, String text) {
        for (ModelChat c : chats.getChats()) if (text.equals(c.getText())) return c;
        throw new AssertionError("no chat " + text + " in " + texts(chats));
    }

    static List<String> serverTexts(ServerClient client) {
        List<String> out = new ArrayList<>();
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + GROUP, null)) out.add(c.path("text").asText());
        return out;
    }

    static JsonNode serverChatOfType(ServerClient client, String type) {
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + GROUP, null)) if (type.equals(c.path("type").asText())) return c;
        return null;
    }

    /** Opens the chat bar's attachment menu and taps the option with this text, as a user does. */
    static void attach(ChatListFragment chats, int option) {
        compose(chats);
        Tap.on(chats.getView().findViewById(R.id.attachment_icon));
        RecyclerView grid = (RecyclerView) shadowOf(ApplicationFile.getInstance()).getLatestPopupWindow().getContentView();
        View item = null;
        for (int i = 0; i < grid.getChildCount(); i++) if (Seed.texts(grid.getChildAt(i)).contains(chats.getString(option))) item = grid.getChildAt(i);
        assertNotNull("no " + chats.getString(option) + " in the attachment menu", item);
        Tap.on(item);
    }

    /** Picks the option with this title in the options dialog a chat bubble opened. */
    static void pickOption(Activity screen, String title) {
        ListView[] options = new ListView[1];
        Backend.await(() -> {
            android.app.Fragment dialog = screen.getFragmentManager().findFragmentByTag("spinnerFragment");
            options[0] = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.simpleListView);
            return options[0] != null && Seed.texts(options[0]).contains(title);
        });
        for (int i = 0; i < options[0].getCount(); i++) {
            if (title.equals(options[0].getItemAtPosition(i).toString())) options[0].performItemClick(options[0].getChildAt(i), i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the permission screen Dexter started, which answers at once (the permissions are granted). */
    static void answerPermissionScreen() {
        Intent next;
        do {
            next = shadowOf(ApplicationFile.getInstance()).getNextStartedActivity();
        } while (next != null && !DexterActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("no permission screen", next);
        Robolectric.buildActivity(DexterActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started for a result, of the given class (null: an intent with no class, such as a system picker). */
    static ShadowActivity.IntentForResult nextForResult(Activity from, String className) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !java.util.Objects.equals(className, next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName()));
        assertNotNull("nothing started for a result", next);
        return next;
    }

    static JsonNode serverChat(ServerClient client, String text) {
        for (JsonNode c : client.call("GET", "api/core/groups/chats/" + GROUP, null)) if (text.equals(c.path("text").asText())) return c;
        throw new AssertionError("no chat " + text + " on the server");
    }
}
