/*
 * Shows a confirmation dialog whose icon, Lottie animation, extra text, radio choices, text input
 * and two buttons are shown or hidden according to its settings. Builder collects those settings,
 * and build() copies them into a new fragment. onCreateDialog then reads the fields, binds the
 * views, hides the unused ones and wires the buttons. The action button reports through one
 * listener, chosen by a fixed priority. onStart applies width and title each time the dialog
 * starts. Settings must be in place before the dialog is created, because later setter calls do
 * not touch views already built.
 */
package com.callevik.android.Fragments;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.png.android.R;
import com.callevik.android.listeners.CompletionCallback;
import com.callevik.android.listeners.MarkerCallback;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.listeners.OnDialogConfirmListener;
import com.callevik.android.listeners.OnOptionSelectedListener;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;

public class ConfirmBoxDialogFragment extends DialogFragment
{

    /**
     * Kept so the button handlers can dismiss the dialog this fragment built.
     */
    private Dialog dialog;

    private String message, actionText, cancelText, additionalText, editTextHint;
    private int iconResId, animationResId,minHeight;
    private int width;
    private String title;
    private CompletionCallback cancelListener;
    private OnConfirmListener actionListener;
    private OnDialogConfirmListener textConfirmListener;
    private OnOptionSelectedListener optionSelectedListener;
    private Spannable spannableMessage;
    /**
     * Index of the chosen radio option. Its starting value of 0 matches the first button, which
     * addRadioButtons checks at the start, and only clicks on a button change it.
     */
    private int selectedOption = 0;
    /**
     * Starts empty, so no radio group shows unless options are given.
     */
    private ArrayList<String> radioOptions = new ArrayList<>();

