/*
 * Shows a filtered list of items, each with a check box, and tracks which ones are selected. The
 * visible items, initial-letter colors, outline clipping and the showInitials switch come from
 * FilterableListAdapter. This class adds selectedItems: getView reads it to tick boxes, and
 * toggleSelection, selectAll and clearSelection change it and then redraw the list.
 * FirstFieldObject items whose parent description is "section" also get a colored header. An
 * optional SelectionListener is told about each single toggle.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;

public class SelectableListAdapter extends FilterableListAdapter {


  /**
   * Membership goes through equals via contains and remove, so items need a matching equals to
   * stay ticked across redraws. A list passed in is shared with the caller, not copied.
   */
  public ArrayList selectedItems;
  private SelectionFragment.SelectionListener selectionListener;


  public SelectableListAdapter(ArrayList items, ArrayList selectedItems,
                               Context context, boolean showInitials) {
    super(items, context, showInitials);
    if (selectedItems == null) {
      this.selectedItems = new ArrayList<>();
    } else {
      this.selectedItems = selectedItems;
    }
  }

  /**
   * This constructor never shows initials and is the only one that sets a selection listener; the
   * other leaves it null.
   */
  public SelectableListAdapter(ArrayList items, ArrayList selectedItems, Context context,
                               SelectionFragment.SelectionListener selectionListener) {
    super(items, context, false);
    if (selectedItems == null) {
      this.selectedItems = new ArrayList<>();
    } else {
      this.selectedItems = selectedItems;
    }
    this.selectionListener = selectionListener;
  }

  /**
   * A key counts as valid only when ParentFieldFragment finds neither a dot path nor an array
   * index in it.
   */
  private boolean hasValidKey(String key) {
    return ValidationUtils.not(ParentFieldFragment.hasDotPath(key))
        && ValidationUtils.not(ParentFieldFragment.hasArrayIndex(key));
  }

  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public int getCount() {
    // Counts the filtered items, so positions in getView and toggleSelection index getVisibleItems
    // rather than the full item list.
    return getVisibleItems().size();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // Row views are recycled, which is why every path below sets the header's visibility
    // explicitly.
    if (convertView == null) {
      convertView = View.inflate(getContext(), R.layout.multi_selection_tab, null);
    }

    TextView header = (TextView) convertView.findViewById(R.id.header);
    TextView textViewItem = (TextView) convertView.findViewById(R.id.textViewItem);
    TextView initials = (TextView) convertView.findViewById(R.id.initials);
    RelativeLayout cover = (RelativeLayout) convertView.findViewById(R.id.cover);

    Object object = getVisibleItems().get(position);

    cover.setBackgroundColor(ContextCompat.getColor(context, colorFor(object.toString())));
    // Alpha 51 out of 255 gives the cover 20% opacity over the same color used for the initials
    // text.
    cover.getBackground().setAlpha(51);
    initials.setTextColor(ContextCompat.getColor(context, colorFor(object.toString())));
    // Takes the first character of toString, upper-cased; an item whose toString is empty throws
    // here.
    initials.setText(object.toString().toUpperCase().substring(0, 1));

    if ((object instanceof FirstFieldObject)) {
      FirstFieldObject firstFieldObject = (FirstFieldObject) object;
      if (ValidationUtils.isNotNull(firstFieldObject.getFirstFieldParentDescription())) {
        if (firstFieldObject.getFirstFieldParentDescription().equals("section")) {

          header.setVisibility(View.VISIBLE);
          if (ValidationUtils.isNotNull(firstFieldObject.getFirstFieldParentTitle())) {
            header.setText(firstFieldObject.getFirstFieldParentTitle());
          }

          if (ValidationUtils.isNotNull(firstFieldObject.getFirstFieldParentKey())) {
            // Plain keys get yellow section styling, and keys with a dot path or array index get
            // green.
            if (hasValidKey(firstFieldObject.getFirstFieldParentKey())) {
              header.setTextColor(ContextCompat.getColor(context, R.color.Yellow700));
              header.setBackgroundColor(ContextCompat.getColor(context, R.color.SectionYellowBackground));
            } else {
              header.setTextColor(ContextCompat.getColor(context, R.color.Green700));
              header.setBackgroundColor(ContextCompat.getColor(context, R.color.SectionGreenBackground));
            }
          }

        } else {
          header.setVisibility(View.GONE);
        }
      } else {
        header.setVisibility(View.GONE);
      }


    } else {
      header.setVisibility(View.GONE);
    }

    textViewItem.setText(object.toString());

    applyOutlineClip(cover);

    initials.setVisibility(showInitials ? View.VISIBLE : View.GONE);
    cover.setVisibility(showInitials ? View.VISIBLE : View.GONE);

    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxSelection);
    // The listener keeps the position from this call, so a tap toggles the visible item at that
    // index.
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        toggleSelection(position);
      }
    });
    if (selectedItems.contains(object)) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }
    return convertView;
  }

  public void selectAll() {
    if (selectedItems == null) {
      selectedItems = new ArrayList<>();
    }
    // Replaces the list with a new copy of the visible items, so a list shared with the caller
    // stops reflecting the selection after this call.
    selectedItems = new ArrayList<>(getVisibleItems());
    notifyDataSetChanged();
  }

  public void clearSelection() {
    if (selectedItems == null) {
      selectedItems = new ArrayList<>();
    } else {
      // Clears in place, so a caller holding the same list sees it emptied.
      selectedItems.clear();
    }
    notifyDataSetChanged();
  }


  public void toggleSelection(int position) {
    Object object = getVisibleItems().get(position);
    // remove(Object) drops only the first equal element.
    if (selectedItems.contains(object)) {
      selectedItems.remove(object);
    } else {
      selectedItems.add(object);
    }

    // The listener runs before notifyDataSetChanged, so it sees the updated selectedItems before
    // the rows redraw.
    if (ValidationUtils.isNotNull(selectionListener)) {
      selectionListener.onSelectionChanged();
    }
    notifyDataSetChanged();
  }

  public ArrayList<Object> getSelectedItems() {
    return selectedItems;
  }

  public boolean isAllSelected() {
    try {
      // Compares counts only: 4 visible and 4 selected gives true whichever items they are, and
      // any exception during the check yields false.
      return getVisibleItems().size() == selectedItems.size();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


}
