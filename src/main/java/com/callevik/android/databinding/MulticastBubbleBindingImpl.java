/*
 * Concrete binding for the multicast bubble layout. The public constructor has mapBindings sort
 * the view tree into 55 slots: slots 5 to 54 through the ID table and slots 0 to 4 through the
 * layout's binding tags. The private constructor casts every slot to the type its superclass
 * parameter expects, stores one extra container, resets the tags on the five tagged views and
 * marks the binding pending. After that, a single dirty-flag word, set by invalidateAll() and
 * cleared by executeBindings(), is all the state there is, since no variables are bound.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.png.android.R;
import com.callevik.android.SquareImageView;

import me.grantland.widget.AutofitTextView;

public class MulticastBubbleBindingImpl extends MulticastBubbleBinding {

    /**
     * Null, so no slot holds a nested binding; layout_include_multicast_header is mapped by ID as
     * a plain View in slot 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * ID slots start at 5 because slots 0 to 4 belong to tagged views. For example,
     * R.id.formAnswerImageView maps to slot 42, which the constructor casts to SquareImageView for
     * the formAnswerImageView parameter.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_include_multicast_header, 5);
        sViewsWithIds.put(R.id.dateSectionLayout, 6);
        sViewsWithIds.put(R.id.dateTxt, 7);
        sViewsWithIds.put(R.id.card, 8);
        sViewsWithIds.put(R.id.formSection1, 9);
        sViewsWithIds.put(R.id.verticalBubbleStrip1, 10);
        sViewsWithIds.put(R.id.subChatBubbleLayout1, 11);
        sViewsWithIds.put(R.id.userNameTxt1, 12);
        sViewsWithIds.put(R.id.linearLayout21, 13);
        sViewsWithIds.put(R.id.postedDateTxt1, 14);
        sViewsWithIds.put(R.id.draftImageView1, 15);
        sViewsWithIds.put(R.id.imgVwStatus1, 16);
        sViewsWithIds.put(R.id.chatProgressBar1, 17);
        sViewsWithIds.put(R.id.formTitleTextView1, 18);
        sViewsWithIds.put(R.id.formAnswer1, 19);
        sViewsWithIds.put(R.id.formAnswerImageViewLayout1, 20);
        sViewsWithIds.put(R.id.formAnswerImageView1, 21);
        sViewsWithIds.put(R.id.formAnswerImageViewProgressBar1, 22);
        sViewsWithIds.put(R.id.downloadImageView1, 23);
        sViewsWithIds.put(R.id.retryDownloadButton1, 24);
        sViewsWithIds.put(R.id.circularProgress1, 25);
        sViewsWithIds.put(R.id.cancelProgressButton1, 26);
        sViewsWithIds.put(R.id.formAnswerTextView1, 27);
        sViewsWithIds.put(R.id.formSection, 28);
        sViewsWithIds.put(R.id.verticalBubbleStrip, 29);
        sViewsWithIds.put(R.id.subChatBubbleLayout2, 30);
        sViewsWithIds.put(R.id.userNameTxt, 31);
        sViewsWithIds.put(R.id.linearLayout2, 32);
        sViewsWithIds.put(R.id.clockImageView, 33);
        sViewsWithIds.put(R.id.postedDateTxt, 34);
        sViewsWithIds.put(R.id.draftImageView, 35);
        sViewsWithIds.put(R.id.optionsImageView, 36);
        sViewsWithIds.put(R.id.forwardedFormImage, 37);
        sViewsWithIds.put(R.id.linear_layout_formName, 38);
        sViewsWithIds.put(R.id.formTitleTextView, 39);
        sViewsWithIds.put(R.id.formAnswer, 40);
        sViewsWithIds.put(R.id.formAnswerImageViewLayout, 41);
        sViewsWithIds.put(R.id.formAnswerImageView, 42);
        sViewsWithIds.put(R.id.formAnswerImageViewProgressBar, 43);
        sViewsWithIds.put(R.id.downloadImageView, 44);
        sViewsWithIds.put(R.id.image_view_play_video, 45);
        sViewsWithIds.put(R.id.retryDownloadButton, 46);
        sViewsWithIds.put(R.id.circularProgress, 47);
        sViewsWithIds.put(R.id.image_button_cancel_progress, 48);
        sViewsWithIds.put(R.id.formAnswerTextView, 49);
        sViewsWithIds.put(R.id.add_selected_answer_in_form_bubble, 50);
        sViewsWithIds.put(R.id.bubble_form_link_button_layout, 51);
        sViewsWithIds.put(R.id.formBubbleOptionsSection, 52);
        sViewsWithIds.put(R.id.horizonatalScollViewForButtonsLayout, 53);
        sViewsWithIds.put(R.id.horizonalScrollViewInnerLay, 54);
    }
    /**
     * The view in slot 1. It is not the same as the superclass's bubbleLayout field, which comes
     * from slot 2 through the parameter also named bubbleLayout2.
     */
    private final LinearLayout bubbleLayout2;

    /**
     * Starts fully set (-1) so the binding counts as pending before the constructor's invalidateAll() call
     * narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MulticastBubbleBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 55 slots, indices 0 to 54, where 54 is the top index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    private MulticastBubbleBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count is 0. Arguments follow the superclass parameter order, not slot order:
        // slot 4 comes before slot 3 because contentLayout1 precedes headerLayout, and slot 0, the
        // root, sits near the end as rootLayout.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[50]
            , (LinearLayout) bindings[51]
            , (ImageButton) bindings[26]
            , (CardView) bindings[8]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (ProgressBar) bindings[17]
            , (CircularProgressView) bindings[47]
            , (CircularProgressView) bindings[25]
            , (ImageView) bindings[33]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[44]
            , (ImageView) bindings[23]
            , (ImageView) bindings[35]
            , (ImageView) bindings[15]
            , (LinearLayout) bindings[40]
            , (LinearLayout) bindings[19]
            , (SquareImageView) bindings[42]
            , (ImageView) bindings[21]
            , (RelativeLayout) bindings[41]
            , (RelativeLayout) bindings[20]
            , (ProgressBar) bindings[43]
            , (ProgressBar) bindings[22]
            , (AutofitTextView) bindings[49]
            , (AutofitTextView) bindings[27]
            , (LinearLayout) bindings[52]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[39]
            , (TextView) bindings[18]
            , (ImageView) bindings[37]
            , (LinearLayout) bindings[54]
            , (HorizontalScrollView) bindings[53]
            , (ImageButton) bindings[48]
            , (ImageView) bindings[45]
            , (ImageView) bindings[16]
            , (View) bindings[5]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[38]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[36]
            , (TextView) bindings[34]
            , (TextView) bindings[14]
            , (ImageButton) bindings[46]
            , (ImageButton) bindings[24]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[12]
            , (View) bindings[29]
            , (View) bindings[10]
            );
        // The superclass fields now hold slots 4, 3 and 2. Their tags, like those of slots 1 and 0
        // below, are cleared only after mapping, since mapBindings read those tags to place the
        // views.
        this.contentLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.bubbleLayout.setTag(null);
        // Assigned here rather than in the superclass, since the superclass has no field for slot
        // 1.
        this.bubbleLayout2 = (LinearLayout) bindings[1];
        this.bubbleLayout2.setTag(null);
        this.rootLayout.setTag(null);
        // Tags the root with this binding so DataBindingUtil can return it for the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // In Java, a write to a long is not atomic without synchronization, so the lock
                // shared with hasPendingBindings() and executeBindings() keeps readers from seeing
                // a torn value.
                mDirtyFlags = 0x1L;
        }
        // Asks the superclass to schedule a rebind, which ends in executeBindings() clearing the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Only this binding's flag is checked, since the layout has no nested bindings to
                // consult.
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing leaves hasPendingBindings() false until the next invalidateAll().
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }
}
