/*
 * View contract for a profile screen that extends BaseView. Callers push the profile schema, image
 * list, roles and additional details, plus loading, progress, empty and error states. showItems
 * and showRoles each take a boolean flag alongside their list.
 */
package com.callevik.android.listeners;

import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;

public interface ProfileView extends BaseView {
    void showProfile(ModelUserProfileSchema profile);
    void showLoading();
    void hideLoading();
    void showError(Throwable error);
    void showItems(ArrayList<String> images, boolean reseting);
    void showEmpty();
    void showRolesProgress();
    void showAdditionalDetailsProgress();
    void showRoles(ArrayList<String> roles, boolean responseFromServer);
    void showAdditionalDetails(ModelUserProfileSchema schema);
    void showProfileLoadError();
}
