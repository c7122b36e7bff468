/*
 * Callbacks for the four rows of AttachmentOptionsSheet, one per choice.
 */
package com.callevik.android.attachment;

public interface SendOptionsListener {

    void onSendAsChat();

    void onSendToEveryone();

    void onSendToSpecificMembers();

    void onCancel();
}
