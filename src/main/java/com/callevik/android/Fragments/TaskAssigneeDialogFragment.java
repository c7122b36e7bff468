/*
 * Shows a dialog with two choices, assign by role or assign by user, and reports the tapped one to
 * a listener. showAssignDialog stores the listener and shows the fragment; onCreateDialog builds
 * the view and wires each container to dismiss the dialog and pass its key string.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.api.AssigneeSelectListener;

public class TaskAssigneeDialogFragment extends DialogFragment {

    /**
     * These strings are the values given to AssigneeSelectListener.onResult, so callers compare
     * against them.
     */
    public static String ASSIGN_BY_ROLE_KEY = "ASSIGN_BY_ROLE";
    public static String ASSIGN_BY_USER_KEY = "ASSIGN_BY_USER";

    Dialog dialog;
    AssigneeSelectListener listener;

    public static void showAssignDialog(AssigneeSelectListener listener) {
        TaskAssigneeDialogFragment dialog = new TaskAssigneeDialogFragment();
        dialog.listener = listener;
        // The current activity must be a BaseActivity; the fragment is added with an empty tag.
        dialog.show(((BaseActivity) ApplicationFile.getInstance().getCurrentActivity()).getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog without a title bar is used, with its layout holding both choice
        // containers.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_assignee_dialog_fragment);

        LinearLayout assignByRoleContainer = dialog.findViewById(R.id.assignByRoleContainer);
        LinearLayout assignByUserContainer = dialog.findViewById(R.id.assignByUserContainer);

        assignByRoleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is set only through showAssignDialog; without it a tap just closes
                // the dialog.
                if (listener != null) {
                    listener.onResult(ASSIGN_BY_ROLE_KEY);
                }
            }
        });

        assignByUserContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(ASSIGN_BY_USER_KEY);
                }
            }
        });

        // Touching outside closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.create();
        dialog.show();
        return dialog;
    }
}
