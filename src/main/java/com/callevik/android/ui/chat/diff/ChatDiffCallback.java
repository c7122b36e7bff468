/*
 * Tells RecyclerView's DiffUtil how two snapshots of chat messages differ, so only the rows that
 * changed are rebound. Rows are matched by chat id. A matched row counts as unchanged when its
 * local timestamp is equal, and form messages must also have matching text.
 */
package com.callevik.android.ui.chat.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelChat;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.List;

public class ChatDiffCallback extends DiffUtil.Callback {
    private final List<ModelChat> oldList;
    private final List<ModelChat> newList;

    public ChatDiffCallback(List<ModelChat> oldList, List<ModelChat> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    private boolean hasSameText(ModelChat oldItem, ModelChat newItem) {
        return ValidationUtils.equalIgnoreCaseOrBothNull(oldItem.getText(), newItem.getText());
    }

    private boolean isFormChat(ModelChat chat) {
        return "FORM".equalsIgnoreCase(chat.getType());
    }

    @Override
    public int getOldListSize() {
        // A null or empty list counts as size zero, so DiffUtil never indexes into it.
        return ValidationUtils.isNotEmptyList(oldList) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return ValidationUtils.isNotEmptyList(newList) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // An old message that has no chat id is never matched to a new one; otherwise two rows are
        // the same item when their chat ids are equal.
        if (oldList.get(oldItemPosition) != null && oldList.get(oldItemPosition).getChatId() == null || newList.get(newItemPosition).getChatId() != null && newList.get(newItemPosition).getChatId() == null) {
            return false;
        } else {
            return oldList.get(oldItemPosition).getChatId().equals(newList.get(newItemPosition).getChatId());
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Both timestamps must be present and non-zero; if either is missing or zero, the row is
        // reported as changed and rebound.
        if (oldList.get(oldItemPosition).getLocalTimestamp() != null && oldList.get(oldItemPosition).getLocalTimestamp() != 0 && newList.get(newItemPosition).getLocalTimestamp() != null && newList.get(newItemPosition).getLocalTimestamp() != 0) {

            // Form messages also compare their text, ignoring case. For example, "ok" and "OK" at
            // timestamp 100 count as the same, but "ok" against "no" forces a rebind even with
            // equal timestamps.
            if (isFormChat(oldList.get(oldItemPosition)) && isFormChat(newList.get(newItemPosition))) {
                boolean sameText = hasSameText(oldList.get(oldItemPosition), newList.get(newItemPosition));
                if (sameText) {
                    return oldList.get(oldItemPosition).getLocalTimestamp().equals(newList.get(newItemPosition).getLocalTimestamp());
                } else {
                    return false;
                }
            }

            return (oldList.get(oldItemPosition).getLocalTimestamp().equals(newList.get(newItemPosition).getLocalTimestamp()));

        } else {
            return false;
        }
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Delegates to the default, which gives no payload, so a changed row is rebound in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
