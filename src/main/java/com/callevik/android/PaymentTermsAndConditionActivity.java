package com.callevik.android;

import android.os.Bundle;

import com.png.android.R;
import com.callevik.android.di.component.activity.ActivityComponent;

public class PaymentTermsAndConditionActivity extends BaseActivity {
    @Override
    protected void injectDependencies(final ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms_and_condition);
    }
}
