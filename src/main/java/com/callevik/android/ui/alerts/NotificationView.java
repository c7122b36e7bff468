/*
 * The contract the presenter drives: it reads and replaces the alert list, hands over DiffUtil
 * results, and requests loading, error, new-count and single-row updates.
 */
package com.callevik.android.ui.alerts;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;

public interface NotificationView extends BaseView{


    void showNewAlertCount(int count);

    void showError();

    void applyDiff(DiffUtil.DiffResult results);
    void applyPendingDiff(DiffUtil.DiffResult results);

    ArrayList<ModelAlert> getAlerts();

    void setAlerts(ArrayList<ModelAlert> alertList);

    void notifyAlertChanged(int alertReadPosition);

    void showLoading();

}
