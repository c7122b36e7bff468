/*
 * Serializable value holding a chat's id, type, text, url, sender, media info and private reply.
 * Apart from plain getters and setters, getLocalisedType turns the type code into display text.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.png.android.R;
import com.callevik.android.models.MediaAnswer;

import java.io.Serializable;
import java.util.UUID;

public class ParentChat implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3046123148493554251L;

    private UUID chatId;

    private String type;

    private String text;

    private String url;

    private ParentChatSender parentChatSender;

    private MediaAnswer mediaInfo;

    private PrivateReply privateReply;

    public UUID getChatId() {
        return this.chatId;
    }

    /**
     * Maps LOCATION, VIDEO, IMAGE, AUDIO and CONTACT to localized strings from the given context.
     * Any other value, including different letter case, falls through the switch and returns an
     * empty string. A null type throws NullPointerException, because a switch on a String calls
     * hashCode.
     */
    public String getLocalisedType(Context pContext) {
        String localisedType = "";
        switch (type) {
            case "LOCATION":
                localisedType = pContext.getString(R.string.location);
                break;
            case "VIDEO":
                localisedType = pContext.getString(R.string.video);
                break;
            case "IMAGE":
                localisedType = pContext.getString(R.string.image);
                break;
            case "AUDIO":
                localisedType = pContext.getString(R.string.audio);
                break;
            case "CONTACT":
                localisedType = pContext.getString(R.string.contact);
                break;
        }
        return localisedType;
    }

    public MediaAnswer getMediaInfo() {
        return mediaInfo;
    }

    public ParentChatSender getParentChatSender() {
        return parentChatSender;
    }

    public PrivateReply getPrivateReply() {
        return privateReply;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setMediaInfo(MediaAnswer mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setParentChatSender(ParentChatSender parentChatSender) {
        this.parentChatSender = parentChatSender;
    }

    public void setPrivateReply(PrivateReply privateReply) {
        this.privateReply = privateReply;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
