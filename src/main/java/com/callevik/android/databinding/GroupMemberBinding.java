/*
 * Declares the binding type for the group member screen, which shows a ModelGroup. A subclass
 * resolves every view of the layout and passes them to the constructor, which keeps only the about
 * text, the group info card and the name text as public fields. The group is held in mGroup and
 * changed through the abstract setGroup. The subclass decides how that value reaches the views and
 * when the bound text is refreshed.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.models.ModelGroup;
import com.vanniktech.emoji.EmojiTextView;

public abstract class GroupMemberBinding extends ViewDataBinding {
    /**
     * The group last passed to setGroup; it is null until that is called, and subclasses read it
     * when they write the bound text.
     */
    protected ModelGroup mGroup;
    public final TextView aboutText;
    public final CardView groupInfoCardView;
    public final EmojiTextView nameText;

    /**
     * The argument order must match the order the subclass passes its resolved views in, since
     * each parameter is matched by position and type only, not by name.
     */
    protected GroupMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView aboutText,
                                 CardView activityGroupMemberCvTags, TextView activityGroupMemberTvCompanyInfo, TextView activityGroupMemberTvCreatedBy,
                                 TextView activityGroupMemberTvCreatedOn, TextView activityGroupMemberTvGroupDescription, TextView activityGroupMemberTvGroupExit,
                                 TextView activityGroupMemberTvGroupType, TextView activityGroupMemberTvTagDescription, CardView addMemberCardLayout,
                                 ImageView addMemberImage, ImageButton addNewGroupMemberImageButton, AppBarLayout appBar,
                                 ImageView breadCrumbTextView, TextView cardLayoutForAdmins, CheckBox cardLayoutForAdminsSwitch,
                                 TextView cardLayoutForNonAdmins, CheckBox cardLayoutForNonAdminsSwitch, TextView cardText,
                                 CardView cardView, CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
                                 TextView countMedia, CardView createTagCardLayout, LinearLayout createTagLayout,
                                 RelativeLayout createTagRelativeLayout, ImageView createTagTextView, ImageButton editButton,
                                 TextView editSettings, CardView exitGroupCardLayout, CardView featureVisibilityCardView,
                                 FrameLayout frameLayoutFragmentContainer, CardView groupInfoCardView,
                                 ImageView groupMemberExitOrDelete, RecyclerView groupMemberList, Switch groupMemberSwMuteNotification,
                                 Toolbar groupMemberToolbar, LinearLayout groupMembersView, RecyclerView groupTagList,
                                 EmojiTextView imageView, FloatingActionButton imagePickerFloatingButton, LinearLayout imageViewBreadcrumbLayout,
                                 ImageView imageViewBreadcrumb, ImageView imgView, CardView mediaCardView,
                                 RelativeLayout mediaTextLayout, TextView mediaTextView, TextView moreGroupMemberTextView,
                                 TextView moreGroupTagListTextView, RelativeLayout moreMembersLayout, LinearLayout optionLayout,
                                 ProgressBar progressBar, RecyclerView recyclerViewForImage, ImageButton refreshGroup,
                                 TextView showAssignedTasks, CheckBox showAssignedTasksSwitch, TextView showMediaFolders,
                                 CheckBox showMediaFoldersSwitch, TextView showPollOptions, CheckBox showPollOptionsSwitch,
                                 TextView showScheduler, CheckBox showSchedulerSwitch, TextView textView,
                                 EmojiTextView toolbarTitleTextView, View viewBelowAddMember, CardView viewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutText = aboutText;
        this.groupInfoCardView = groupInfoCardView;
        // nameText is filled from the EmojiTextView passed in the imageView position, not from
        // toolbarTitleTextView, so the name shows in that view.
        this.nameText = imageView;
    }

    /**
     * Subclasses store the group and schedule a rebind; see the implementation for how the change
     * reaches the text views.
     */
    public abstract void setGroup(ModelGroup group);

}
