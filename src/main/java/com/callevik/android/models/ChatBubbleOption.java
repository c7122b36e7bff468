/*
 * Represents a menu option tied to one chat, holding the chat's UUID and the title shown for it.
 * Each instance also resolves localized action labels from the app's string resources through the
 * ApplicationFile singleton. Those labels follow the locale active when the option is built, and
 * the singleton's context must be ready by then. toString returns the title, so anything that
 * renders the object as text shows that title.
 */
package com.callevik.android.models;

import com.png.android.R;
import com.callevik.android.ApplicationFile;

import java.util.UUID;

public class ChatBubbleOption {

    /**
     * Package-private, so classes in this package can read and write these directly as well as
     * through the accessors.
     */
    UUID chatId;
    String optionTitle;


    /**
     * One final label per action. Java needs each to be assigned exactly once in the constructor,
     * so adding a label takes both a field here and a lookup line there.
     */
    public final String DELETE;
    public final String DELETE_FOR_EVERYONE;
    public final String VIEW_AS_PDF;
    public final String COPY;
    public final String FORWARD;
    public final String SHARE;
    public final String REPLY;
    public final String COMMENT;
    public final String RETRY;
    public final String SHOW_ALL_RECIPIENTS;
    public final String SHOW_ALL_VOTES;
    public final String CALL;
    public final String ADD_LEDGER;
    public final String ADD_PEOPLE;
    public final String CHAT;
    public final String CHOOSE_PREVIEW_FIELDS;
    public final String EDIT;
    public final String STOP;
    public final String ENTITY_STATUS;
    public final String COPY_ANSWER;
    public final String COPY_ANSWER_TO_CLIPBOARD;
    public final String VIEW_SUBMISSION_DETAILS;


    /**
     * Every construction repeats one resource lookup per label, and the labels do not depend on
     * chatId or optionTitle. Building many options therefore repeats identical work.
     */
    public ChatBubbleOption(UUID chatId, String optionTitle) {
        this.chatId = chatId;
        this.optionTitle = optionTitle;
        DELETE = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.delete);
        DELETE_FOR_EVERYONE = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.delete_for_everyone);
        COPY = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.copy);
        FORWARD = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.forward);
        SHARE = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.share);
        REPLY = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.reply);
        COMMENT = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.comment);
        RETRY = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.retry);
        SHOW_ALL_RECIPIENTS = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.show_all_recipients);
        SHOW_ALL_VOTES = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.show_all_votes);
        CALL = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.call);
        ADD_LEDGER = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.add_to_ledger);
        ADD_PEOPLE = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.add_people);
        CHAT = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.chat);
        CHOOSE_PREVIEW_FIELDS = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.choose_preview_fields);
        EDIT = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.edit);
        STOP = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.stop);
        ENTITY_STATUS = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.chat_status);
        COPY_ANSWER = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.copy_answer);
        COPY_ANSWER_TO_CLIPBOARD = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.copy_answer_to_clipboard);
        VIEW_SUBMISSION_DETAILS = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.view_submission_details);
        VIEW_AS_PDF = ApplicationFile.getInstance().getAppContext().getResources().getString(R.string.view_as_pdf);
    }

    public UUID getChatId() {
        return chatId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    /**
     * Returns optionTitle as given, null included.
     */
    @Override
    public String toString() {
        return optionTitle;
    }
}
