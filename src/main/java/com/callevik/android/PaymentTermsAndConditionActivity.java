/*
 * Shows the payment terms and conditions layout as a plain screen with no behaviour beyond its
 * layout and dependency registration.
 */
package com.callevik.android;

import android.os.Bundle;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;

public class PaymentTermsAndConditionActivity extends BaseActivity {
    @Override
    protected void injectDependencies(final ActivityComponent activityComponent) {
        // Registers through the component's inject method for this activity type.
        activityComponent.injectPaymentTermsAndCondition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms_and_condition);
    }
}
