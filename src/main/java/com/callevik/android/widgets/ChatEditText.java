/*
 * An EmojiEditText that accepts images committed from the keyboard and closes the attachment or
 * emoji popup on back. onCreateInputConnection tells the input method that PNG and GIF content may
 * be committed. It wraps the connection so that commits reach a callback, which resolves the
 * content URI to a path and hands it to the MediaSelectionListener. The three hooks stay null
 * until their setters run, and a null hook disables the part that uses it.
 */
package com.callevik.android.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.utils.validation.ValidationUtils;

public class ChatEditText extends com.vanniktech.emoji.EmojiEditText {
    private EmojiPopupProvider emojiPopupProvider = null;
    private AttachmentPopupProvider attachmentPopupProvider = null;
    private MediaSelectionListener mediaSelectionListener;

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // These are the only content types advertised to the input method for this field.
        androidx.core.view.inputmethod.EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/png", "image/gif"});
        final androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener callback =
            new androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener() {
                @Override
                public boolean onCommitContent(androidx.core.view.inputmethod.InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                    // On API 25 and later, when the lowest bit of flags is set, a permission is
                    // requested before the URI is used. If that throws, the commit is refused and
                    // nothing reaches the listener.
                    if (androidx.core.os.BuildCompat.isAtLeastNMR1() && (flags & 1) != 0) {
                        try {
                            inputContentInfo.requestPermission();
                        } catch (Exception e) {
                            return false; // return false if failed
                        }
                    }

                    if (mediaSelectionListener != null) {
                        // The permission is released right after this call returns, so the
                        // listener should finish reading the content before it returns.
                        mediaSelectionListener.onMediaSelected(MediaOpener.getPath(getContext(), inputContentInfo.getContentUri()));
                    }
                    inputContentInfo.releasePermission();
                    // Returns true even when no listener is set, so the content counts as handled
                    // and is dropped.
                    return true;  // return true if succeeded
                }
            };

        return androidx.core.view.inputmethod.InputConnectionCompat.createWrapper(ic, editorInfo, callback);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back is intercepted, and the key-down still reaches super. The
        // attachment popup takes priority. The emoji popup is checked only when the attachment
        // popup is absent or not showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (ValidationUtils.isNotNull(attachmentPopupProvider) && ValidationUtils.isNotNull(attachmentPopupProvider.getPopupWindow())) {
                PopupWindow attachmentPopup = attachmentPopupProvider.getPopupWindow();
                if (attachmentPopup.isShowing()) {
                    attachmentPopup.dismiss();
                    // Returning true consumes the event, so one press closes at most one popup.
                    return true;
                } else if (ValidationUtils.isNotNull(emojiPopupProvider) && ValidationUtils.isNotNull(emojiPopupProvider.getEmojiPopup())) {
                    com.vanniktech.emoji.EmojiPopup emojiPopup = emojiPopupProvider.getEmojiPopup();
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                        return true;
                    }
                }
            } else if (ValidationUtils.isNotNull(emojiPopupProvider) && ValidationUtils.isNotNull(emojiPopupProvider.getEmojiPopup())) {
                com.vanniktech.emoji.EmojiPopup emojiPopup = emojiPopupProvider.getEmojiPopup();
                if (emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                    return true;
                }
            }
        }
        // Reached when neither popup was showing, so normal back handling applies.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setAttachmentPopUpListener(AttachmentPopupProvider attachmentPopUpListener) {
        this.attachmentPopupProvider = attachmentPopUpListener;
    }

    public void setEmojiPopupListener(EmojiPopupProvider emojiPopupListener) {
        this.emojiPopupProvider = emojiPopupListener;
    }

    public void setMediaSelectionListener(MediaSelectionListener mediaSelectionListener) {
        this.mediaSelectionListener = mediaSelectionListener;
    }

    public interface MediaSelectionListener {
        void onMediaSelected(String path);
    }

    @SuppressWarnings("unused")
    public interface EmojiPopupProvider {
        com.vanniktech.emoji.EmojiPopup getEmojiPopup();
    }

    @SuppressWarnings("unused")
    public interface AttachmentPopupProvider {
        PopupWindow getPopupWindow();
    }
}
