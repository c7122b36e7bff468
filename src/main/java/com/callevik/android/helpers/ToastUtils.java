/*
 * Collects UI helpers: toasts posted to the main thread through the application singleton's
 * current context, dp and screen-size conversions, keyboard control, list and margin sizing, a
 * status-bar tint and a yes-only confirm dialog. Static helpers take their context or view as
 * arguments, while the instance methods use the context given to the constructor. Keyboard and
 * navigation heights come from hidden framework members read by reflection. When a lookup fails,
 * getImeHeight falls back to a value computed from the visible display frame and
 * getStableInsetBottom returns zero.
 */
package com.callevik.android.helpers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ApplicationFile;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {
    /**
     * Used by every instance method; adjustSoftInputResize casts it to Activity, so that method
     * needs an activity context.
     */
    Context context;

    public ToastUtils(Context c)
    {
        this.context=c;
    }
    public static void showToastFromResource(final int id) {
        // With no current context the message is dropped rather than queued.
        if(ApplicationFile.getInstance().getCurrentContext()==null)
        {
            return;
        }
        // The string is resolved now with this captured context, but the toast is built inside the
        // posted task with whatever context is current when it runs.
        final Context c= ApplicationFile.getInstance().getCurrentContext();
        ApplicationFile.getInstance().postToMainThread( new Runnable() {
            @Override
            public void run() {
                Toast.makeText( ApplicationFile.getInstance().getCurrentContext(), c.getString(id), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Same null guard and main-thread posting as above; the context is read again when the task
     * runs, not at call time.
     */
    public static void showLongToast(final String message) {
        if(ApplicationFile.getInstance().getCurrentContext()==null) {
            return;
        }
        ApplicationFile.getInstance().postToMainThread( new Runnable() {
            @Override
            public void run() {
                Toast.makeText( ApplicationFile.getInstance().getCurrentContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Differs from showLongToast only in using Toast.LENGTH_SHORT.
     */
    public static void showShortToast(final String message) {
        if(ApplicationFile.getInstance().getCurrentContext()==null) {
            return;
        }
            ApplicationFile.getInstance().postToMainThread( new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( ApplicationFile.getInstance().getCurrentContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
    }
    /**
     * Sets the window's soft input state to always hidden; no adjust-resize mode is applied here.
     */
    public void adjustSoftInputResize() {
        ((Activity) context).
                getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    public int toPixels(int dip) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dip at density
        // 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dip * getDensity() + 0.5F);
    }

    /**
     * Scale factor from dp to pixels, e.g. 1.0 at 160 dpi and 2.0 at 320 dpi.
     */
    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so it must be attached to a window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles: the keyboard is shown if hidden and hidden if shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void toggleKeyboardFromView(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static Rect getVisibleDisplayFrame(Activity activity) {
        Rect visibleFrame = new Rect();

        // Fills the rectangle with the part of the window not covered by system decorations such
        // as the status bar or keyboard, in screen coordinates.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        return visibleFrame;
    }

    public static int getNavigationBarOffset(View view) {
        // Stable insets are read only on API 21 and later, where getStableInsetBottom's reflection
        // applies; older versions count the inset as zero.
        int bottomInset = Build.VERSION.SDK_INT < 21
                ? 0
                : getStableInsetBottom(view);
        Rect outRect = new Rect();

        view.getWindowVisibleDisplayFrame(outRect);

        // outRect.top plus the frame height equals outRect.bottom, so this is view height minus
        // inset minus visible bottom: height 2000, inset 100 and frame 50..1200 give 2000 - 100 -
        // 50 - 1150 = 700.
        return view.getHeight() - bottomInset - outRect.top - (outRect.bottom - outRect.top);
    }

    public static int dpToPx(float dp, Context context) {
        // densityDpi / 160 is the same scale as density; at 420 dpi, 10 dp gives round(26.25) =
        // 26. A null context yields 0 instead of throwing.
        return context != null
                ? Math.round(dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160))
                : 0;
    }

        /**
         * Walks up from myView, adding each view's left and top (relative to its own parent) into
         * the caller's point until the parent equals ancestor; every parent on the way is cast to
         * ViewGroup, so ancestor must lie above myView. Example: a view at (10, 20) in a group at
         * (5, 100) whose parent is the ancestor adds (15, 120).
         */
        private static void accumulateViewOffset(final ViewGroup ancestor, final ViewParent myParentView,
                                                 final View myView, Point accumulatedOffset) {
            // Parent view
            ViewGroup myParent = (ViewGroup) myParentView;

            // Acumulate the children offset
            accumulatedOffset.x += myView.getLeft();
            accumulatedOffset.y += myView.getTop();

            // Return when we have reached the ancestor
            if (myParent.equals(ancestor)) {
                return;
            }

            // Recursive call until the ancestor is reached
            accumulateViewOffset(ancestor, myParent.getParent(), myParent, accumulatedOffset);
        }

    public static int getImeHeight(Context context, View rootView) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getInputMethodWindowVisibleHeight is a hidden InputMethodManager method, so it is
            // looked up and invoked by reflection.
            Method m = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
            m.setAccessible(true);
            return (Integer) m.invoke(imm);
        } catch (NoSuchMethodException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            Log.w("UtilitiesView", e.getLocalizedMessage());
        }
        // Reached only after one of the three caught reflection failures; the height is then
        // estimated from the root view through getNavigationBarOffset.
        return getNavigationBarOffset(rootView);
    }

    public static int getOrientation(Context context) {
        // Returns a Configuration.ORIENTATION_* constant.
        return context.getResources().getConfiguration().orientation;
    }

    public static int getVisibleBottom(Activity activity) {
        return getVisibleDisplayFrame(activity).bottom;
    }

    public static int getDisplayWidth(Activity activity) {
        Rect visibleDisplayFrame = getVisibleDisplayFrame(activity);

        // Portrait uses the visible frame's right edge in pixels; any other orientation converts
        // the configuration width from dp to pixels.
        return getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT
                ? visibleDisplayFrame.right
                : getConfigScreenWidth(activity);
    }

    public static int getConfigScreenWidth(Activity activity) {
        return dpToPx(activity.getResources().getConfiguration().screenWidthDp, activity);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getStableInsetBottom(View view) {
        try {
            // mAttachInfo is a private View field and mStableInsets a field of its class, so both
            // are read by reflection.
            Field attachInfoField = View.class.getDeclaredField("mAttachInfo");

            attachInfoField.setAccessible(true);

            Object attachInfo = attachInfoField.get(view);

            // attachInfo is null while the view is not attached to a window, and the method then
            // returns 0.
            if (attachInfo != null) {
                Field stableInsetsField = attachInfo.getClass().getDeclaredField("mStableInsets");

                stableInsetsField.setAccessible(true);

                Rect stableInsets = (Rect) stableInsetsField.get(attachInfo);

                return stableInsets.bottom;
            }
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            // A missing field or denied access is logged and also yields 0.
            Log.w("UtilitiesView", exception.getLocalizedMessage());
        }

        return 0;
    }

    public static int getScreenHeight(Context context) {
        final int[] location = getScreenSize(context);

        return location[1];
    }

    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final int[] location = new int[2];

        // Display.getSize exists from API 17; older versions use the deprecated getWidth and
        // getHeight. Both fill the array as {width, height} in pixels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();

            display.getSize(point);
            location[0] = point.x;
            location[1] = point.y;
        } else {
            Display display = windowManager.getDefaultDisplay();

            location[0] = display.getWidth();
            location[1] = display.getHeight();
        }

        return location;
    }

    public static int getScreenWidth(Context context) {
        final int[] location = getScreenSize(context);

        return location[0];
    }

    public static void hideKeyboard(Context context, View inputEditText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    public static void scrollToView(NestedScrollView nestedScrollView, View view) {
        Point childOffset = new Point();

        accumulateViewOffset(nestedScrollView, view.getParent(), view, childOffset);

        // Requesting focus for the child travels up the parent chain, which lets the
        // NestedScrollView scroll the view into sight.
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Sizes the list to show every row without scrolling; with no adapter it returns false and
     * changes nothing. measureFirstViewOnly is unboxed, so it must not be null.
     */
    public static boolean setListViewHeightToChildren(ListView listView, Boolean measureFirstViewOnly) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {
            int totalHeight = 0;
            final int listAdapterCount = listAdapter.getCount();

            if (measureFirstViewOnly) {
                int uniformMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                View listItem = listAdapter.getView(0, null, listView);

                listItem.measure(uniformMeasureSpec, uniformMeasureSpec);
                // Assumes every row has the first row's height, and needs at least one item for
                // getView(0).
                totalHeight = listItem.getMeasuredHeight() * listAdapterCount;
            } else {
                for (int i = 0; i < listAdapterCount; ++i) {
                    View listItem = listAdapter.getView(i, null, listView);

                    // measure(0, 0) is the same spec as above, because size 0 in UNSPECIFIED mode
                    // encodes as 0.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            // One divider sits between each pair of rows: 4 rows of 120 px with a 2 px divider
            // give 480 + 3 * 2 = 486.
            int totalDividersHeight = listView.getDividerHeight() * (listAdapterCount - 1);
            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight + totalDividersHeight;

            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;
        }

        return false;
    }

    /**
     * With no adapter it returns false and changes nothing. Otherwise it refreshes the adapter,
     * gives the list a fixed height of 580 pixels plus the card's elevation truncated to int on
     * versions above API 21 (8.5 gives 588), then asks the enclosing layout to lay out again.
     */
    public static boolean setRecyclerViewHeight(
            RecyclerView recyclerView,
            LinearLayout linearLayout,
            CardView cardView,
            int totalListItems) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null) {
            int totalHeight = 0;

            adapter.notifyDataSetChanged();

            totalHeight =580;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                totalHeight+=(int) cardView.getElevation();
            }
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = totalHeight;

            recyclerView.setLayoutParams(params);
            linearLayout.requestLayout();

            return true;
        }

        return false;
    }

    public static void setMargins2(View v, int l, int t, int r, int b) {
        // Only views whose layout params carry margins are changed; others are left untouched
        // without error. Values are in pixels.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * context must be an Activity and colorRef a color resource id, not a color value; below API
     * 21 nothing happens.
     */
    public static void setStatusBarColor(Context context, int colorRef) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = ((Activity) context).
                    getWindow();

            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.
                    FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(colorRef));
        }
    }
    public static void showConfirmDialog(String title, String text,final Runnable runnable)
    {
        // Not posted to the main thread, so it must be called on the UI thread while the
        // application's current context is set.
        AlertDialog.Builder dialog=new AlertDialog.Builder(ApplicationFile.getInstance().getCurrentContext());
        dialog.setTitle(title);
        dialog.setMessage(text);
        // Only a positive button is set, so closing the dialog any other way never runs runnable.
        dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()  {
            @Override
            public void onClick( DialogInterface dialog, int which)
            {
                runnable.run();
            }
        });
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }

    // The names the callers use for the toasts above.
    public static void show(String message) {
        showLongToast(message);
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        setMargins2(v, l, t, r, b);
    }

    /**
     * Padding in pixels.
     */
    public static void setPadding(View v, int l, int t, int r, int b) {
        v.setPadding(l, t, r, b);
    }

}
