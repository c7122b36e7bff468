/*
 * A base RecyclerView adapter that keeps its items in one owned list, which subclasses bind from.
 */
package com.callevik.android.widgets;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter<OBJ> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<OBJ> items = new ArrayList<>();

    /**
     * Returns the live list. Editing it directly skips the notifyDataSetChanged() call that setItems makes.
     */
    public List<OBJ> getItems() {
        return items;
    }

    public void setItems(final List<OBJ> items) {
        // Passing the live list skips the copy but still notifies. Any other list is copied, so
        // later edits to that list are not seen here.
        if (items != getItems()) {
            getItems().clear();
            getItems().addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ValidationUtils.isNotEmptyList(getItems()) ? getItems().size() : 0;
    }
}
