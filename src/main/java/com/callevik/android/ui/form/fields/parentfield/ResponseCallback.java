/*
 * Handles the reply to the master-record search sent by ParentFieldPresenter.requestMasterData. A
 * non-empty list response is passed to a PojoLoadTask run through AsyncTaskRunner, which fills the
 * group's fields from the first record. A null response, a non-list or an empty list shows a
 * no-data toast instead. An error reply shows a retry toast, and every path that ends here closes
 * the progress dialog.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.view.ViewGroup;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.util.ArrayList;

//To load field pojo answers
class ResponseCallback implements ResponseCallback2 {
    /**
     * The presenter and group are read by PojoLoadTask to fill the fields.
     */
    final ParentFieldPresenter presenter;
    final ViewGroup group;

    ResponseCallback(ParentFieldPresenter presenter, ViewGroup group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void onError(SPResult spResult) {
        ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.some_error_occurred_please_try_again));
        ((ParentFieldView) presenter.getView()).postToBackground(PhoneHelper::dismissProgressDialog);
    }

    @Override
    public void onSuccess(final SPResult spResult) {
        if (spResult.getResponse() == null) {
            ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.no_data_available));
            ((ParentFieldView) presenter.getView()).postToBackground(PhoneHelper::dismissProgressDialog);
        } else {
            // The size check guarantees that PojoLoadTask's get(0) finds an element. A response of
            // any other type is handled the same way as an empty list.
            if (spResult.getResponse() instanceof ArrayList && ((ArrayList) spResult.getResponse()).size() != 0) {
                try {
                    new AsyncTaskRunner<>(presenter.getDisposables()).runOnIo(new PojoLoadTask(this, spResult));
                } catch (Exception e) {
                    ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.some_error_occurred_please_try_again));
                    e.printStackTrace();
                    ((ParentFieldView) presenter.getView()).postToBackground(PhoneHelper::dismissProgressDialog);
                }
            } else {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.no_data_available));
                ((ParentFieldView) presenter.getView()).postToBackground(PhoneHelper::dismissProgressDialog);
            }
        }
    }
}
