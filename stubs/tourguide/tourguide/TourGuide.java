// A small working replacement for com.github.worker8:tourguide (which no registry here serves): points the
// user at one view: dims the screen around it (Overlay) and shows a tip (ToolTip) beside it, until cleanUp.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {
    private final Activity mActivity;
    private ToolTip mToolTip;
    private Overlay mOverlay;
    private FrameLayoutWithHole mFrameLayout;
    private View mToolTipView;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    /** Shows the overlay and tip over the target once it is laid out. */
    public TourGuide playOn(final View targetView) {
        if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            show(targetView);
        } else {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    show(targetView);
                }
            });
        }
        return this;
    }

    /** Removes the overlay and the tip. */
    public void cleanUp() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        if (mFrameLayout != null) {
            decor.removeView(mFrameLayout);
            mFrameLayout = null;
        }
        if (mToolTipView != null) {
            decor.removeView(mToolTipView);
            mToolTipView = null;
        }
    }

    private void show(View targetView) {
        cleanUp();
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        decor.getLocationOnScreen(decorLocation);
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        RectF hole = new RectF(location[0] - decorLocation[0], location[1] - decorLocation[1],
                location[0] - decorLocation[0] + targetView.getWidth(),
                location[1] - decorLocation[1] + targetView.getHeight());
        if (mOverlay != null) {
            mFrameLayout = new FrameLayoutWithHole(mActivity, mOverlay, hole);
            decor.addView(mFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mToolTip != null) {
            mToolTipView = createToolTipView(mActivity, mToolTip);
            mToolTipView.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
            int width = mToolTipView.getMeasuredWidth();
            int height = mToolTipView.getMeasuredHeight();
            int gravity = Gravity.getAbsoluteGravity(mToolTip.mGravity, decor.getLayoutDirection());
            float x = hole.centerX() - width / 2f;
            float y = hole.centerY() - height / 2f;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                x = hole.left - width;
            } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x = hole.right;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                y = hole.top - height;
            } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                y = hole.bottom;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) Math.max(0, Math.min(x, decor.getWidth() - width));
            params.topMargin = (int) Math.max(0, Math.min(y, decor.getHeight() - height));
            decor.addView(mToolTipView, params);
        }
    }

    private static View createToolTipView(Context context, ToolTip toolTip) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(toolTip.mTitle)) {
            TextView title = new TextView(context);
            title.setText(toolTip.mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            layout.addView(title);
        }
        if (!TextUtils.isEmpty(toolTip.mDescription)) {
            TextView description = new TextView(context);
            description.setText(toolTip.mDescription);
            layout.addView(description);
        }
        return layout;
    }

    /** The dimmed layer: a translucent colour with a clear hole over the target. */
    private static final class FrameLayoutWithHole extends FrameLayout {
        private final Overlay mOverlay;
        private final RectF mHole;
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameLayoutWithHole(Context context, Overlay overlay, RectF hole) {
            super(context);
            mOverlay = overlay;
            mHole = hole;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(mOverlay.mBackgroundColor);
            // The hole is always a rectangle the size of the target here, unlike TourGuide's
            // Overlay, which has a settable style and draws a circle by default.
            canvas.drawRect(mHole, mClearPaint);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (mHole.contains(event.getX(), event.getY())) {
                // the touch reaches the target unless the hole is closed to clicks
                return mOverlay.mDisableClickThroughHole;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && mOverlay.mOnClickListener != null) {
                mOverlay.mOnClickListener.onClick(this);
                return true;
            }
            return mOverlay.mDisableClick || mOverlay.mOnClickListener != null;
        }
    }
}
