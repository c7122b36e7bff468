package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BaseView;

import java.util.List;

/**
 * View contract for ForwardFragmentPresenter, whose type parameter is bounded by this interface.
 */
public interface ForwardView extends BaseView {
    void setAdapter(DiffUtil.DiffResult diffResult);
    List<SelectedMember> getMemberList();
    void showEmptyState();
    List<SelectedMember> getSelectedMembers();
    void showMembers(List<SelectedMember> members);
    void refreshList();
    void showContacts(List<ModelContact> contactList);
}
