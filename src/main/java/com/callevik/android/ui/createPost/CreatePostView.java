/*
 * Lets the presenter finish the screen through close() once a post submission ends.
 */
package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.BaseView;

public interface CreatePostView extends BaseView {
    void close();
}
