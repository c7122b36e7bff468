/*
 * Collects the forms linked from a form answer into a caller-supplied row list, looking each one
 * up in the form repository by its group and form ids. The logged-in user's membership in the
 * given group decides whether admin-only forms are included.
 */
package com.callevik.android.utils.linkable;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.FormIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;

import java.util.ArrayList;
import java.util.UUID;

public class LinkableForms {

  public static void collectLinkableForms(UUID groupId,
      ModelFormAnswerSummary formAnswer, ArrayList<Object> mRows) {
    ModelGroupMember groupMember =
        RepositoryHolder.Companion.getInstance().getModelGroupMemberRepository().findMember(groupId,
            ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid());

    if (formAnswer != null) {
      ArrayList<FormIdentifier> list = formAnswer.getLinkableFormDetails();

      if (list != null) {
        for (FormIdentifier linkedForm : list) {
          ModelForm mForm =
              RepositoryHolder.Companion.getInstance().getModelFormRepository().getForm(
                  linkedForm.getGroupId(), linkedForm.getFormId());

          if (mForm != null) {

            // Only a member whose role is exactly "USER" loses admin-only forms; any other role,
            // or no membership at all, gets every form found. Linked ids with no stored form are
            // skipped.
            if (groupMember != null && groupMember.getRole().equals("USER")) {
              if (!mForm.isAdminOnly()) {
                mRows.add(mForm);
              }
            } else {
              mRows.add(mForm);
            }
          }
        }
      }
    }
  }
}
