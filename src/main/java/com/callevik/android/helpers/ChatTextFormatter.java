/*
 * Static helpers for the chat screens. They turn chat, comment, form-answer and notification
 * models into display text, and bind avatar views: an initial letter on a colored gradient first,
 * swapped for a Glide-loaded image once it arrives. They also wire @-mention autocomplete and
 * copy-on-click links, and read company configuration for sign-in, biometric and branding choices.
 * Mentions make a round trip: buildMemberTemplate swaps "@Name" for user ids and records tokens,
 * and formatNotificationText, formatChatText and formatCommentText swap the ids back for names.
 * Most helpers read the ApplicationFile singleton (session, object mapper, app context), so the
 * application must be initialized before they run.
 */
package com.callevik.android.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.LongPressLinkMovementMethod;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.models.NotificationToken;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.FormatUtils;
import com.callevik.android.widgets.GlideLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds no state; every member is static and is called without an instance.
 */
public class ChatTextFormatter {

 

    /**
     * Turns every pattern Linkify recognizes in contentText into a link span. It installs a
     * LongPressLinkMovementMethod whose link click copies the link to the clipboard and shows a
     * toast instead of opening it.
     */
    public static void setupTextCopyHandler(final Context context, TextView contentText, final ContainerModelChatViewHolder2.ChatActionListener listener) {
        // Linkify.ALL covers web URLs, email addresses and phone numbers, among others, so each of
        // the scheme branches below can occur.
        LongPressLinkMovementMethod.linkify(Linkify.ALL,contentText);
        LongPressLinkMovementMethod mLinkHandler=LongPressLinkMovementMethod.newInstance();
        mLinkHandler.setOnLinkClickListener(new LongPressLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onLinkClick(TextView textView, String url) {
                // Only a non-empty url is copied; otherwise the click goes to the listener
                // instead.
                if (AppUtils.ObjectUtils.isNotEmpty(url)) {
                    // Web links are copied with their scheme kept; only tel: and mailto: lose
                    // their prefix.
                    if(url.startsWith("https://") || url.startsWith("http://")){
                        ToastUtils.showLongToast(context.getString(R.string.link_copied));
                    }
                    else if(url.startsWith("tel:")){
                        // The prefix is removed so the clipboard holds just the number. For
                        // example "tel:+15550100" copies "+15550100". String.replace removes every
                        // occurrence, not only the leading one.
                        url=url.replace("tel:","");
                        ToastUtils.showLongToast(context.getString(R.string.phone_number_copied));
                    }
                    else if(url.startsWith("mailto:")){
                        url=url.replace("mailto:","");
                        ToastUtils.showLongToast(context.getString(R.string.email_address_copied));
                    }
                    else{
                        ToastUtils.showLongToast(context.getString(R.string.text_copied));
                    }
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The stripped url serves as both the clip label and the clip text.
                    ClipData clip = ClipData.newPlainText(url, url);
                    clipboard.setPrimaryClip(clip);
                }
                else {
                    // Not a link: notify the listener
                    listener.onAction();
                }
                // The result is true whether a link was copied or the listener was called.
                return true;
            }
        });

