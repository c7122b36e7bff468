/*
 * Contract a forward list screen fulfils for its presenter: apply a DiffUtil result, read or
 * replace the full member list, read the selected members, show or hide progress, and show loaded
 * contacts.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

public interface ForwardView extends BaseView {
    void applyDiff(DiffUtil.DiffResult diffResult);
    List<SelectedMember> getAllMembers();
    void showProgress();
    List<SelectedMember> getSelectedMembers();
    void setAllMembers(List<SelectedMember> selectedMembers);
    void hideProgress();
    void showContacts(List<ModelContact> contactList);
}
