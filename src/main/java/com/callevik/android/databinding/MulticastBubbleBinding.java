/*
 * Abstract binding for the multicast bubble layout. A subclass finds every view in the layout and
 * passes them all to the one constructor in a fixed order. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding and exposes four container layouts as
 * public final fields.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.callevik.android.SquareImageView;

import me.grantland.widget.AutofitTextView;

public abstract class MulticastBubbleBinding extends ViewDataBinding {

    /**
     * Set from the contentLayout1 parameter, not from a parameter named contentLayout.
     */
    public final LinearLayout contentLayout;

    /**
     * Filled from slot 3, a view found by binding tag rather than by ID.
     */
    public final LinearLayout headerLayout;

    /**
     * Set from the bubbleLayout2 parameter, which the subclass fills from slot 2; the subclass's
     * own private bubbleLayout2 field is a different view, slot 1.
     */
    public final LinearLayout bubbleLayout;

    /**
     * The outermost layout; the subclass passes slot 0 here.
     */
    public final LinearLayout rootLayout;

    /**
     * The argument list in the subclass must line up with this parameter list exactly. Neighbours
     * often share a type, such as the paired ImageView, TextView and ProgressBar parameters, so a
     * shift compiles without error and quietly puts views in the wrong fields.
     */
    protected MulticastBubbleBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
        , final LinearLayout addSelectedAnswerInFormBubble1, final LinearLayout bubbleFormLinkButtonLayout2
        , final ImageButton cancelProgressButton1, final CardView card, final LinearLayout contentLayout1
        , final LinearLayout headerLayout, final ProgressBar chatProgressBar1, final CircularProgressView circularProgress
        , final CircularProgressView circularProgress1, final ImageView clockImageView
        , final LinearLayout dateSectionLayout, final TextView dateTxt, final ImageView downloadImageView
        , final ImageView downloadImageView1, final ImageView draftImageView, final ImageView draftImageView1
        , final LinearLayout formAnswer, final LinearLayout formAnswer1, final SquareImageView formAnswerImageView
        , final ImageView formAnswerImageView1, final RelativeLayout formAnswerImageViewLayout
        , final RelativeLayout formAnswerImageViewLayout1, final ProgressBar formAnswerImageViewProgressBar
        , final ProgressBar formAnswerImageViewProgressBar1, final AutofitTextView formAnswerTextView
        , final AutofitTextView formAnswerTextView1, final LinearLayout formBubbleOptionsSection
        , final LinearLayout formSection, final LinearLayout formSection1, final TextView formTitleTextView
        , final TextView formTitleTextView1, final ImageView forwardedFormImage
        , final LinearLayout horizonalScrollViewInnerLay
        , final HorizontalScrollView horizonatalScollViewForButtonsLayout
        , final ImageButton imageButtonCancelProgress, final ImageView imageViewPlayVideo
        , final ImageView imgVwStatus1, final View layoutIncludeMulticastHeader, final LinearLayout linearLayout2
        , final LinearLayout linearLayout21, final LinearLayout linearLayoutFormName
        , final LinearLayout bubbleLayout2, final ImageView optionsImageView, final TextView postedDateTxt
        , final TextView postedDateTxt1, final ImageButton retryDownloadButton
        , final ImageButton retryDownloadButton1, final LinearLayout rootLayout
        , final RelativeLayout subChatBubbleLayout1, final RelativeLayout subChatBubbleLayout2
        , final TextView userNameTxt1, final TextView userNameTxt, final View verticalBubbleStrip
        , final View verticalBubbleStrip1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout1;
        this.headerLayout = headerLayout;
        this.bubbleLayout = bubbleLayout2;
        this.rootLayout = rootLayout;
    }
}
