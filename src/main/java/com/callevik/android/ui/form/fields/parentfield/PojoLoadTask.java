/*
 * Background step that turns the first element of a master-search response into a MasterDataPojo
 * and hands it to the presenter, which copies its values into the fields of the callback's group.
 * On error it shows a retry toast and closes the progress dialog.
 */
package com.callevik.android.ui.form.fields.parentfield;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.util.ArrayList;

class PojoLoadTask extends AsyncTaskRunner.AsyncTaskCallback {
    final SPResult spResult;
    final ResponseCallback parentFieldPresenterResponseCallback;

    PojoLoadTask(ResponseCallback parentFieldPresenterResponseCallback, SPResult spResult) {
        this.parentFieldPresenterResponseCallback = parentFieldPresenterResponseCallback;
        this.spResult = spResult;
    }

    @Override
    public void onComplete() {
        // Only index 0 is used. ResponseCallback starts this task only for a non-empty list, so
        // get(0) always has an element.
        MasterDataPojo mPojo = ApplicationFile.getInstance().getObjectMapper().convertValue(((ArrayList) spResult.getResponse()).get(0), MasterDataPojo.class);
        parentFieldPresenterResponseCallback.presenter.fillFieldsFromPojo(mPojo, parentFieldPresenterResponseCallback.group);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showLongToast(ApplicationFile.getInstance().getResources().getString(R.string.some_error_occurred_please_try_again));
        ((ParentFieldView) parentFieldPresenterResponseCallback.presenter.getView()).postToBackground(PhoneHelper::dismissProgressDialog);
    }
}
