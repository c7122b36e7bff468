package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.types.ScreenNavigator;

/**
 * Introduction shown on the first launch: a few pages stepped through with the next button, or
 * skipped. Finishing it marks the first launch as done and goes on to company entry.
 */
public class OnBoardingActivity extends BaseActivity {

    private static final int[][] PAGES = {
            {R.string.onboarding_title_chat, R.string.onboarding_text_chat},
            {R.string.onboarding_title_forms, R.string.onboarding_text_forms},
            {R.string.onboarding_title_tasks, R.string.onboarding_text_tasks}
    };

    private int page;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView skipTextView;
    private Button nextButton;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectOnBoarding(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_on_boarding;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
        }
    }

    @Override
    protected void setupViews() {
        titleTextView = findViewById(R.id.onboarding_title);
        descriptionTextView = findViewById(R.id.onboarding_text);
        skipTextView = findViewById(R.id.skip_text_view);
        nextButton = findViewById(R.id.next_btn);
        showPage();
    }

    @Override
    protected void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page < PAGES.length - 1) {
                    page++;
                    showPage();
                } else {
                    finishOnBoarding();
                }
            }
        });
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnBoarding();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", page);
    }

    private void showPage() {
        titleTextView.setText(PAGES[page][0]);
        descriptionTextView.setText(PAGES[page][1]);
        boolean lastPage = page == PAGES.length - 1;
        nextButton.setText(lastPage ? R.string.get_started : R.string.next);
        skipTextView.setVisibility(lastPage ? View.INVISIBLE : View.VISIBLE);
    }

    private void finishOnBoarding() {
        userSession.setFirstTimeLaunch(false);
        new ScreenNavigator().openEnterCompanyAndFinish(this);
    }
}
