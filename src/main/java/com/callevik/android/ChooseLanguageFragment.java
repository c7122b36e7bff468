/*
 * Fills the shared language layout with a radio button for each entry of
 * ChooseLanguageActivity.LANGUAGES and checks the saved language. On continue it stores and
 * applies the checked code, then recreates the host activity so that it and this fragment are
 * rebuilt after the change. It reads no arguments.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callevik.android.base.BaseFragment;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.utils.locale.LocaleManager;
import com.png.android.R;

import java.util.Locale;

/**
 * The language choice of ChooseLanguageActivity as a fragment, for screens that embed it: the
 * chosen language is saved in the session and applied, and the host activity is recreated so its
 * texts follow.
 */
public class ChooseLanguageFragment extends BaseFragment {

    private RadioGroup languageGroup;
    private Button continueButton;

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_language;
    }

    @Override
    protected void initViews(View rootView) {
        languageGroup = rootView.findViewById(R.id.radio_group_languages);
        continueButton = rootView.findViewById(R.id.continue_btn);
        // userSession may not be set yet; then no button is checked and continue does nothing.
        String current = userSession != null ? userSession.getAppSelectedLanguage() : null;
        for (String[] language : ChooseLanguageActivity.LANGUAGES) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setTag(language[0]);
            button.setText(language[1]);
            languageGroup.addView(button);
            // A null current language never equals a code, so nothing is checked.
            if (language[0].equals(current)) {
                languageGroup.check(button.getId());
            }
        }
    }

    @Override
    protected void setupListeners() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton selected = languageGroup.findViewById(languageGroup.getCheckedRadioButtonId());
                // Both a checked button and a session are needed; otherwise the tap is ignored.
                if (selected != null && userSession != null) {
                    String languageCode = (String) selected.getTag();
                    userSession.setAppSelectedLanguage(languageCode);
                    userSession.setAppLanguageSet(true);
                    LocaleManager.INSTANCE.setLocale(getContext(), new Locale(languageCode));
                    // getActivity is null once the fragment is detached, and then the choice is
                    // saved without recreating anything.
                    if (getActivity() != null) {
                        getActivity().recreate();
                    }
                }
            }
        });
    }

    /**
     * The fragment takes no arguments.
     */
    @Override
    protected void bindArguments(Bundle bundle) {
    }
}
