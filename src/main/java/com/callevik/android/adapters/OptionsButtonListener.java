/*
 * Opens the card's options popup anchored at its options button. The hide entry is titled "Hide"
 * or "UnHide" from the query's hidden flag, and clicks go to an OptionsMenuItemListener that reads
 * this listener's adapter and holder.
 */
package com.callevik.android.adapters;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.png.android.R;

class OptionsButtonListener implements View.OnClickListener {

    final FormQueryChartAdapter adapter;
    final FormQueryChartAdapter.ChartViewHolder holder;

    OptionsButtonListener(FormQueryChartAdapter adapter, FormQueryChartAdapter.ChartViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, holder.optionsButton);
        popup.inflate(R.menu.activity_form_chart_menu);

        MenuItem hideButton = popup.getMenu().findItem(R.id.activity_chart_hide_query);
        // OptionsMenuItemListener compares this title with "Hide" to decide which way to toggle.
        hideButton.setTitle(holder.query.isHidden() ? "UnHide" : "Hide");
        popup.setOnMenuItemClickListener(new OptionsMenuItemListener(this));
        popup.show();
    }
}
