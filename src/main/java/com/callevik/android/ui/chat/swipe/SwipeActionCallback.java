/*
 * Implements swipe-to-reply on chat list items through ItemTouchHelper. getMovementFlags allows
 * right swipes on all holders except four types and records the item view. onChildDraw installs a
 * touch listener, holds the drag near 130dp, and has drawReplyIcon paint an animated circle and
 * reply icon in the revealed gap. When the finger lifts or the gesture is cancelled with the item
 * at least 100dp out, the listener reports the adapter position. convertToAbsoluteDirection then
 * returns 0 once, so ItemTouchHelper finds no allowed direction and does not complete the swipe.
 * The fields carry animation state from one frame to the next.
 */
package com.callevik.android.ui.chat.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.chat.viewholders.AboutGroupModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.NotificationModelChatViewHolder;
import com.callevik.android.ui.chat.viewholders.FallbackChatViewHolder;
import com.callevik.android.ui.chat.viewholders.LoaderChatViewHolder;

public class SwipeActionCallback extends ItemTouchHelper.Callback {

    private final Context context;
    private RecyclerView.ViewHolder viewHolder;
    private View itemView;
    private Drawable replyIcon;
    private Drawable circleDrawable;
    /**
     * Animation progress of the reply bubble, kept between 0 and 1 and advanced or reversed by
     * elapsed frame time.
     */
    private Float swipeProgress = 0f;
    private Long lastTimeMillis = 0L;
    private float lastDx = 0;
    /**
     * Set by the touch listener when the latest event was an up or a cancel, and consumed by
     * convertToAbsoluteDirection.
     */
    private boolean swiped = false;
    /**
     * Ensures the haptic tick fires once per swipe; it is reset only when the item returns to zero
     * translation.
     */
    private boolean hapticFired = false;
    private boolean swiping = false;
    private final SwipeActionListener listener;

    public SwipeActionCallback(Context context, SwipeActionListener listener) {
        this.context = context;
        this.replyIcon = context.getResources().getDrawable(R.drawable.ic_reply_black);
        this.circleDrawable = context.getResources().getDrawable(R.drawable.ic_round_shape);
        this.listener = listener;

    }

