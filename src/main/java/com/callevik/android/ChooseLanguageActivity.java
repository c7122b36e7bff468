/*
 * Builds the radio buttons from LANGUAGES at runtime, each tagged with its language code, and
 * checks the one equal to the language saved in the session. The continue button reads the tag of
 * the checked button and passes it to onLanguageChosen, which saves the choice, applies it and
 * then decides where to go next.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.utils.locale.LocaleManager;

import java.util.Locale;

/**
 * Lets the user pick the app language. The choice is saved in the session and applied through
 * LocaleManager; on first start the flow goes on to onboarding (first launch) or company entry,
 * and when opened from the settings (extra "fromAppSettings") the screen just closes.
 */
public class ChooseLanguageActivity extends BaseActivity {

    /** Language codes offered, with the names shown for them. */
    static final String[][] LANGUAGES = {
            {"en", "English"},
            {"hi", "हिन्दी (Hindi)"},
            {"es", "Español (Spanish)"}
    };

    /**
     * Set from the "fromAppSettings" extra; false when the extra is absent.
     */
    private boolean fromAppSettings;
    private RadioGroup languageGroup;
    private Button continueButton;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectChooseLanguage(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_language;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        fromAppSettings = getIntent().getBooleanExtra("fromAppSettings", false);
    }

    @Override
    protected void setupViews() {
        languageGroup = findViewById(R.id.radio_group_languages);
        continueButton = findViewById(R.id.continue_btn);
        String current = userSession.getAppSelectedLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Generated ids let the RadioGroup keep the buttons mutually exclusive and let check()
            // find them.
            button.setId(View.generateViewId());
            button.setTag(LANGUAGES[i][0]);
            button.setText(LANGUAGES[i][1]);
            languageGroup.addView(button);
            // When the saved language is unset or not one of these codes, no button is checked.
            if (LANGUAGES[i][0].equals(current)) {
                languageGroup.check(button.getId());
            }
        }
    }

    @Override
    protected void setupListeners() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, getCheckedRadioButtonId returns -1, findViewById returns
                // null and the tap does nothing.
                RadioButton selected = languageGroup.findViewById(languageGroup.getCheckedRadioButtonId());
                if (selected != null) {
                    onLanguageChosen((String) selected.getTag());
                }
            }
        });
    }

    private void onLanguageChosen(String languageCode) {
        // The code and the language-set flag are saved before the locale is applied and before any
        // navigation.
        userSession.setAppSelectedLanguage(languageCode);
        userSession.setAppLanguageSet(true);
        LocaleManager.INSTANCE.setLocale(this, new Locale(languageCode));
        if (fromAppSettings) {
            finish();
        } else if (userSession.isFirstTimeLaunch()) {
            new ScreenNavigator().openOnBoardingAndFinish(this);
        } else {
            new ScreenNavigator().openEnterCompanyAndFinish(this);
        }
    }
}
