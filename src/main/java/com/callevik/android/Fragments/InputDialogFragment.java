/*
 * Shows a small dialog with a hint, an editable text field and OK and Cancel buttons, and reports
 * the entered text to an AssigneeSelectListener. Three static factories create a new instance and
 * fill its callback, button label, hint and optional starting text. The values are stored in plain
 * fields rather than in the arguments, so they exist only on that instance. The dialog is then
 * shown under the tag "inputDialogFragment". onCreateView applies those fields, and onStart widens
 * the dialog window.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.api.AssigneeSelectListener;

public class InputDialogFragment extends DialogFragment {
    EditText inputField;
    Button okButton;
    Button cancelButton;
    AssigneeSelectListener callback;
    String buttonText;
    String hintText;
    String initialText;

    /**
     * The context passed in must be a BaseActivity, because its fragment manager is used to show
     * the dialog.
     */
    public static void showFromContext(AssigneeSelectListener callback,
                                       Context context,
                                       String buttonText,
                                       String hintText) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.callback = callback;
        inputDialogFragment.buttonText = buttonText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity) context).getFragmentManager(), "inputDialogFragment");
    }


    /**
     * Shows the dialog on the activity that ApplicationFile reports as current, which must be a
     * BaseActivity.
     */
    public static void showFromApplication(AssigneeSelectListener callback,
                                           String buttonText,
                                           String hintText) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.callback = callback;
        inputDialogFragment.buttonText = buttonText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity) ApplicationFile.getInstance().getCurrentActivity()).getFragmentManager(), "inputDialogFragment");
    }

    /**
     * Same as showFromApplication, but the field starts filled with initialText.
     */
    public static void showWithInitialText(AssigneeSelectListener callback, String buttonText, String hintText,
                                           String initialText) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.callback = callback;
        inputDialogFragment.buttonText = buttonText;
        inputDialogFragment.initialText = initialText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity) ApplicationFile.getInstance().getCurrentActivity()).getFragmentManager(), "inputDialogFragment");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.input_dialog_fragment, container, false);

        inputField = (EditText) rootView.findViewById(R.id.editTextInputField);
        okButton = (Button) rootView.findViewById(R.id.okBtn);
        cancelButton = (Button) rootView.findViewById(R.id.cancelBtn);
        TextView hintView = (TextView) rootView.findViewById(R.id.textViewHint);
        hintView.setText(hintText);


        okButton.setText(buttonText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the callback gets the field's text. The
                // text is read from the view reference this fragment holds, and an empty field
                // gives an empty string.
                dismiss();
                if (callback != null) {
                    callback.onResult(inputField.getText().toString());
                }
            }
        });
        // Cancel only dismisses the dialog, so the callback is never told the input was abandoned.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initialText is null unless showWithInitialText was used, and TextView shows a null value
        // as empty.
        inputField.setText(initialText);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists only after super.onStart. Setting the layout here makes the
        // dialog fill the screen width, with its height fitted to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

}
