/*
 * Updates a locally stored feed post when a like arrives by push. The "data" JSON becomes a
 * ModelLike whose node and entity ids locate the post; a like from another user replaces the
 * stored like count with the server's total, while a like by the logged-in user also sets selfLike
 * and is applied only if selfLike was not already true. Changes are written with
 * SPNewsFeedModel.upsertPost, and the notification is marked processed unless parsing fails.
 */
package com.callevik.android.receivers;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.feedPost.ModelLike;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

public class PostLikeNotificationHandler {

    /**
     * True only when a session and a logged-in UUID exist and userId matches that UUID's string
     * form ignoring case; a missing session or UUID yields false before any comparison.
     */
    public static boolean isSelfUserId(String userId) {
        return ValidationUtils.isNotNull(ApplicationFile.getInstance().getSessionManager()) &&
                ValidationUtils.isNotNull(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid()) &&
                ValidationUtils.equalIgnoreCaseOrBothNull(userId, ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid().toString());
    }

    /**
     * True only when likeInfo holds a non-null selfLike entry that is true; the entry is cast to
     * Boolean, so another stored type throws ClassCastException.
     */
    public static boolean hasSelfLike(SPNewsFeedModel model) {
        return ValidationUtils.isNotNull(model.getLikeInfo()) &&
                ValidationUtils.isNotNull(model.getLikeInfo().get("selfLike")) &&
                ValidationUtils.isTrue((Boolean)model.getLikeInfo().get("selfLike"));
    }

    public static void handleLikeNotification(Bundle bundle) {
        String blob = (String) bundle.get("data");
        try {
            ModelLike like = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(blob, ModelLike.class);

            try {
                // A post that is not stored locally is ignored, and the notification is still
                // marked processed below.
                SPNewsFeedModel model = RepositoryHolder.Companion.getOrCreate().getModelFeedAndPostRepository().findPost(like.getNodeId(), like.getEntityId());
                if (ValidationUtils.isNotNull(model)) {
                    // Creates likeInfo when missing so the put calls below have a map to write
                    // into.
                    if (ValidationUtils.isNull(model.getLikeInfo())) {
                        model.setLikeInfo(new HashMap<String, Object>());
                    }

                    if (ValidationUtils.isTrue(isSelfUserId(like.getUserId()))) {
                        // If selfLike is already true the whole update, count included, is
                        // skipped, so a repeated self-like notification changes nothing.
                        if (ValidationUtils.not(hasSelfLike(model))) {
                            model.getLikeInfo().put("selfLike", Boolean.TRUE);
                            // The total arrives as a string and is parsed with Integer.parseInt:
                            // "12" stores 12, and a non-numeric value throws
                            // NumberFormatException.
                            model.getLikeInfo().put("likeCount", Integer.parseInt(like.getTotalLikesCount()));
                            SPNewsFeedModel.upsertPost(model);
                        }
                    } else {
                        // Likes from other users only replace the count; selfLike keeps its stored
                        // value.
                        model.getLikeInfo().put("likeCount", Integer.parseInt(like.getTotalLikesCount()));
                        SPNewsFeedModel.upsertPost(model);
                    }
                }

            } catch (SQLException exception) {
                exception.printStackTrace();
            }

            NotificationHelper.markNotificationProcessed(bundle);

        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
