/*
 * Holds one ModelAlert row in the alerts list; clearView and bindView are empty, so the inflated
 * layout shows unchanged.
 */
package com.callevik.android.ui.alerts;

import android.view.View;

import com.callevik.android.models.ModelAlert;
import com.callevik.android.widgets.viewholder.BaseViewHolder;

public class AlertViewHolder<M> extends BaseViewHolder<ModelAlert> {

    public AlertViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void clearView() {

    }

    @Override
    public void bindView(ModelAlert notification, int position) {

    }

}