        // A TextView's link spans react to touch only through its movement method; without this
        // line the links added above would not respond.
        contentText.setMovementMethod(mLinkHandler);
    }

    /**
     * Shows the title's initial badge at once, then loads image with Glide and swaps to it only
     * when the load succeeds. A null title hides both views, leaving nothing visible until an
     * image arrives. A failed load changes nothing, so the badge (or nothing) stays.
     */
    public static void bindLogoOrInitials(ImageView iv_company_icon, TextView tv_profile_letter, String title, String image,Context context,boolean transparentField) {
        // The badge color comes from the title via createAvatarBackground, so the same title
        // always gets the same color.
        if (AppUtils.ObjectUtils.isNotNull(title)) {
            Drawable roundedBg = createAvatarBackground(tv_profile_letter, title,context);
            tv_profile_letter.setBackground(roundedBg);
            tv_profile_letter.setText(getInitial(title));
            tv_profile_letter.setVisibility(View.VISIBLE);
            iv_company_icon.setVisibility(View.GONE);

        } else{
            tv_profile_letter.setVisibility(View.GONE);
            iv_company_icon.setVisibility(View.GONE);
        }

        // This runs apart from the title branch above. With a null title and a valid image, both
        // views stay hidden until the image is ready.
        if (AppUtils.ObjectUtils.isNotNull(image)) {
            // When transparentField is set, the image bypasses Glide's memory cache and is cached
            // on disk with DiskCacheStrategy.ALL. Otherwise Glide's default caching applies.
            if(transparentField){
                GlideLoader.with(iv_company_icon.getContext()).load(image)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling on the target; the views keep the visibility set above.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The swap waits for a successful load, so an empty image view
                                // never replaces the badge while the request is in flight.
                                tv_profile_letter.setVisibility(View.GONE);
                                iv_company_icon.setVisibility(View.VISIBLE);
                                // Returning false lets Glide still put the drawable into
                                // iv_company_icon.
                                return false;
                            }
                        })
                        .into(iv_company_icon);
            }
            else{
                GlideLoader.with(iv_company_icon.getContext()).load(image)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Same as the transparent branch: a failure leaves the badge as it
                                // is.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Same swap on success as the transparent branch, only with
                                // default caching.
                                tv_profile_letter.setVisibility(View.GONE);
                                iv_company_icon.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(iv_company_icon);
            }


        }
    }

    /**
     * Parses a hex color with or without '#', right-padding short values to six digits. For
     * example "#abc" becomes "abc", then "abc000", which is parsed as "#abc000". Any failure,
     * including a null color (trim throws), returns 1. Values of six or more digits, such as
     * eight-digit ARGB, go to Color.parseColor unchanged.
     */
    public static int parseHexColor(String color) {
        int colorint = 1;
        try {
            String modString = color.trim().toString();
            // Every '#' is removed, not only a leading one, before a single '#' is put back below.
            if (modString.contains("#"))
                modString = modString.replace("#", "");
            // Padding adds zeros on the right, so "ff" becomes "ff0000", not "0000ff".
            if (modString.length() < 6) {
                int diff = 6 - modString.length();
                for (int zindex = 0; zindex < diff; zindex++) {
                    modString += "0";
                }
            }
            colorint = Color.parseColor("#" + modString);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get 1 for every failure, whether from null input, bad hex digits or an
            // unsupported length.
            colorint = 1;
        }
        return colorint;
    }

    /**
     * Removes hyphens, dots, carets, colons, spaces, commas and ASCII letters. Digits, '+', '/'
     * and non-ASCII characters stay. For example "+1 555-0100" becomes "+15550100".
     */
    public static String stripNonNumeric(String txt){
        return txt.replaceAll("[-.^: ,A-Za-z]", "");
    }

    /**
     * Removes braces, brackets and double quotes but keeps commas and colons. A JSON value
     * therefore reads as plain text: {"a":"b"} becomes a:b, and ["x","y"] becomes x,y.
     */
    public static String stripJsonSyntax(String txt){
        return txt.replace("{","")
                .replace("}","")
                .replace("]","")
                .replace("[","")
                .replace("\"","");
    }

    /**
     * Builds the toolbar header from the session's company config. The title is the company name,
     * falling back to the home_page_title string when the config or name is null. The initial
     * badge shows first. A square logo URL, if present, replaces it when loaded and brings it back
     * on failure. getUserSession() is dereferenced directly, so a session must exist.
     */
    public static void bindCompanyHeader(final ImageView iv_company_icon, LinearLayout ll_company_view,final TextView tv_profile_letter, final TextView tv_company_name, Context context) {
        UserSession authHandler = ApplicationFile.getInstance().getUserSession();
        String toolbarTitle = "";
        String toolbarIcon = "";
        // A null config leaves toolbarIcon empty, so the no-logo branch at the end runs.
        if (AppUtils.ObjectUtils.isNotNull(authHandler.getModelCompanyConfig())) {
            if (AppUtils.ObjectUtils.isNotNull(authHandler.getModelCompanyConfig().getDisplayConfiguration())
                && AppUtils.ObjectUtils.isNotNull(authHandler.getModelCompanyConfig().getDisplayConfiguration().getSquareLogo())) {
                toolbarIcon = authHandler.getModelCompanyConfig().getDisplayConfiguration().getSquareLogo();
            }

            if(AppUtils.ObjectUtils.isNotNull((authHandler.getModelCompanyConfig().getCompanyName()))){
                toolbarTitle = authHandler.getModelCompanyConfig().getCompanyName();
            }else{
                toolbarTitle = context.getString(R.string.home_page_title);
            }
        } else {
            toolbarTitle = context.getString(R.string.home_page_title);
        }

        // The title text is set before any image work, so it shows even while a logo is loading.
        tv_company_name.setText(toolbarTitle);

        // The badge starts visible for every case; the branches below only decide whether it gets
        // replaced.
        Drawable roundedBg = createAvatarBackground(tv_profile_letter, toolbarTitle, context);
        tv_profile_letter.setBackground(roundedBg);
        tv_profile_letter.setText(getInitial(toolbarTitle));
        tv_profile_letter.setVisibility(View.VISIBLE);
        iv_company_icon.setVisibility(View.GONE);

        // isNotEmpty, not isNotNull, so an empty logo string counts as no logo.
        if (AppUtils.ObjectUtils.isNotEmpty(toolbarIcon)) {
            //Show Square Logo Instead of Title
            GlideLoader.with(iv_company_icon.getContext())
                .load(toolbarIcon)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Unlike bindLogoOrInitials, a failed logo load restores the badge
                        // explicitly. A view reused after a previous successful load therefore
                        // does not keep the old image visible.
                        tv_profile_letter.setVisibility(View.VISIBLE);
                        iv_company_icon.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the logo replaces the badge; returning false lets Glide set
                        // the drawable.
                        tv_profile_letter.setVisibility(View.GONE);
                        iv_company_icon.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(iv_company_icon);
        } else {
            // With no logo, only non-white-label builds swap the badge for the bundled app icon;
            // white-label builds keep the initial badge.
            if (!FeatureFlags.isWhiteLabelBuild()) {
                tv_profile_letter.setVisibility(View.GONE);
                iv_company_icon.setVisibility(View.VISIBLE);
                iv_company_icon.setImageResource(R.mipmap.app_icon);
            }
        }
    }


    public static NotificationChatTemplate buildMemberTemplate(List<ModelGroupMember> mentionOptions, String formattedText) {
        NotificationChatTemplate template = new NotificationChatTemplate();
        List<NotificationToken> tokens = new ArrayList<>();
        for (ModelGroupMember member : mentionOptions) {
            String groupMemberName = member.getGroupMemberName();
            // getUserId() is dereferenced, so every member needs a non-null user id.
            String userId = member.getUserId().toString();
            // String.replace swaps every occurrence of the mention, and members are processed in
            // list order.
            formattedText = formattedText.replace("@" + groupMemberName, userId);
            NotificationToken token = new NotificationToken();
            token.setDefaultValue(groupMemberName);
            token.setKey(userId);
            // This type string is what formatNotificationText, formatChatText and
            // formatCommentText check to decide between a member lookup and the default value.
            token.setType("GROUP_MEMBER");
            tokens.add(token);
        }

        template.setTextTemplate(formattedText);
        template.setTokens(tokens);
        return template;
    }


    public static void setupMentions(Context context, com.otaliastudios.autocomplete.AutocompletePresenter<ModelGroupMember> mentionsAdapter, final EditText etMessage, final List<ModelGroupMember> selectedMembers) {
        final Drawable drawable = context.getDrawable(R.drawable.background_form);

        // CharPolicy('@') treats the text after an '@' as the query that feeds the popup.
        final com.otaliastudios.autocomplete.CharPolicy tokenizer = new com.otaliastudios.autocomplete.CharPolicy('@');
        com.otaliastudios.autocomplete.AutocompleteCallback<ModelGroupMember> tokenListener = new com.otaliastudios.autocomplete.AutocompleteCallback<ModelGroupMember>() {

            @Override
            public boolean onPopupItemClicked(Editable editable, ModelGroupMember token) {
                // The range covers the query after the '@'. A null range means no query is active,
                // so the click is not handled.
                int[] range = com.otaliastudios.autocomplete.CharPolicy.getQueryRange(editable);
                if (range == null) {
                    return false;
                }

                int start = range[0];
                int end = range[1];
                String replacement = "@" + token.getGroupMemberName() + " ";
                // Each pick adds one entry, so picking the same member twice adds it twice.
                selectedMembers.add(token);
                // start - 1 reaches back to include the '@'. The replacement starts with its own
                // '@', so there is no doubling. For example, in "hi @An" the '@' is at index 3 and
                // the range is [4,6]; replace(3,6,"@Ann ") yields "hi @Ann ".
                editable.replace(start - 1, end, replacement);

                // The span starts at the '@' and covers the name and the trailing space.
                int tokenImageIndex = start - 1;
                editable.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.Blue600))
                        , tokenImageIndex, tokenImageIndex + replacement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean consumeField) {
                // Popup visibility changes need no handling here.
                return;
            }
        };

        // Each builder call supplies one piece of the popup (elevation, background, trigger
        // policy, presenter, callback), and build() attaches it to the EditText.
        com.otaliastudios.autocomplete.Autocomplete.Builder<ModelGroupMember> builder = com.otaliastudios.autocomplete.Autocomplete.on(etMessage);
        builder.with(6.0f);
        builder.with(drawable);
        builder.with(tokenizer);
        builder.with(mentionsAdapter);
        builder.with(tokenListener);
        builder.build();

        return;
    }

    /**
     * Returns true only when the config, its auth config and the biometric config all exist and
     * the default state is "ENABLED". Any missing or empty part returns false.
     */
    public  static boolean isBiometricEnabled(ModelCompanyConfig companyConfig){
        boolean isBiometric = false;

        if (AppUtils.ObjectUtils.isNotNull(companyConfig)) {
            CompanyAuthConfig authenticationConfig = companyConfig.getCompanyAuthConfig();
            if (AppUtils.ObjectUtils.isNotNull(authenticationConfig)
                    && AppUtils.ObjectUtils.isNotNull(authenticationConfig.getBiometricAuthConfig())
                    && AppUtils.ObjectUtils.isNotEmpty(authenticationConfig.getBiometricAuthConfig().getDefaultState())
            ) {
                isBiometric = AppUtils.ObjectUtils.isEqual(authenticationConfig.getBiometricAuthConfig().getDefaultState(), "ENABLED");
            }
        }
        return isBiometric;

    }
    /**
     * Sorts in place by name with String.compareTo. The order is case-sensitive, so uppercase
     * names come before lowercase ones: "Zed" sorts before "bob". A null name throws
     * NullPointerException.
     */
    public static void sortMembersByName(ArrayList<ModelGroupMember> selectedMembers) {
        Collections.sort(selectedMembers, new Comparator<ModelGroupMember>() {
            @Override
            public int compare(final ModelGroupMember object1, final ModelGroupMember object2) {
                return object1.getGroupMemberName().compareTo(object2.getGroupMemberName());
            }
        });
    }



    /**
     * Builds the one-line preview of a chat without a sender prefix. Deleted messages show a
     * deletion notice and media types show a symbol plus a label. Any unlisted type falls back to
     * the raw chat text.
     */
    public static String getChatPreviewText(ModelChat chat, ModelContact contact) {
        String text = "";
        // The archived check comes before the type checks, so a deleted image shows the deletion
        // notice, not the image label. Outside that case getType() is dereferenced, so a null type
        // throws.
        if (chat.isArchived()) {
            if (chat.fromSelf()) {
                text = ApplicationFile.getInstance().getAppContext().getString(R.string.you_deleted_this_message);
            } else {
                text = ApplicationFile.getInstance().getAppContext().getString(R.string.this_message_has_been_deleted);
            }
        } else if (chat.getType().equals("IMAGE")) {
            // Character.toChars builds the symbol from its code point, which may need a UTF-16
            // surrogate pair; a char literal could not hold it.
            text = new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.image);
        } else if (chat.getType().equals("AUDIO")) {
            text = new String(Character.toChars(0x266B)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.audio);
        } else if (chat.getType().equals("VIDEO")) {
            text = new String(Character.toChars(0x1F3AC)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.video);
        } else if (chat.getType().equals("FILE")) {
            text = new String(Character.toChars(0x1F4C4)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.file);
        } else if (chat.getType().equals("POLL")) {
            text = ApplicationFile.getInstance().getAppContext().getString(R.string.Poll);
        } else if (chat.getType().equals("PAYMENT")) {
            // The text is expected to be JSON with "currency" and "amount", joined with no space:
            // {"currency":"$","amount":"5"} gives "Payment : $5". If "amount" is missing, the
            // currency already read stays, giving "Payment : USD". Unparseable text gives "Payment
            // : ".
            try {
                JSONObject jsonObject = new JSONObject(chat.getText());
                text = jsonObject.getString("currency");
                text = text + jsonObject.getString("amount");
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            text= "Payment : "+ text;
        } else if (chat.getType().equals("LOCATION")) {
            text = new String(Character.toChars(0x1F4CD)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.location);
        } else if (chat.getType().equals("CONTACT")) {
            text = new String(Character.toChars(0x1F464)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.contact);
        } else {
            text = chat.getText();
        }
        return text;

    }

    /**
     * Same per-type rendering as getChatPreviewText, but each line is prefixed with "Name : " and
     * FORM, POLL state, BROADCAST and NOTIFICATION are handled too. The sender name from
     * ChatSender wins over the fullName argument, and an unknown-name string is used when both are
     * empty.
     */
    public static String getChatMessageLine(ModelChat chat, ModelGroup groupInfo, 
                                              String fullName) {

        String resolved = ChatSender.getSenderDisplayName(chat.getFromUserId(),
                chat.getSenderPhone(), chat.getSenderName());
        if (AppUtils.ObjectUtils.isNotEmpty(resolved)) {
            fullName = resolved;
        } else if (fullName == null || fullName.isEmpty()) {
            fullName = ApplicationFile.getInstance().getAppContext().getString(R.string.unknown) + "3";
        }
        // The separator is added once here, so each branch that starts with fullName reads like
        // "Ann : ...".
        fullName = fullName + " : ";
        String text = "";
        if (chat.isArchived()) {
            if (chat.fromSelf()) {
                text = fullName + ApplicationFile.getInstance().getAppContext().getString(R.string.you_deleted_this_message);
            } else {
                text = fullName + ApplicationFile.getInstance().getAppContext().getString(R.string.this_message_has_been_deleted);
            }
        } else {
            // The form name is taken from the first source that has one: the chat's formName, then
            // modelForm's localised name, then the "name" key parsed from the chat text.
            if (chat.getType().equals("FORM")) {
                String formName = "";
                if (chat.getFormName() != null && !chat.getFormName().isEmpty()) {
                    formName = chat.getFormName();
                } else if (chat.modelForm != null && chat.modelForm.getLocalisedName() != null &&
                        !chat.modelForm.getLocalisedName().isEmpty()) {
                    formName = chat.modelForm.getLocalisedName();
                } else {
                    if (chat.getText() != null) {
                        //Retrieve form name from text
                        try {
                            // The text is parsed as a flat JSON object. A parse failure leaves
                            // formName empty, and the line still renders.
                            final Map<String, String> formAnswer = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), HashMap.class);
                            formName = formAnswer.get("name");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If there is no field to display Form Name , report it
                        try {
                            Log.d("Cell Content Info", "There is no field in model chat to generate the comment for Form type :" + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chat));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The summary after the form name comes from the same chat text through
                // formatFormSummaryJson. For example "Ann : Survey : Yes".
                text = fullName + formName + " : " + ChatTextFormatter.formatFormSummaryJson(chat.getText());
            } else if (chat.getType().equals("IMAGE")) {
                text = fullName + new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.image);
            } else if (chat.getType().equals("AUDIO")) {
                text = fullName + new String(Character.toChars(0x266B)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.audio);
            } else if (chat.getType().equals("VIDEO")) {
                text = fullName + new String(Character.toChars(0x1F3AC)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.video);
            } else if (chat.getType().equals("FILE")) {
                text = new String(Character.toChars(0x1F4C4)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.file);
                text = fullName + text;
            } else if (chat.getType().equals("POLL")) {
                text = ApplicationFile.getInstance().getAppContext().getString(R.string.Poll);
                // A poll with isStopPoll true shows the poll_stopped label instead of the plain
                // poll label.
                if (AppUtils.ObjectUtils.isNotNull(chat.getPoll()) && AppUtils.ObjectUtils.isTrue(chat.getPoll().isStopPoll())) {
                    text = ApplicationFile.getInstance().getAppContext().getString(R.string.poll_stopped);
                }
                text = fullName + text;
            } else if (chat.getType().equals("PAYMENT")) {

                // Same payment parsing as in getChatPreviewText, with the sender prefix in front
                // of "Payment : ".
                try {
                    JSONObject jsonObject = new JSONObject(chat.getText());
                    text = jsonObject.getString("currency");
                    text = text + jsonObject.getString("amount");
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                text = fullName + "Payment : " + text;
            } else if (chat.getType().equals("BROADCAST")) {
                text = fullName + "Broadcast : " + chat.getText();
            } else if (chat.getType().equals("NOTIFICATION")) {
                // Notification, location and contact lines carry no sender prefix. The
                // notification branch dereferences groupInfo to resolve member names, so groupInfo
                // must be non-null for that type.
                text = formatNotificationText(ApplicationFile.getInstance().getUserSession(), groupInfo.getGroupId(), chat.getText());
            } else if (chat.getType().equals("LOCATION")) {
                text = new String(Character.toChars(0x1F4CD)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.location);
            } else if (chat.getType().equals("CONTACT")) {
                text = new String(Character.toChars(0x1F464)) + " " + ApplicationFile.getInstance().getAppContext().getString(R.string.contact);
            } else {
                // Unlisted types show the raw text after the sender prefix.
                text = fullName + chat.getText();
            }
        }
        return text;
    }


    /**
     * Opens an email draft with the given recipients and subject. ACTION_SENDTO with a bare
     * "mailto:" Uri limits the choice to email apps. When no activity resolves the intent, the
     * method does nothing and reports nothing.
     */
    public static void composeEmail(Context context, String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }




    /**
     * Puts textToCopy on the clipboard as both label and text and confirms with a toast. Unlike
     * the link handler, it keeps any scheme prefix.
     */
    public static void copyToClipboard(Context context, String textToCopy) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(textToCopy, textToCopy);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showLongToast(context.getString(R.string.copied_to_clipboard));
    }




    /**
     * Encodes the string's own UTF-8 bytes, not the file it may name. NO_WRAP keeps the output on
     * one line, so "abc" gives "YWJj". A null argument throws NullPointerException. The null
     * result is returned only if UTF-8 were unsupported.
     */
    public static String encodeBase64(String fileUrl) {
        String base64 = null;
        try {
            byte[] data = fileUrl.getBytes("UTF-8");
            base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Picks a palette color by summing the name's UTF-16 char values modulo the palette size, so a
     * name always maps to the same color. For example "Ab" gives 65 + 98 = 163; with a 10-entry
     * palette that is index 3. An empty name gives index 0.
     */
    public static String pickNameColor(String name, Context context) {
        String[] colorPalette = context.getResources().getStringArray(R.array.name_colors_array);

        int total = 0, len = name.length();
        for (int index = 0; index < len; index++)
            total += Character.valueOf(name.charAt(index));

        // Palette entries are later passed to Color.parseColor in createAvatarBackground, so each
        // must be a parseable color string.
        return colorPalette[(total % colorPalette.length)];
    }

    /**
     * Builds a locale from the session's country code alone and returns that country's currency
     * symbol, such as "$" for "US" under a US default locale. The symbol text depends on the
     * default locale. An invalid country or one without a currency makes Currency.getInstance
     * throw IllegalArgumentException.
     */
    public static String getCurrencySymbol() {
        Currency currency = Currency.getInstance(new Locale("", ApplicationFile.getInstance().getUserSession().getCountryCode()));
        return currency.getSymbol();
    }


    /**
     * Returns the first entry of the configured sign-in order, or "PHONE" when the config, auth
     * config or order is missing, or when the first entry is empty.
     */
    public static String getPrimarySignInMethod(ModelCompanyConfig companyConfig) {
        String primarySigninMethod = "PHONE";
        if (AppUtils.ObjectUtils.isNotNull(companyConfig)) {
            final CompanyAuthConfig authenticationConfig = companyConfig.getCompanyAuthConfig();
            if (AppUtils.ObjectUtils.isNotNull(authenticationConfig)
                && AppUtils.ObjectUtils.hasItems(authenticationConfig.getSignInOrder())
                && AppUtils.ObjectUtils.isNotNull(authenticationConfig.getSignInOrder())) {
                List<String> signInOrder = authenticationConfig.getSignInOrder();
                // After the hasItems check this size test always passes; the non-empty check on
                // the first entry is what can keep the default.
                if (signInOrder.size() > 0) {
                    if (AppUtils.ObjectUtils.isNotEmpty(signInOrder.get(0))) {
                        primarySigninMethod = signInOrder.get(0);
                    }
                }
            }
        }

        return primarySigninMethod;

    }


    /**
     * Maps a style name to an Android system font family. Anything other than "Regular", "Medium"
     * or "Light", including null, gets "sans-serif".
     */
    public static String getFontFamily(String fontStyle) {
        if (AppUtils.ObjectUtils.isEqual(fontStyle, "Regular")) {
            return "sans-serif";
        } else if (AppUtils.ObjectUtils.isEqual(fontStyle, "Medium")) {
            return "sans-serif-medium";
        } else if (AppUtils.ObjectUtils.isEqual(fontStyle, "Light")) {
            return "sans-serif-light";
        }
        return "sans-serif";
    }


    /**
     * Builds the avatar background as a vertical gradient. White-label builds use the accent
     * color; other builds use the name's palette color. The full color sits at the bottom and a
     * partly transparent copy at the top.
     */
    public static GradientDrawable createAvatarBackground(TextView textview, String channelTitle, Context context) {
        int mBackgroundColor;
        if (AppUtils.ObjectUtils.isTrue(FeatureFlags.isWhiteLabelBuild())) {
            // The accent color resource is read as a string and parsed back into a color int.
            mBackgroundColor = Color.parseColor(context.getResources().getString(R.color.colorAccent));
        } else {
            mBackgroundColor = Color.parseColor(pickNameColor(channelTitle, context));
        }
        // Alpha 200 of 255 is about 78% opacity, which gives the gradient its lighter top.
        int lightColor = androidx.core.graphics.ColorUtils.setAlphaComponent(mBackgroundColor, 200);
        GradientDrawable roundedBg = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{mBackgroundColor, lightColor}
        );
        // A radius of 0 keeps square corners.
        roundedBg.setCornerRadius(0);
        return roundedBg;
    }


    /**
     * Maps the session's selected language code to a display name. Only "en", "hi" and "es" are
     * known; any other code, an empty code or a null session returns "".
     */
    public static String getLanguageName() {
        UserSession userHandler = ApplicationFile.getInstance().getUserSession();
        String selectedLanguage = "";

        if (AppUtils.ObjectUtils.isNotNull(userHandler)
            && AppUtils.ObjectUtils.isNotEmpty(userHandler.getAppSelectedLanguage())) {
            String languageCode = userHandler.getAppSelectedLanguage();
            // switch on a String compares with equals, so codes must match exactly in case.
            switch (languageCode) {
                case "en":
                    selectedLanguage = "English";
                    break;
                case "hi":
                    selectedLanguage = "हिन्दी (Hindi)";
                    break;
                case "es":
                    selectedLanguage = "Español (Spanish)";
                    break;
            }
        }
        return selectedLanguage;
    }

    /**
     * Returns the first character of name in uppercase, so "acme" gives "A". A null or empty name
     * returns "".
     */
    public static String getInitial(String name) {
        String initials = "";

        if (AppUtils.ObjectUtils.isNotEmpty(name)) {
            if (name.length() > 1) {
                initials = name.substring(0, 1);
            } else {
                initials = name.substring(0, 1);
            }
        }

        // toUpperCase() uses the default locale, so a leading "i" becomes "İ" under a Turkish
        // locale.
        initials = initials.toUpperCase();

        return initials;
    }

      /**
       * Renders the first field of a form answer as one line, chosen by field type. Any exception
       * inside returns "". A missing value may be loaded from the local answer repository and
       * written back into formAnswer, so the argument is changed.
       */
      public static String formatFormSummary(ModelFormAnswerSummary formAnswer) {
        String formattedSummary = "";
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        try {
            // The repository is read only when the value is null. Once a value is written back,
            // later calls on the same object skip the lookup.
            if (formAnswer.getFirstFieldValue() == null) {
                ModelFormAnswer answer = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(formAnswer.getAnswerId());
                if (formAnswer.getFirstField() != null && answer != null ) {
                    formAnswer.setFirstFieldValue(answer.getAnswerByKey(formAnswer.getFirstField()));
                }
            }

            if (formAnswer.getFirstFieldType() != null) {
                if (formAnswer.getFirstFieldType().equals("group_member")
                    && formAnswer.getFirstFieldValue() != null) {


                    // A list of members is rendered as names joined by ", ": two members Ann and
                    // Bob give "Ann, Bob". Items that are neither a member object nor a map add
                    // only the separator.
                    if (formAnswer.getFirstFieldValue() instanceof ArrayList) {

                        StringBuilder namesBuilder = new StringBuilder();

                        ArrayList<Object> list = objectMapper.convertValue(formAnswer.getFirstFieldValue(), ArrayList.class);

                        if (list != null) {
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i) instanceof GroupMembersIdentifierPojo) {
                                        namesBuilder.append(((GroupMembersIdentifierPojo) list.get(i)).getName());
                                    } else if (list.get(i) instanceof HashMap) {
                                        namesBuilder.append(((HashMap) list.get(i)).get("name"));
                                    }
                                    namesBuilder.append(", ");
                                }
                                // This is reached only for a non-empty list, so the builder ends
                                // with ", " and cutting two characters removes exactly that.
                                return namesBuilder.substring(0, namesBuilder.length() - 2);

                            }
                        }
                    } else if (formAnswer.getFirstFieldValue() instanceof String) {
                        try {
                            // A string value is read as a JSON contact, so
                            // {"name":"Ann","phone":"555"} gives "Ann : 555".
                            LinkedHashMap<String, Object> contactName = objectMapper.readValue(formAnswer.getFirstFieldValue().toString(), LinkedHashMap.class);
                            return contactName.get("name") + " : " + contactName.get("phone");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    // Every other value must be a LinkedHashMap with name and phone. An empty
                    // list, or a string that failed to parse, reaches this cast too; the
                    // ClassCastException lands in the outer catch and the result is "".
                    LinkedHashMap<String, Object> contactName = (LinkedHashMap) formAnswer.getFirstFieldValue();
                    return contactName.get("name") + " : " + contactName.get("phone");
                } else if (formAnswer.getFirstFieldType().equals("string_list")
                        || formAnswer.getFirstFieldType().equals("large_itemqty")) {
                    // The value's toString with JSON syntax stripped: a list of "a" and "b" prints
                    // as "[a, b]" and comes out as "a, b". A null value gives "".
                    return stripJsonSyntax(formAnswer.getFirstFieldValue() != null ? formAnswer.getFirstFieldValue().toString() : "");
                } else if (formAnswer.getFirstFieldType().equals("image")) {
                    return new String(Character.toChars(0x1F4F7)) + " Image";
                } else if (formAnswer.getFirstFieldType().equals("timestamp")) {
                    String dateText = "";
                    try {
                        Long dateInMillis = 0L ;
                        // Only Long and Double are read; any other numeric type makes the Double
                        // cast throw. The inner catch then leaves dateText empty, and the result
                        // is just " TimeStamp".
                        if(formAnswer.getFirstFieldValue() instanceof  Long) {
                            dateInMillis = (Long) formAnswer.getFirstFieldValue();
                        }else{
                            dateInMillis = ((Double) formAnswer.getFirstFieldValue()).longValue();
                        }
                        // The date is printed as "dd MMM yyyy" and the literal " TimeStamp" is
                        // appended.
                        dateText = FormatUtils.DateFormatUtils.formatDate("dd MMM yyyy", dateInMillis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return dateText + " TimeStamp";

                } else if (formAnswer.getFirstFieldType().equals("location")) {
                    return  new String(Character.toChars(0x1F4CD)) + " Location";
                } else if (formAnswer.getFirstFieldType().equals("item_quantity")) {
                    // The value is a map of item keys to maps with "title" and "quantity", one
                    // "title : quantity" line per item: {"k1":{"title":"Tea","quantity":2}} gives
                    // "Tea : 2\n". If an entry has another shape, the whole map's toString is
                    // returned instead.
                    LinkedHashMap<String, Object> itemsQuantity = (LinkedHashMap) formAnswer.getFirstFieldValue();
                    try {
                        String viewItemsDetailsText = "";
                        Set<String> keys = itemsQuantity.keySet();
                        for (String itemKey : keys) {
                            HashMap<String, Object> itemQtymap = (HashMap) itemsQuantity.get(itemKey);
                            viewItemsDetailsText +=  (String) itemQtymap.get("title") + " : " + itemQtymap.get("quantity") + "\n";
                        }
                        return viewItemsDetailsText;
                    } catch (Exception e) {
                        return itemsQuantity.toString();
                    }

                } else if (formAnswer.getFirstFieldType().equals("debit")) {
                    // Payment answers print as "currency amount", such as "USD 5".
                    LinkedHashMap<String, Object> paymentDetails = (LinkedHashMap) formAnswer.getFirstFieldValue();
                    return paymentDetails.get("currency") + " " + paymentDetails.get("amount");
                } else if(formAnswer.getFirstFieldType().equals("multimedia")) {
                    // The media kind comes from the MIME type of the local URI when present,
                    // otherwise the remote URL. It is matched by substring, so "video/mp4" gives
                    // the video label. With no URI or URL the MIME type stays "", and the file
                    // label is used.
                    MediaAnswer media = objectMapper.convertValue(formAnswer.getFirstFieldValue(), MediaAnswer.class);
                    if ( media != null ) {
                        String mimeType = "";
                        if(media.getLocalUri() != null) {
                            mimeType = MediaOpener.getMimeType(media.getLocalUri());
                        } else if( media.getUrl() != null ) {
                            mimeType = MediaOpener.getMimeType(media.getUrl());
                        }

                        if (mimeType.contains("video")) {
                            formattedSummary = new String(Character.toChars(0x1F3AC)) + " Video";
                        } else if ( mimeType.contains("audio")) {
                            formattedSummary = new String(Character.toChars(0x266B)) + " Audio";
                        } else if (mimeType.contains("image")) {
                            formattedSummary = new String(Character.toChars(0x1F4F7)) + " Image";
                        } else {
                            formattedSummary = new String(Character.toChars(0x1F4C4)) + " File";
                        }
                    }
                    return formattedSummary;
                }
            }

            // Unlisted or null field types fall back to the value's text with JSON syntax
            // stripped, or "" when there is no value.
            if (formAnswer.getFirstFieldValue() == null) {
                return "";
            } else {
                return stripJsonSyntax(formAnswer.getFirstFieldValue().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Parses a stored summary JSON and renders it with formatFormSummary. If parsing fails, the
     * input string itself is returned, so the caller still has something to show.
     */
    public static String formatFormSummaryJson(String summaryJson) {
        try {
            ModelFormAnswerSummary formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(summaryJson, ModelFormAnswerSummary.class);
            return formatFormSummary(formAnswerSummary);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return summaryJson;
    }


     /**
      * Parses the stored template JSON and replaces each token key in its text with a display
      * name. GROUP_MEMBER tokens become "You" for the logged-in user, the member's user name from
      * the group's local members, or the token default. Other token types use the default. If
      * parsing fails, the original text is returned unchanged, so plain notifications pass
      * through.
      */
     public static String formatNotificationText(UserSession currentSession, UUID groupId, String text) {
        try {
            ObjectMapper o = ApplicationFile.getInstance().getObjectMapper();
            NotificationChatTemplate textTemplate = o.readValue(text, NotificationChatTemplate.class);
            text = textTemplate.getTextTemplate();


            if ( textTemplate.getTokens() != null && textTemplate.getTokens().size() > 0 ) {

                for ( NotificationToken token : textTemplate.getTokens() ) {
                    String replacementText = "";
                    if ( token.getType().equals("GROUP_MEMBER") ) {
                        // currentSession and its logged-in UUID must be non-null. The comparison
                        // is on UUID strings, matching the keys written by buildMemberTemplate.
                        if ( token.getKey().equals(currentSession.getLoggedInUserUuid().toString()) ) {
                            replacementText = "You";
                        } else {
                            ModelGroupMember member =
                                RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId, UUID.fromString(token.getKey()));
                            if (member != null) {
                                replacementText = member.getUserName();
                            } else {
                                replacementText = token.getDefaultValue();
                            }
                        }
                    } else {
                        replacementText = token.getDefaultValue();
                    }
                    // The key is replaced everywhere it appears. For example "U joined" with U
                    // being the current user becomes "You joined".
                    text = text.replace(token.getKey(), replacementText);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Same token substitution as formatNotificationText, with three differences. The template
     * comes from the chat's formattedText object through convertValue, not from a JSON string.
     * Names carry an "@". Each name is wrapped in a font tag so the result can go through
     * toSpanned and show as colored text.
     */
    public static String formatChatText(ModelChat chat) {
        ObjectMapper o = ApplicationFile.getInstance().getObjectMapper();
        NotificationChatTemplate textTemplate =
            o.convertValue(
                    chat.getFormattedText(),
                    NotificationChatTemplate.class);
        String text = textTemplate.getTextTemplate();


        if ( textTemplate.getTokens() != null && textTemplate.getTokens().size() > 0 ) {

            for ( NotificationToken token : textTemplate.getTokens() ) {
                String replacementText = "";
                if ( token.getType().equals("GROUP_MEMBER") ) {
                    if ( token.getKey().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid().toString()) ) {
                        // The current user is shown by the session's own user name with "@", not
                        // as "You".
                        replacementText = "@" + ApplicationFile.getInstance().getUserSession().getLoggedInUserName();
                    } else {
                        ModelGroupMember member =
                            RepositoryHolder.Companion.getInstance()
                                .getModelGroupMemberRepository()
                                .findMember(chat.getGroupId(), UUID.fromString(token.getKey()));
                        if (member != null) {
                            replacementText = "@" + member.getUserName();
                        } else {
                            // When the member is not in the local group, the token's default is
                            // used; getTokenDisplayName avoids a doubled "@".
                            replacementText = getTokenDisplayName(token);
                        }
                    }
                } else {
                    replacementText = getTokenDisplayName(token);
                }
                // ContextCompat.getColor returns an int, so the color is written in decimal. For
                // example a token becomes <font color="N">@Ann</font>, where N is that int.
                replacementText = "<font color=\""
                        + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600) + "\">"
                        + replacementText
                        + "</font>";
                text = text.replace(token.getKey(), replacementText);
            }

        }

        return text;
    }

    /**
     * Same substitution and coloring as formatChatText, applied to a comment's formatted text;
     * member lookups use the comment's group id.
     */
    public static String formatCommentText(ModelComment comment) {
        ObjectMapper o = ApplicationFile.getInstance().getObjectMapper();
        NotificationChatTemplate textTemplate =
            o.convertValue(
                    comment.getFormattedText(),
                    NotificationChatTemplate.class);
        String text = textTemplate.getTextTemplate();


        if ( textTemplate.getTokens() != null && textTemplate.getTokens().size() > 0 ) {

            for ( NotificationToken token : textTemplate.getTokens() ) {
                String replacementText = "";
                if ( token.getType().equals("GROUP_MEMBER") ) {
                    if ( token.getKey().equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid().toString()) ) {
                        replacementText = "@" + ApplicationFile.getInstance().getUserSession().getLoggedInUserName();
                    } else {
                        ModelGroupMember member =
                            RepositoryHolder.Companion.getInstance()
                                .getModelGroupMemberRepository()
                                .findMember(comment.getGroupId(), UUID.fromString(token.getKey()));
                        if (member != null) {
                            replacementText = "@" + member.getUserName();
                        } else {
                            replacementText = getTokenDisplayName(token);
                        }
                    }
                } else {
                    replacementText = getTokenDisplayName(token);
                }
                replacementText = "<font color=\""
                        + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600) + "\">"
                        + replacementText
                        + "</font>";
                text = text.replace(token.getKey(), replacementText);
            }

        }

        return text;
    }

    private static String getTokenDisplayName(final NotificationToken token) {
        return token.getDefaultValue().contains("@")
                ? token.getDefaultValue()
                : "@" + token.getDefaultValue();
    }

  // Reads the static int field with the given name from the class
  public static int getStaticIntField(String currency, Class<?> cls) {
        try {
            // getDeclaredField finds only fields declared on cls itself, not inherited ones.
            Field field = cls.getDeclaredField(currency);
            // For a static field the object argument to getInt is ignored, so passing the Field
            // works. getInt also widens byte, short and char fields to int.
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing, non-integer or inaccessible field returns -1, so a field whose value is
            // actually -1 looks the same as a failure.
            return -1;
        }
    }

    /**
     * Maps a size name to a number: Small 14, Medium 16, Large 20. Anything else, including null,
     * gets 14.
     */
    public static int getFontSize(String fontSize) {
        if (AppUtils.ObjectUtils.isEqual(fontSize, "Small")) {
            return 14;
        } else if (AppUtils.ObjectUtils.isEqual(fontSize, "Medium")) {
            return 16;
        }
        else if (AppUtils.ObjectUtils.isEqual(fontSize, "Large")) {
            return 20;
        }
        else {
            return 14;
        }
    }


    /**
     * Resolves through the application's resources, so the caller needs no Context. An unknown id
     * throws Resources.NotFoundException.
     */
    public static String getStringResource(int resourceId) {
        return ApplicationFile.getInstance().getResources().getString(resourceId);
    }


    /**
     * Hides the branding container only when the session's auth config has the hide flag set to
     * true; a missing session, config or flag shows it.
     */
    public static void setBrandingVisibility(View powered_by_container) {
            UserSession userHandler = ApplicationFile.getInstance().getUserSession();
            if (AppUtils.ObjectUtils.isNotNull(userHandler) && AppUtils.ObjectUtils.isNotNull(userHandler.getModelCompanyConfig()) && AppUtils.ObjectUtils.isNotNull(userHandler.getModelCompanyConfig().getCompanyAuthConfig())
                    && AppUtils.ObjectUtils.isNotNull(userHandler.getModelCompanyConfig().getCompanyAuthConfig().isHideOneResourceBranding())
                    && AppUtils.ObjectUtils.isTrue(userHandler.getModelCompanyConfig().getCompanyAuthConfig().isHideOneResourceBranding())
            ) {
              powered_by_container.setVisibility(View.GONE);
            } else {
              powered_by_container.setVisibility(View.VISIBLE);
            }
    } 

    /**
     * Parses text as HTML into a Spanned, so the font tags from formatChatText and
     * formatCommentText become colored spans. A null text gives an empty Spanned.
     */
    public static Spanned toSpanned(String text) {
        if (text == null) {
            text = "";
        }

        return Html.fromHtml(text);
    }

    /**
     * Newlines are removed before parsing, so "a\nb" renders as "ab" with no space between.
     */
    public static Spanned toSpannedNoNewlines(String text) {
        if (text == null) {
            text = "";
        }

        return Html.fromHtml(text.replace("\n",""));
    }
    /**
     * Full match against Android's Patterns.EMAIL_ADDRESS, so surrounding spaces make it fail. A
     * null target throws from matcher().
     */
    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
   /**
    * Only null or zero-length counts; a string of spaces such as "  " is not blank here.
    */
   public static boolean isBlank(String input) {
        return input == null || input.isEmpty();
    }

    // The names other callers use for the helpers above.
    /**
     * A network type as TrackerService reports it ("WIFI", "MOBILE 4G", "NONE") in words for a
     * form field: "WiFi", "Mobile 4G", "No network".
     */
    public static String formatNetworkName(String networkType) {
        // Null, empty and "NONE" all give "No network".
        if (networkType == null || networkType.isEmpty() || networkType.equals("NONE")) {
            return "No network";
        }
        // WIFI is special-cased because the title-casing below would give "Wifi".
        if (networkType.equals("WIFI")) {
            return "WiFi";
        }
        StringBuilder name = new StringBuilder();
        // Other types are title-cased word by word, so "MOBILE 4G" becomes "Mobile 4G". Words must
        // be separated by single spaces with no leading space, since charAt(0) on an empty word
        // throws.
        for (String word : networkType.split(" ")) {
            // The space goes only between words, never before the first.
            if (name.length() > 0) {
                name.append(' ');
            }
            // generation names such as 4G stay as they are
            if (Character.isDigit(word.charAt(0))) {
                name.append(word);
            } else {
                // The first character stays as given and the rest is lowercased, so "CELLULAR"
                // becomes "Cellular".
                name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
            }
        }
        return name.toString();
    }

    /**
     * Keeps the first entry of each user in the list (in place, order kept).
     */
    public static void removeDuplicates(ArrayList<ModelGroupMember> members) {
        // HashSet.add returns false for an id already seen, and removeIf drops exactly those
        // members. For [A, B, A2], where A2 shares A's id, the result is [A, B]. A null id is kept
        // once, since HashSet accepts null.
        java.util.HashSet<UUID> seen = new java.util.HashSet<>();
        members.removeIf(member -> !seen.add(member.getUserId()));
    }
}
