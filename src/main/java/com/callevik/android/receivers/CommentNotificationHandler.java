/*
 * Stores a comment delivered by push and, for comments not on posts, hands it to
 * NotificationHelper for display. The "data" JSON is parsed into a ModelComment, and only a
 * comment with a non-null id that is not already stored locally is saved, stamped with the local
 * time and the status SENT. The notification is marked processed after success or a database
 * error, but not after a parse error.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelComment;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;

public class CommentNotificationHandler {

    public static void handleCommentNotification(Bundle bundle) {
        UserSession sessionManager = ApplicationFile.getInstance().getSessionManager();
        String blob = (String) bundle.get("data");
        try {
            ModelComment comment = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, ModelComment.class);
            // Repeated deliveries are skipped here: an id already in the comment table means no
            // upsert and no user-facing notification.
            if (ValidationUtils.isNotNull(comment.getCommentId()) && !(RepositoryHolder.Companion.getOrCreate().getModelCommentRepository().getDao()
                    .idExists(comment.getCommentId()))) {
                comment.deleteIfLocalChatExistsWithHash();
                comment.setLocalTimeStamp(System.currentTimeMillis());
                comment.setStatus("SENT");
                ModelComment.upsert(comment, false, false);
                // True when the author id differs from the logged-in user's id; the flag is passed
                // on to NotificationHelper.handleNewComment.
                Boolean fromOtherUser = !(comment.getFromUserId().equals(sessionManager.getLoggedInUserUuid()));
                // A comment whose entity type equals ENTITY_TYPE_POST, ignoring case, is stored
                // above but not announced.
                if (!ValidationUtils.equalIgnoreCaseOrBothNull(comment.getEntityType(), ModelComment.ENTITY_TYPE_POST)) {
                    NotificationHelper.handleNewComment(bundle, comment, fromOtherUser);
                }
            }
            NotificationHelper.markNotificationProcessed(bundle);
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (SQLException exception) {
            NotificationHelper.markNotificationProcessed(bundle);
            exception.printStackTrace();
        }
    }
}
