/*
 * Supplies the pages of the chat screen's tab pager and keeps the activity's toolbar menu in step
 * with the page in front. The tab list and feature visibility are read from the ActivityChatScreen
 * given to the constructor. getItem builds a chat list, assigned task or scheduler fragment per
 * tab, filling its arguments from the group and current member or, failing that, from the contact.
 * getItem also refreshes hasFilter and remembers the last chat fragment, and setPrimaryItem later
 * reads both when it shows or hides menu items. FragmentStatePagerAdapter may destroy and rebuild
 * pages, so these fields reflect the most recently created fragments.
 */
package com.callevik.android.adapters;

import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class TabAdapter extends FragmentStatePagerAdapter {

  /**
   * Same list object as activity.timeLineTabs, so changes the activity makes to it alter getCount
   * and the titles; the pager still needs notifyDataSetChanged to react.
   */
  ArrayList<TimeLineTab> tabs;
  /**
   * Overwritten each time a chat fragment is created, so it points at the most recent one, not
   * necessarily the one on screen.
   */
  ChatListFragment chatListFragment;

  UUID chatId = null;
  boolean openComments = false;
  ModelGroup group;
  ModelGroupMember member;
  ModelContact contact;
  ObjectMapper objectMapper;

  ActivityChatScreen activity;
  /**
   * Set in getItem from whether the member can reach a form in the group, and stays false until a
   * fragment is created for a group with an id.
   */
  boolean hasFilter = false;

  FeatureVisibilityConfiguration featureVisibility;
  private final boolean highlightMedia;

  /**
   * Passed to chat fragments only when non-empty.
   */
  private String introText = "";

  public TabAdapter(FragmentManager fm, ActivityChatScreen activity , ModelGroup group,
                    ModelGroupMember currentMember, ModelContact contact,
                    UUID chatId, boolean openComments, ObjectMapper objectMapper, String introText,
                    boolean highlightMedia) {
    super(fm);
    this.activity = activity;
    this.introText = introText;

    this.group = group;
    this.chatId = chatId;
    this.openComments = openComments;
    member = currentMember;
    this.contact = contact;
    this.objectMapper = objectMapper;
    tabs = activity.timeLineTabs;
    featureVisibility = activity.featureVisibility;

    this.highlightMedia = highlightMedia;


  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs.get(position).getTitle();
  }

  /**
   * Called by the pager with the page now in front; it only toggles toolbar menu items and leaves
   * the page itself untouched.
   */
  @Override
  public void setPrimaryItem(ViewGroup container, int position,  Object object) {
    TimeLineTab tab = tabs.get(position);
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // Items are looked up in the activity's toolbar menu, which must already be inflated, since
    // findItem returns null for a missing item and setVisible would then throw.
    Menu menu=activity.toolbar.getMenu();

    if (ValidationUtils.isNotNull(group) && ValidationUtils.isNull(contact)) {
      if (ValidationUtils.not(FeatureFlags.isWhiteLabelBuild())) {
        if (activity.currentMember != null) {
          if (activity.currentMember.isSuperAdmin()) {
            menu.findItem(R.id.menu_overflow).setVisible(false);
          } else {
            menu.findItem(R.id.menu_overflow).setVisible(false);
          }
        } else {
          menu.findItem(R.id.menu_overflow).setVisible(false);
        }
      } else {
        menu.findItem(R.id.menu_overflow).setVisible(false);
      }
    } else {
      menu.findItem(R.id.menu_overflow).setVisible(false);
    }


    // Hides the overflow item when the feature configuration explicitly sets the media directory
    // flag to false; a missing configuration or flag leaves the item as set above.
    if(ValidationUtils.isNotNull(featureVisibility) && ValidationUtils.isNotNull
        (featureVisibility.getMediaDirectory())&&ValidationUtils.not(featureVisibility
        .getMediaDirectory())) {
      menu.findItem(R.id.menu_overflow).setVisible(false);
    }


    // Task and scheduler tabs show none of the filter, pager toggle, refresh, list toggle or
    // delete directory items.
    if (tab.getTabType().equals(TimeLineTab.ASSIGNED_TASK_TAB) || tab.getTabType().equals
        (TimeLineTab.SCHEDULER_TAB)) {
      menu.findItem(R.id.button_filter).setVisible(false);
      menu.findItem(R.id.view_pager_toggle).setVisible(false);
      menu.findItem(R.id.refresh_button_media_fragment).setVisible(false);
      menu.findItem(R.id.toggle_list).setVisible(false);
      menu.findItem(R.id.delete_Directory).setVisible(false);
    } else {
      // Tab types other than chat, assigned task and scheduler keep whatever visibility earlier
      // pages left.
      if (tab.getTabType().equals(TimeLineTab.CHAT_TAB)) {
        if (group != null) {
          // The pager toggle is hidden only while the last created chat fragment is showing search
          // results.
          if (chatListFragment!=null && chatListFragment.searchResultsActive) {
            menu.findItem(R.id.view_pager_toggle).setVisible(false);
          } else {
            menu.findItem(R.id.view_pager_toggle).setVisible(true);
          }

          // The filter button follows hasFilter as computed by the latest getItem call.
          menu.findItem(R.id.button_filter).setVisible(hasFilter);
        } else {
          menu.findItem(R.id.view_pager_toggle).setVisible(true);
        }
        menu.findItem(R.id.toggle_list).setVisible(false);
        menu.findItem(R.id.delete_Directory).setVisible(false);
        menu.findItem(R.id.refresh_button_media_fragment).setVisible(false);
      }


    }

  }

  @Override
  public Fragment getItem(int position) {

    // Recomputed on every page creation, before the tab type is checked, so creating any kind of
    // tab refreshes it.
    if(group!=null && group.getGroupId()!=null) {
      hasFilter = RepositoryHolder.Companion.getInstance().getModelFormRepository()
          .hasAccessibleForm(member, group.getGroupId());
    }
    TimeLineTab tab = tabs.get(position);
    if (tab.getTabType().equals(TimeLineTab.CHAT_TAB)) {
      chatListFragment = createChatFragment(tab);
      return chatListFragment;
    }else if (tab.getTabType().equals(TimeLineTab.ASSIGNED_TASK_TAB)){
      return createAssignedTaskFragment(tab);
    }else if (tab.getTabType().equals(TimeLineTab.SCHEDULER_TAB)){
      return createSchedulerFragment(tab);
    } else {
      // Unknown tab types fall back to a chat list page.
      chatListFragment = (ChatListFragment) createChatFragment(tab);
      return chatListFragment;
    }
  }

  private ChatListFragment createChatFragment(TimeLineTab tab) {
    Bundle bundle = new Bundle();
    chatListFragment = new ChatListFragment();
    try {

      // Group data wins when both group and contact are set; with neither, the bundle holds at
      // most the intro text.
      if (group != null) {
        bundle.putSerializable("groupId", group.getGroupId());
        bundle.putSerializable("chatId", chatId);
        // The member and feature configuration travel as JSON strings; if either fails to
        // serialize, setArguments is skipped and the fragment is returned with no arguments.
        bundle.putString("bundleModelGroupMember", getObjectMapper().writeValueAsString(member));
        bundle.putBoolean("open_group_chat", true);
        bundle.putBoolean("open_comments", openComments);
        bundle.putString("bundleFeatureVisibilityConfiguration", getObjectMapper()
            .writeValueAsString(featureVisibility));
        bundle.putBoolean("highlightMediaChat", highlightMedia);

      } else if (contact != null) {
        bundle.putSerializable("contactId", contact.getUserId());
        bundle.putBoolean("open_group_chat", false);
        bundle.putSerializable("chatId", chatId);
        bundle.putBoolean("highlightMediaChat", highlightMedia);

      }
      if(ValidationUtils.isNotEmpty(introText)){
        bundle.putString("intentText",introText);
      }
      chatListFragment.setArguments(bundle);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    return chatListFragment;
  }

  /**
   * Builds the task page with the same group or contact keys as the chat page, but without the
   * feature configuration, highlight flag, contact chat id or intro text.
   */
  private AssignedTasksFragment createAssignedTaskFragment(TimeLineTab tab) {
    Bundle bundle = new Bundle();
    AssignedTasksFragment assignedTasksFragment = new AssignedTasksFragment();
    try {

      if (group != null) {
        bundle.putSerializable("groupId", group.getGroupId());
        bundle.putSerializable("chatId", chatId);
        bundle.putString("bundleModelGroupMember", getObjectMapper().writeValueAsString(member));
        bundle.putBoolean("open_group_chat", true);
        bundle.putBoolean("open_comments", openComments);

      } else if (contact != null) {
        bundle.putSerializable("contactId", contact.getUserId());
        bundle.putBoolean("open_group_chat", false);
      }
      assignedTasksFragment.setArguments(bundle);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    return assignedTasksFragment;
  }

  /**
   * The scheduler page gets the same argument set as the assigned task page, with the same failure
   * behavior.
   */
  private MyCreatedTaskFragment createSchedulerFragment(TimeLineTab tab) {
    Bundle bundle = new Bundle();
    MyCreatedTaskFragment fragment = new MyCreatedTaskFragment();
    try {
      if (group != null) {
        bundle.putSerializable("groupId", group.getGroupId());
        bundle.putSerializable("chatId", chatId);
        bundle.putString("bundleModelGroupMember", getObjectMapper().writeValueAsString(member));
        bundle.putBoolean("open_group_chat", true);
        bundle.putBoolean("open_comments", openComments);

      } else if (contact != null) {
        bundle.putSerializable("contactId", contact.getUserId());
        bundle.putBoolean("open_group_chat", false);
      }
      fragment.setArguments(bundle);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    return fragment;
  }

  /**
   * Returns the most recently created chat fragment, or null before any has been made.
   */
  public ChatListFragment getChatListFragment() {
    return chatListFragment;
  }

  public ObjectMapper getObjectMapper() {
    return objectMapper;
  }

  /**
   * Hands the new group to the activity's setupPagerAdapter, then notifies this adapter's
   * observers that its data changed.
   */
  public void refreshGroup(ModelGroup group) {
    activity.setupPagerAdapter(group);
    notifyDataSetChanged();
  }
}
