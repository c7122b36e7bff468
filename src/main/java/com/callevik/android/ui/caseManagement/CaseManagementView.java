/*
 * Declares the screen contract a case management presenter talks to: accessors for the current
 * group, group member, fragment manager and breadcrumb widget, plus calls to show a form answer,
 * toggle loading, navigate back and open a case.
 */
package com.callevik.android.ui.caseManagement;

import androidx.fragment.app.FragmentManager;

import java.util.UUID;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public interface CaseManagementView extends BaseView {
    ModelGroup getGroup();

    FragmentManager getCaseFragmentManager();

    ModelGroupMember getGroupMember();

    BreadCrumbView getBreadCrumbView2();

    void showFormAnswer(ModelFormAnswer modelFormAnswer);

    void setLoading(boolean show);

    void navigateBack();

    void openCaseView(UUID groupId, UUID formId, UUID answerId);

    String getCurrentScreenName();
}
