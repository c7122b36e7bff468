package com.callevik.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.widgets.ChatEditText;
import com.vanniktech.emoji.EmojiPopup;

/**
 * The attachment picker of the chat bar: a grid of the attachment options shown just above the
 * bar. A tapped option is handed to the AttachmentOptionListener and the popup closes. Opening it
 * closes the emoji popup first, so the two never overlap.
 */
public class SoftKeyboardPopup extends PopupWindow {

    private EmojiPopup emojiPopup;
    private Activity activity;
    private LinearLayout bottomBar;
    private ChatEditText editText;
    private ImageButton attachmentButton;
    private AttachmentOptionListener listener;
    private final MenuItemAdapter adapter = new MenuItemAdapter();

    public SoftKeyboardPopup(EmojiPopup emojiPopup, Activity activity, LinearLayout bottomBar,
                             ChatEditText editText, ChatEditText focusView, ImageButton attachmentButton,
                             String[] options, AttachmentOptionListener listener) {
        super(activity);
        this.emojiPopup = emojiPopup;
        this.activity = activity;
        this.bottomBar = bottomBar;
        this.editText = editText;
        this.attachmentButton = attachmentButton;
        this.listener = listener;

        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        grid.addItemDecoration(new ItemSpacingDecoration());
        adapter.setOptionsList(options);
        adapter.setItemClickListener((option, position) -> {
            dismiss();
            onOptionPicked(option);
        });

        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        // A touch on the attachment button is left to its click, which closes the popup; were it
        // dismissed here as well, that click would open it again.
        setTouchInterceptor((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_OUTSIDE || this.attachmentButton == null) {
                return false;
            }
            int[] at = new int[2];
            this.attachmentButton.getLocationOnScreen(at);
            return event.getRawX() >= at[0] && event.getRawX() < at[0] + this.attachmentButton.getWidth()
                    && event.getRawY() >= at[1] && event.getRawY() < at[1] + this.attachmentButton.getHeight();
        });
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
    }

    public void setOptions(String[] options) {
        adapter.setOptionsList(options);
    }

    /**
     * Shows the popup above the chat bar, or closes it when it is showing.
     */
    public void toggle() {
        if (isShowing()) {
            dismiss();
            return;
        }
        if (activity == null || bottomBar == null || activity.isFinishing()) {
            return;
        }
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        showAtLocation(bottomBar, Gravity.BOTTOM, 0, bottomBar.getHeight());
    }

    /**
     * Closes the popup and lets go of the screen's views; called when the screen goes away.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        emojiPopup = null;
        activity = null;
        bottomBar = null;
        editText = null;
        attachmentButton = null;
        listener = null;
    }

    private void onOptionPicked(String option) {
        if (listener == null || activity == null) {
            return;
        }
        if (option.equals(activity.getString(R.string.document)) || option.equals(activity.getString(R.string.audio))) {
            listener.openFilePicker();
        } else if (option.equals(activity.getString(R.string.camera))) {
            listener.openCameraPicker();
        } else if (option.equals(activity.getString(R.string.gallery))) {
            listener.openGalleryPicker();
        } else if (option.equals(activity.getString(R.string.video))) {
            listener.showVideoSourceDialog();
        } else if (option.equals(activity.getString(R.string.gif))) {
            listener.openGiphy();
        } else if (option.equals(activity.getString(R.string.location))) {
            listener.openLocationPicker();
        } else if (option.equals(activity.getString(R.string.contact))) {
            listener.requestContactPermission();
        } else if (option.equals(activity.getString(R.string.Poll))) {
            listener.openPollView();
        }
    }
}
