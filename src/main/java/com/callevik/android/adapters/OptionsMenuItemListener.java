/*
 * Handles the card options menu. Edit opens the search filter screen for the card's query id. Hide
 * either hides the card through the adapter or clears the hidden flag and saves the query.
 */
package com.callevik.android.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.png.android.R;
import com.callevik.android.types.ScreenNavigator;

class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final OptionsButtonListener optionsButtonListener;

    OptionsMenuItemListener(OptionsButtonListener optionsButtonListener) {
        this.optionsButtonListener = optionsButtonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.activity_chart_edit_query:
                ScreenNavigator navigator = new ScreenNavigator();
                navigator.openFormSearchFilter(optionsButtonListener.adapter.context, null, optionsButtonListener.holder.query.getQueryId());
                break;

            case R.id.activity_chart_hide_query:
                if (item.getTitle().equals("Hide")) {
                    optionsButtonListener.adapter.hideQuery(optionsButtonListener.holder);
                } else {
                    // Only the flag is saved here; the card's visibility is set again the next
                    // time onBindViewHolder runs for it.
                    optionsButtonListener.holder.query.setHidden(false);
                    optionsButtonListener.adapter.saveQuery(optionsButtonListener.holder.query);
                }
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
