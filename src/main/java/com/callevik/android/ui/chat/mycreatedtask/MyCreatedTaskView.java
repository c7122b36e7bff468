package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.BaseView;

/**
 * The view of the "my created tasks" screen.
 */
public interface MyCreatedTaskView extends BaseView {
}
