package com.callevik.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.PaymentRequest;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.PaymentEntry;
import com.png.android.R;

/**
 * Records a cash payment to a group (JSON under "bundleModelGroup"): the amount entered is sent
 * as a payment entry, and the screen closes with RESULT_OK once the server has it.
 */
public class PayActivity extends BaseActivity {

    private ModelGroup group;
    private EditText amountEditText;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectPay(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        try {
            group = objectMapper.readValue(getIntent().getStringExtra("bundleModelGroup"), ModelGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.pay_title);
        }
    }

    @Override
    protected void setupViews() {
        amountEditText = findViewById(R.id.pay_amount);
    }

    @Override
    protected void setupListeners() {
        Button pay = findViewById(R.id.pay_button);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        String amount = amountEditText.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            amountEditText.setError(getString(R.string.ledger_amount_invalid));
            return;
        }
        if (group == null) {
            showErrorResource(R.string.some_error_occurred);
            return;
        }
        PaymentEntry entry = new PaymentEntry();
        entry.setGroupId(group.getGroupId());
        entry.setAmount(value);
        entry.setMode("CASH");
        entry.setStatus("SUCCESS");
        entry.setCurrency(ChatTextFormatter.getCurrencySymbol());
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(PaymentRequest.class).createPayment(entry),
                getString(R.string.processing), new ResponseCallback() {
                    @Override
                    public void execute(SPResult spResult) {
                        ToastUtils.showLongToast(getString(R.string.entry_submitted_successfully));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
