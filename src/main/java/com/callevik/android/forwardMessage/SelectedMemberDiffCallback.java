/*
 * Tells DiffUtil how two member lists differ. Rows are the same item when their entity ids match
 * and have the same contents when their entity types match. Names, selection and other fields are
 * not compared, so a rename alone produces no change event.
 */
package com.callevik.android.forwardMessage;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.List;

public class SelectedMemberDiffCallback extends DiffUtil.Callback {

    private final List<SelectedMember> oldList;
    private final List<SelectedMember> newList;

    public SelectedMemberDiffCallback(List<SelectedMember> oldList, List<SelectedMember> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // An empty old list counts as size 0, so the diff sees only insertions.
        return ObjectUtils.hasItems(oldList) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return ObjectUtils.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null id on either side means the rows are not the same item, so two null-id rows count
        // as a removal plus an insertion.
        if(ValidationUtils.isNull(oldList.get(oldItemPosition).getEntityId()) || ValidationUtils.isNull(newList.get(newItemPosition).getEntityId()))
            return false;

        return ObjectUtils.isEqual(oldList.get(oldItemPosition).getEntityId(), newList.get(newItemPosition).getEntityId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // An empty type on either side counts as changed contents, so such a row is rebound on
        // every diff.
        if(ObjectUtils.isStringEmpty(oldList.get(oldItemPosition).getEntityType()) || ObjectUtils.isStringEmpty(newList.get(newItemPosition).getEntityType()))
            return false;

        return ObjectUtils.isEqual(oldList.get(oldItemPosition).getEntityType(), newList.get(newItemPosition).getEntityType());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The default payload is null, so RecyclerView rebinds the whole row for each change.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
