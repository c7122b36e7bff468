/*
 * Operations the comments presenter calls on its screen: receiving a diff together with the new
 * comment list, reporting the list it shows, scrolling, opening a comment by id, and showing a
 * string-resource message.
 */
package com.callevik.android.ui.comments;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.BaseView;

import java.util.List;
import java.util.UUID;

public interface CommentsView extends BaseView {
    void scrollToPosition(Long lastReadComment);

    void showComments(Pair<DiffUtil.DiffResult, List<ModelComment>> diffUtilResultListPair);

    List<ModelComment> getComments();

    void openComment(UUID fromCommentId);

    void showMessage(int messageRes);
}
