/*
 * A presenter with no behaviour of its own, built with null for all three BasePresenter arguments.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import com.callevik.android.ui.base.BasePresenter;

public class FormSubmissionListPresenter<V extends Object> extends BasePresenter<V> {

    protected FormSubmissionListPresenter() {
        super(null, null, null);
    }
}