    @BindView(R.id.lottie_anim)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.confirm_box_container)
    LinearLayout confirmBoxContainer;
    @BindView(R.id.editText)
    EditText editTextConfirmBox;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.confirmBoxImageView)
    ImageView confirmBoxImageView;
    @BindView(R.id.messageTextView)
    TextView messageTextView;
    @BindView(R.id.cancel_btn_task)
    TextView cancelBtn;
    @BindView(R.id.additionalTextView)
    TextView additionalTextView;
    @BindView(R.id.action_btn_task)
    TextView actionBtn;

    /**
     * Adds one radio button per option and gives each the option's index as its view id, so a
     * click can store that index directly; e.g. with options A, B, C, clicking C sets
     * selectedOption to 2.
     */
    private void addRadioButtons(ArrayList<String> options)
    {
        for (int i = 0; i < options.size(); i++)
        {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            // Turns off saving and restoring this button's own state, so its checked state comes
            // only from the code here.
            radioButton.setSaveEnabled(false);
            radioButton.setId(i);
            // Options may carry HTML markup, which is rendered as styled text.
            radioButton.setText(Html.fromHtml(options.get(i)));
            radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            radioGroup.addView(radioButton);
            // Unchecked buttons are tinted dark gray and checked ones colorTertiary. The unchecked
            // state set is listed first, and the first matching set wins.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            Color.DKGRAY,
                            getResources().getColor(R.color.colorTertiary)
                    }
            );
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);
            // Checking the first button matches selectedOption's starting value of 0, so
            // confirming without a click reports index 0.
            if (i == 0)
            {
                radioButton.setChecked(true);
            }
            radioButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int id = radioButton.getId();
                    selectedOption = id;
                }
            });

        }
    }

    public void setAdditionalText(String additionalText)
    {
        this.additionalText = additionalText;
    }

    /**
     * Applied only when non-zero. The value goes to setMinimumHeight, which takes pixels.
     */
    public void setMinHeight(int minHeight)
    {
        this.minHeight = minHeight;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * If this is set together with a plain message, this one is what shows, because onCreateDialog
     * applies it second.
     */
    public void setSpannableMessage(Spannable spannableMessage)
    {
        this.spannableMessage = spannableMessage;
    }

    /**
     * Consulted only when no action listener is set, and it makes the action button require
     * non-empty text. Pair it with an edit text hint, since the input field shows only when a hint
     * is set.
     */
    public void setTextConfirmListener(OnDialogConfirmListener listener)
    {
        this.textConfirmListener = listener;
    }

    /**
     * Stored as given; a null value leaves the cancel button with its plain dismiss behaviour.
     */
    public void setCancelListener(CompletionCallback listener)
    {
        this.cancelListener = listener;
    }

    public void setActionListener(OnConfirmListener listener)
    {
        this.actionListener = listener;
    }

    /**
     * Used only when neither the action listener nor the text listener is set; it receives the
     * chosen option's index.
     */
    public void setOptionSelectedListener(OnOptionSelectedListener listener)
    {
        this.optionSelectedListener = listener;
    }

    // The callback is ignored.
    public void setConfirmCallback(MarkerCallback callback)
    {
    }

    /**
     * A non-null hint is what makes the text input visible and focused.
     */
    public void setEditTextHint(String editTextHint)
    {
        this.editTextHint = editTextHint;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Zero means no icon; any other value is loaded as a drawable resource.
     */
    public void setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
    }

    /**
     * Zero means no animation; any other value is handed to the Lottie view as its animation
     * resource.
     */
    public void setAnimationResId(int animationResId)
    {
        this.animationResId = animationResId;
    }

    /**
     * The cancel button shows only when this text passes ValidationUtils.isNotNull. Action text
     * decides the action button in the same way.
     */
    public void setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
    }

    // The text is ignored.
    public void setExtraText(String extraText)
    {
    }

    public void setActionText(String actionText)
    {
        this.actionText = actionText;
    }

    /**
     * The list is stored by reference, not copied, so changes made to it before the dialog is
     * created change the buttons that are added.
     */
    public void setRadioOptions(ArrayList<String> radioOptions)
    {
        this.radioOptions = radioOptions;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A width given to the builder replaces the dialog's own width; a title is shown in the
        // dialog's title area.
        if (width > 0 && getDialog() != null && getDialog().getWindow() != null)
        {
            // Height stays WRAP_CONTENT and only the width is fixed, in pixels. Because this runs
            // on every start, the width is applied again after the dialog restarts.
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (title != null && getDialog() != null)
        {
            getDialog().setTitle(title);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView. With a title set, the
        // title area is kept so onStart can fill it.
        if (title == null)
        {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_box_dialog);
        // Binding must follow setContentView, because the bound views are looked up in the
        // dialog's content. Every view field used below is null until then.
        ButterKnife.bind(this, dialog);
        if (ValidationUtils.isNotNull(actionText))
        {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText(actionText);
        } else
        {
            actionBtn.setVisibility(View.GONE);
        }
        if (ValidationUtils.isNotNull(cancelText))
        {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText);
        } else
        {
            cancelBtn.setVisibility(View.GONE);
        }
        if (ValidationUtils.isZero(iconResId))
        {
            confirmBoxImageView.setVisibility(View.GONE);
        } else
        {
            confirmBoxImageView.setVisibility(View.VISIBLE);
            confirmBoxImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
        }
        if (ValidationUtils.isZero(animationResId))
        {
            lottieAnimationView.setVisibility(View.GONE);
        } else
        {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setAnimation(animationResId);
        }
        if (additionalText == null)
        {
            additionalTextView.setVisibility(View.GONE);
        } else
        {
            additionalTextView.setVisibility(View.VISIBLE);
            additionalTextView.setText(additionalText);
        }

        // Radio buttons are added only here, so options set after the dialog is created never
        // appear.
        if (ValidationUtils.isEmpty(radioOptions))
        {
            radioGroup.setVisibility(View.GONE);
        } else
        {
            radioGroup.setVisibility(View.VISIBLE);
            addRadioButtons(radioOptions);
        }

        if (editTextHint == null)
        {
            editTextConfirmBox.setVisibility(View.GONE);
        } else
        {
            editTextConfirmBox.setVisibility(View.VISIBLE);
            editTextConfirmBox.setHint(editTextHint);
            editTextConfirmBox.requestFocus();
        }

        // minHeight stays at its default of 0 unless set, and in that case the container keeps its
        // own minimum height.
        if (ValidationUtils.isNonZeroInt(minHeight))
        {
            confirmBoxContainer.setMinimumHeight(minHeight);
        }
            if (ValidationUtils.isNotNull(message))
        {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }
        // Runs after the plain message, so a spannable message overwrites it. With neither set,
        // the message view keeps its layout visibility.
        if (ValidationUtils.isNotNull(spannableMessage))
        {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(spannableMessage, TextView.BufferType.SPANNABLE);
        }

        // Only one listener is served per click, checked in this order: action, then text, then
        // option. With none set, the button just closes the dialog.
        actionBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ValidationUtils.isNotNull(actionListener))
                {
                    dialog.dismiss();
                    actionListener.onConfirm();
                } else if (ValidationUtils.isNotNull(textConfirmListener))
                {
                    // Empty input keeps the dialog open and shows a toast; e.g. typing "ok"
                    // dismisses the dialog and passes "ok" to onTextReceived.
                    if (ValidationUtils.isNotEmpty(editTextConfirmBox.getText().toString()))
                    {
                        dialog.dismiss();
                        textConfirmListener.onTextReceived(editTextConfirmBox.getText().toString());
                    } else
                    {
                        Toast.makeText(getContext(), R.string.please_enter_some_text_to_proceed, Toast.LENGTH_SHORT).show();
                    }
                } else if (ValidationUtils.isNotNull(optionSelectedListener))
                {
                    dialog.dismiss();
                    optionSelectedListener.onIndexChanged(selectedOption);
                } else
                {
                    dialog.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With a cancel listener set, the dialog is not dismissed here; this button closes
                // it only when no listener is set.
                if (ValidationUtils.isNotNull(cancelListener))
                {
                    cancelListener.onComplete();
                } else
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // create() and show() both run before the dialog is handed back to the DialogFragment,
        // which manages it from then on.
        dialog.create();
        dialog.show();
        return dialog;

    }

    /**
     * Collects settings in its own fields and copies them into a fresh fragment on build(). It is
     * created only through newBuilder(), and each setter returns the builder for chaining.
     */
    public static final class Builder
    {
        private int iconResId, animationResId,minHeight;
        private int width;
        private String title;
        private String message, actionText, cancelText, additionalText,extraText,editTextHint;
        private Spannable spannableMessage;
        private CompletionCallback cancelListener;
        private OnConfirmListener actionListener;
        private OnDialogConfirmListener textConfirmListener;
        private OnOptionSelectedListener optionSelectedListener;
        private MarkerCallback confirmCallback;
        private ArrayList<String> radioOptions = new ArrayList<>();

        private Builder()
        {
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        /**
         * Each call makes a new fragment, but the radio options list is passed by reference, so
         * two fragments built from one builder share it.
         */
        public ConfirmBoxDialogFragment build()
        {
            ConfirmBoxDialogFragment confirmBoxDialogFragment = new ConfirmBoxDialogFragment();
            confirmBoxDialogFragment.setIconResId(this.iconResId);
            confirmBoxDialogFragment.setAnimationResId(this.animationResId);
            confirmBoxDialogFragment.setMessage(this.message);
            confirmBoxDialogFragment.setActionText(this.actionText);
            confirmBoxDialogFragment.setCancelText(this.cancelText);
            confirmBoxDialogFragment.setExtraText(this.extraText);
            confirmBoxDialogFragment.setCancelListener(this.cancelListener);
            confirmBoxDialogFragment.setActionListener(this.actionListener);
            confirmBoxDialogFragment.setTextConfirmListener(this.textConfirmListener);
            confirmBoxDialogFragment.setOptionSelectedListener(this.optionSelectedListener);
            confirmBoxDialogFragment.setConfirmCallback(this.confirmCallback);
            confirmBoxDialogFragment.setSpannableMessage(this.spannableMessage);
            confirmBoxDialogFragment.setAdditionalText(this.additionalText);
            confirmBoxDialogFragment.setRadioOptions(this.radioOptions);
            confirmBoxDialogFragment.setEditTextHint(this.editTextHint);
            confirmBoxDialogFragment.setMinHeight(this.minHeight);
            // Width and title have no fragment setters, so they are written straight to the
            // fragment's private fields, which the nested class may access.
            confirmBoxDialogFragment.width = this.width;
            confirmBoxDialogFragment.title = this.title;
            return confirmBoxDialogFragment;
        }

        public Builder setAdditionalText(String additionalText)
        {
            this.additionalText = additionalText;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        /**
         * Window width in pixels; a value of 0 or less leaves the dialog's own width.
         */
        public Builder setWidth(int width)
        {
            this.width = width;
            return this;
        }

        public Builder setMinHeight(int minHeight)
        {
            this.minHeight = minHeight;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setSpannableMessage(Spannable spannableMessage)
        {
            this.spannableMessage = spannableMessage;
            return this;
        }

        public Builder setTextConfirmListener(OnDialogConfirmListener textConfirmListener)
        {
            this.textConfirmListener = textConfirmListener;
            return this;
        }

        public Builder setActionListener(OnConfirmListener actionListener)
        {
            this.actionListener = actionListener;
            return this;
        }

        public Builder setOptionSelectedListener(OnOptionSelectedListener optionSelectedListener)
        {
            this.optionSelectedListener = optionSelectedListener;
            return this;
        }

        public Builder setEditTextHint(String editTextHint)
        {
            this.editTextHint = editTextHint;
            return this;
        }


        public Builder setIconResId(int iconResId)
        {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setAnimationResId(int animationResId)
        {
            this.animationResId = animationResId;
            return this;
        }

        public Builder setCancelText(String cancelText)
        {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setActionText(String actionText)
        {
            this.actionText = actionText;
            return this;
        }

        public Builder setRadioOptions(ArrayList<String> radioOptions)
        {
            this.radioOptions = radioOptions;
            return this;
        }


    }
}
