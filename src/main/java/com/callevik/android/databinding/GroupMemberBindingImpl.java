/*
 * Binds the group member layout to a ModelGroup so the group's localised name and about text
 * appear on screen. The constructor has mapBindings resolve the views of the layout into an array
 * indexed by slot, casts each slot into the superclass constructor, and then marks everything
 * dirty. setGroup and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object's lock and, if any relevant bit was set,
 * copies the two strings from the group into aboutText and nameText. All flag access is
 * synchronized on this.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.models.ModelGroup;
import com.vanniktech.emoji.EmojiTextView;

public class GroupMemberBindingImpl extends GroupMemberBinding {

    /**
     * No included layouts are declared, so mapBindings is given null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings; the root sits at slot
        // 0, and slots 1 and 2 are absent because mapBindings finds those two views by their
        // binding tags, not by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 3);
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.image_view, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.imgView, 8);
        sViewsWithIds.put(R.id.groupMemberToolbar, 9);
        sViewsWithIds.put(R.id.toolbarTitleTextView, 10);
        sViewsWithIds.put(R.id.optionLayout, 11);
        sViewsWithIds.put(R.id.editButton, 12);
        sViewsWithIds.put(R.id.refreshGroup, 13);
        sViewsWithIds.put(R.id.addNewGroupMemberImageButton, 14);
        sViewsWithIds.put(R.id.groupMembersView, 15);
        sViewsWithIds.put(R.id.groupInfoCardView, 16);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_type, 17);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_description, 18);
        sViewsWithIds.put(R.id.activity_group_member_tv_company_info, 19);
        sViewsWithIds.put(R.id.activity_group_member_tv_created_by, 20);
        sViewsWithIds.put(R.id.activity_group_member_tv_created_on, 21);
        sViewsWithIds.put(R.id.group_member_sw_mute_notification, 22);
        sViewsWithIds.put(R.id.feature_visibility_settings_card_view, 23);
        sViewsWithIds.put(R.id.card_text, 24);
        sViewsWithIds.put(R.id.editSettings, 25);
        sViewsWithIds.put(R.id.progress_bar, 26);
        sViewsWithIds.put(R.id.show_scheduler, 27);
        sViewsWithIds.put(R.id.show_scheduler_switch, 28);
        sViewsWithIds.put(R.id.show_assigned_tasks, 29);
        sViewsWithIds.put(R.id.show_assigned_tasks_switch, 30);
        sViewsWithIds.put(R.id.show_media_folders, 31);
        sViewsWithIds.put(R.id.show_media_folders_switch, 32);
        sViewsWithIds.put(R.id.show_poll_options, 33);
        sViewsWithIds.put(R.id.show_poll_options_switch, 34);
        sViewsWithIds.put(R.id.card_layout_for_admins, 35);
        sViewsWithIds.put(R.id.card_layout_for_admins_switch, 36);
        sViewsWithIds.put(R.id.card_layout_for_non_admins, 37);
        sViewsWithIds.put(R.id.card_layout_for_non_admins_switch, 38);
        sViewsWithIds.put(R.id.createTagCardLayout, 39);
        sViewsWithIds.put(R.id.createTagLayout, 40);
        sViewsWithIds.put(R.id.activity_group_member_tv_tag_description, 41);
        sViewsWithIds.put(R.id.createTagRelativeLayout, 42);
        sViewsWithIds.put(R.id.createTagTextView, 43);
        sViewsWithIds.put(R.id.media_card_view, 44);
        sViewsWithIds.put(R.id.media_text_layout, 45);
        sViewsWithIds.put(R.id.media_text_view, 46);
        sViewsWithIds.put(R.id.count_media, 47);
        sViewsWithIds.put(R.id.breadCrumbTextView, 48);
        sViewsWithIds.put(R.id.recycler_view_for_image, 49);
        sViewsWithIds.put(R.id.activity_group_member_cv_tags, 50);
        sViewsWithIds.put(R.id.groupTagList, 51);
        sViewsWithIds.put(R.id.moreGroupTagListTextView, 52);
        sViewsWithIds.put(R.id.addMemberCardLayout, 53);
        sViewsWithIds.put(R.id.addMemberImage, 54);
        sViewsWithIds.put(R.id.viewLayout, 55);
        sViewsWithIds.put(R.id.view_below_add_member, 56);
        sViewsWithIds.put(R.id.cardView, 57);
        sViewsWithIds.put(R.id.groupMemberList, 58);
        sViewsWithIds.put(R.id.moreMembersLayout, 59);
        sViewsWithIds.put(R.id.image_view_breadcrumb, 60);
        sViewsWithIds.put(R.id.moreGroupMemberTextView, 61);
        sViewsWithIds.put(R.id.exitGroupCardLayout, 62);
        sViewsWithIds.put(R.id.group_member_exit_or_delete, 63);
        sViewsWithIds.put(R.id.activity_group_member_tv_group_exit, 64);
        sViewsWithIds.put(R.id.imagePickerFloatingButton, 65);
        sViewsWithIds.put(R.id.frame_layout_fragment_container, 66);
    }
    /**
     * The CoordinatorLayout at slot 0, held so its tag can be cleared after mapping.
     */
    private final CoordinatorLayout mCoordinator;
    /**
     * Bit 0x1 marks a changed group and bit 0x2 marks a full invalidation; starting at -1 sets
     * every bit, so the binding reports pending work before its first pass.
     */
    private long mDirtyFlags = -1L;

    public GroupMemberBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 67 is the size of the slot array: the root at slot 0 plus slots 1 to 66, which covers
        // every index used in the id table and the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }

    private GroupMemberBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Each slot is cast to the type of the matching superclass parameter, so a view whose slot
        // or type no longer matches the layout fails here with a ClassCastException.
        super(_bindingComponent, _root, 0, (TextView) _bindings[2], (CardView) _bindings[50], (TextView) _bindings[19],
                (TextView) _bindings[20], (TextView) _bindings[21], (TextView) _bindings[18], (TextView) _bindings[64],
                (TextView) _bindings[17], (TextView) _bindings[41], (CardView) _bindings[53], (ImageView) _bindings[54],
                (ImageButton) _bindings[14], (AppBarLayout) _bindings[4], (ImageView) _bindings[48], (TextView) _bindings[35],
                (CheckBox) _bindings[36], (TextView) _bindings[37], (CheckBox) _bindings[38], (TextView) _bindings[24],
                (CardView) _bindings[57], (CollapsingToolbarLayout) _bindings[5], (CoordinatorLayout) _bindings[3],
                (TextView) _bindings[47], (CardView) _bindings[39], (LinearLayout) _bindings[40], (RelativeLayout) _bindings[42],
                (ImageView) _bindings[43], (ImageButton) _bindings[12], (TextView) _bindings[25], (CardView) _bindings[62],
                (CardView) _bindings[23], (FrameLayout) _bindings[66], (CardView) _bindings[16], (ImageView) _bindings[63],
                (RecyclerView) _bindings[58], (Switch) _bindings[22], (Toolbar) _bindings[9], (LinearLayout) _bindings[15],
                (RecyclerView) _bindings[51], (EmojiTextView) _bindings[1], (FloatingActionButton) _bindings[65], (LinearLayout) _bindings[6],
                (ImageView) _bindings[60], (ImageView) _bindings[8], (CardView) _bindings[44], (RelativeLayout) _bindings[45],
                (TextView) _bindings[46], (TextView) _bindings[61], (TextView) _bindings[52], (RelativeLayout) _bindings[59],
                (LinearLayout) _bindings[11], (ProgressBar) _bindings[26], (RecyclerView) _bindings[49], (ImageButton) _bindings[13],
                (TextView) _bindings[29], (CheckBox) _bindings[30], (TextView) _bindings[31], (CheckBox) _bindings[32],
                (TextView) _bindings[33], (CheckBox) _bindings[34], (TextView) _bindings[27], (CheckBox) _bindings[28],
                (TextView) _bindings[7], (EmojiTextView) _bindings[10], (View) _bindings[56], (CardView) _bindings[55]);
        // Clears the tags on the two bound views and on the root container; the tags were only
        // needed while mapBindings located these views.
        this.aboutText.setTag(null);
        this.nameText.setTag(null);
        this.mCoordinator = (CoordinatorLayout) _bindings[0];
        this.mCoordinator.setTag(null);
        // Records this binding on the root view so the root can later be mapped back to it.
        setRootTag(_root);
        // Schedules the first pass so the text views are written even if setGroup is never called;
        // with no group both texts are set to null.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, whether from setGroup, invalidateAll or the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR, replaces the flags with 2; executeBindings then writes both
            // texts from whatever group is current.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setGroup(com.callevik.android.models.ModelGroup Group) {
        this.mGroup = Group;
        synchronized (this) {
            // OR keeps a pending invalidation bit; for example, flags of 2 become 3, and both bits
            // are cleared together in the next pass.
            mDirtyFlags |= 0x1L;
        }
        // The id 1 is passed on to property change listeners unchanged.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a setGroup that arrives after
            // this point sets a new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mGroup is read outside the lock; the pass uses whichever group is current at this
        // moment.
        com.callevik.android.models.ModelGroup group = mGroup;
        java.lang.String groupAbout = null;
        java.lang.String groupLocalizedName = null;

        // Mask 0x3 covers both bits: for example, flags of 1 after setGroup(null) give 1 & 3 = 1,
        // so the texts are rewritten to null instead of keeping the old group's strings.
        if ((dirtyFlags & 0x3L) != 0) {
                if (group != null) {
                    // read group.localisedName
                    groupLocalizedName = group.getLocalisedName();
                    // read group.about
                    groupAbout = group.getAbout();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both texts are written together whenever either bit was set, even if only one string
            // changed.
            TextViewBindingAdapter.setText(this.aboutText, groupAbout);
            TextViewBindingAdapter.setText(this.nameText, groupLocalizedName);
        }
    }
}
