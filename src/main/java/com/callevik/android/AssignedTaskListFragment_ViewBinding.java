/*
 * Runs the base chat-list binding, then fills chatBubbleColorCodes from the name_colors_array
 * resource to match the @BindArray field.
 */
package com.callevik.android;

import android.view.View;

import com.png.android.R;
import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class AssignedTaskListFragment_ViewBinding extends ChatListFragment_ViewBinding {
  public AssignedTaskListFragment_ViewBinding(AssignedTaskListFragment target, View source) {
    super(target, source);

    target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
  }
}
