/*
 * Lists the callbacks AddDirectoryPresenter uses to report back: directory lists, the newly
 * created folder, the group, the user's membership as summary or details, progress on and off, and
 * toasts by resource id or text.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

public interface AddDirectoryView extends BaseView {
    void showDirectories(List<ModelMediaDirectory> modelMediaDirectories);

    void showGroupMember(ModelGroupMember member);

    void showMemberDetails(ModelGroupMember member);

    void showProgress();

    void showToast(int messageRes);

    void showToast(String message);

    void hideProgress();

    void showGroup(ModelGroup group, boolean showDetails);

    void onDirectoryCreated(ModelMediaDirectory directory);
}