    private void drawReplyIcon(Canvas c) {
        if (viewHolder == null) {
            return;
        }

        float translation = itemView.getTranslationX();
        Long currentTimeMillis = System.currentTimeMillis();
        // The step is capped at 17ms, so a long gap advances at most one frame's worth. On the
        // first frame lastTimeMillis is 0, yet progress still moves only 17/180 ≈ 0.094. Full
        // progress therefore takes about 180ms of frames.
        long dt = Math.min(17, currentTimeMillis - lastTimeMillis);
        lastTimeMillis = currentTimeMillis;

        // The bubble grows only once the item is at least 30dp out; between 0 and 30dp it shrinks
        // back.
        boolean translated = translation >= ToastUtils.dpToPx(30f, context);

        if (translated) {
            if (swipeProgress < 1.0f) {
                swipeProgress += dt / 180f;
                if (swipeProgress > 1.0f) {
                    swipeProgress = 1.0f;
                } else {
                    // Each invalidate requests another frame while the animation is still moving;
                    // once progress is clamped at 1, redrawing stops.
                    itemView.invalidate();
                }
            }
        } else if (translation <= 0.0f) {
            // Back at rest, all swipe state resets so the next swipe can animate and vibrate
            // again.
            swipeProgress = 0.0f;
            swiping = false;
            hapticFired = false;
        } else {
            if (swipeProgress > 0.0f) {
                swipeProgress -= dt / 180f;
                // Below 0.1 progress snaps to 0 instead of fading further.
                if (swipeProgress < 0.1f) {
                    swipeProgress = 0f;
                } else {
                    itemView.invalidate();
                }
            }
        }

        float alpha;
        float scale;
        if (translated) {
            // Past the 30dp mark the scale overshoots, then settles. At progress 0.4 the scale is
            // 0.6, at 0.8 it is 1.2, at 0.9 it is 1.1 and at 1.0 it is 1.0. Alpha reaches 255 at
            // progress 0.8.
            if (swipeProgress <= 0.8f) {
                scale = swipeProgress / 0.8f * 1.2f;
            } else {
                scale = 1.2f - (swipeProgress - 0.8f) / 0.2f * 0.2f;
            }
            alpha = Math.min(255, swipeProgress / 0.8f * 255);
        } else {
            scale = swipeProgress;
            alpha = Math.min(255, swipeProgress * 255);
        }

        circleDrawable.setAlpha((int) alpha);
        replyIcon.setAlpha((int) alpha);

        // Vibrates at the same 100dp distance at which releasing triggers a reply.
        if (swiping && !hapticFired && itemView.getTranslationX() >= ToastUtils.dpToPx(100f, context)) {
            itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            hapticFired = true;
        }

        int x;
        // The bubble centre sits at half the translation, so it stays centred in the revealed gap.
        // It is capped at 65dp, half of the 130dp drag limit.
        if (itemView.getTranslationX() > ToastUtils.dpToPx(130f, context)) {
            x = ToastUtils.dpToPx(130f, context) / 2;
        } else {
            x = (int) (itemView.getTranslationX() / 2);
        }

        int top = itemView.getTop();
        int y = top + itemView.getMeasuredHeight() / 2;
        float radius = ToastUtils.dpToPx(18f, context);

        circleDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorE), PorterDuff.Mode.MULTIPLY));
        circleDrawable.setBounds((int) (x - radius * scale), (int) (y - radius * scale), (int) (x + radius * scale), (int) (y + radius * scale));
        circleDrawable.draw(c);

        // The icon box is 24dp wide and spans 11dp above and 10dp below the centre, all scaled
        // with the bubble.
        replyIcon.setBounds((int) (x - ToastUtils.dpToPx(12f, context) * scale), (int) (y - ToastUtils.dpToPx(11f, context) * scale), (int) (x + ToastUtils.dpToPx(12f, context) * scale), (int) (y + ToastUtils.dpToPx(10f, context) * scale));
        replyIcon.draw(c);
        // Opacity is restored after drawing so this frame's alpha does not carry over to other
        // draws of these drawables.
        circleDrawable.setAlpha(255);
        replyIcon.setAlpha(255);
    }

    /**
     * Attach touch listener to trigger listener callback for reply when the touch is released
     * with the item swiped at least 100dp
     *
     * @param recyclerView recyclerView
     * @param viewHolder   viewHolder
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachTouchListener(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The listener is set on each swipe frame, replacing the previous one because a view keeps
        // one OnTouchListener. It returns false so the event still reaches the RecyclerView's
        // normal handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True only when the current event is an up or a cancel, so any other event clears
                // it again.
                swiped = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (swiped && Math.abs(itemView.getTranslationX()) >= ToastUtils.dpToPx(100f, context)) {
                    listener.onReply(viewHolder.getAdapterPosition());
                }

                return false;
            }
        });
    }

    /**
     * Cancel the swipe once the touch is released
     */
    @Override
    public int convertToAbsoluteDirection(int source, int target) {
        if (swiped) {
            swiped = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(source, target);
    }

    /**
     * Allow right swipe on all viewHolders except group info, notification, loader and fallback ones
     *
     * @param recyclerView  recyclerView
     * @param viewHolder    viewHolder
     * @return movement flags
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Records the view of the most recently queried holder; onChildDraw, drawReplyIcon and the
        // touch listener all read this field.
        itemView = viewHolder.itemView;
        if (!(viewHolder instanceof AboutGroupModelChatViewHolder) &&
                !(viewHolder instanceof NotificationModelChatViewHolder) &&
                !(viewHolder instanceof LoaderChatViewHolder) &&
                !(viewHolder instanceof FallbackChatViewHolder)) {
            return makeMovementFlags(0, ItemTouchHelper.RIGHT);
        } else {
            return 0;
        }
    }

    /**
     * On Chat Message View Holder swipe
     *
     * @param c                 canvas
     * @param recyclerView      recyclerView
     * @param viewHolder        viewHolder
     * @param dX                dX
     * @param dY                dY
     * @param actionState       actionState
     * @param isCurrentlyActive isCurrentlyActive
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // attach touch listener when a swipe is in progress
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attachTouchListener(recyclerView, viewHolder);
        }

        // Only allow right horizontal swipe between 0 - 130 dp
        if (itemView.getTranslationX() < ToastUtils.dpToPx(130f, context) || dX < lastDx) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            lastDx = dX;
            swiping = true;
        }

        // The holder is stored before drawing because drawReplyIcon returns early while it is
        // null.
        this.viewHolder = viewHolder;
        drawReplyIcon(c);
    }

    /**
     * Always returns false
     *
     * @param recyclerView  recyclerView
     * @param viewHolder    viewHolder
     * @param target        target
     * @return false
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means drag-to-reorder never moves an item.
        return false;
    }

    /**
     * Does nothing
     *
     * @param viewHolder    viewHolder
     * @param i             i
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
