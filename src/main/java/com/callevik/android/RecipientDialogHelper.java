/*
 * Displays a set of MemberTagTokenView chips, one per person, inside the inflated token container.
 * Each of the three setters first removes the existing chips and then adds one chip per list
 * entry, so any call replaces what an earlier call showed. They differ only in the list type and
 * the name getter they use.
 */
package com.callevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.png.android.R;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;

public class RecipientDialogHelper extends LinearLayout {

    View rootView;
    LinearLayout tokenContainer;
    Context context;

    public RecipientDialogHelper(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tag_member_token_scrollview, this);
        tokenContainer = (LinearLayout) rootView.findViewById(R.id.tagMemberTokenScroll);
    }

    public void setAssigneeScrollView(ArrayList<AssigneeList> usersList) {
        // Clearing first means repeat calls with the same list give the same chips. An empty list
        // leaves no chips, and a null list throws on size().
        tokenContainer.removeAllViews();
        for (int i = 0; i < usersList.size(); i++) {
            MemberTagTokenView tokenView = new MemberTagTokenView(getContext());
            String noSpaceString = usersList.get(i).getName();
            tokenView.setTextView(noSpaceString);
            tokenContainer.addView(tokenView);
        }
    }

    public void setForwardSelectedMemberScrollView(ArrayList<SelectedMember> usersList) {
        tokenContainer.removeAllViews();
        for (int i = 0; i < usersList.size(); i++) {
            MemberTagTokenView tokenView = new MemberTagTokenView(getContext());
            String noSpaceString = usersList.get(i).getEntityName();
            tokenView.setTextView(noSpaceString);
            // Forwarded-member chips are smaller: 7 dp is converted to pixels, which setTextSize
            // then reads as scaled pixels.
            tokenView.setTextViewSize(ToastUtils.dpToPx(7.0F, getContext()));
            tokenContainer.addView(tokenView);
        }
    }

    public void setScrollView(ArrayList<ModelGroupMember> usersList) {
        tokenContainer.removeAllViews();
        for (int i = 0; i < usersList.size(); i++) {
            MemberTagTokenView tokenView = new MemberTagTokenView(getContext());
            // Group members are labelled by user name, while assignees and forward targets use
            // their own name getters.
            String noSpaceString = usersList.get(i).getUserName();
            tokenView.setTextView(noSpaceString);
            tokenContainer.addView(tokenView);
        }
    }


}
