/*
 * Collects an amount and a remark for one ledger entry and posts it through
 * LedgerApi.createLedgerEntry. readExtras fills the group, member, chat, direction and proposed
 * amount from the intent, and the toolbar, view and submit code all read those fields. On success
 * the screen hands back its own intent with result code 5000 and closes; on bad input it stays
 * open and marks the problem.
 */
package com.callevik.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.png.android.R;

import java.util.HashMap;
import java.util.UUID;

/**
 * Adds an entry to a group member's ledger (khata): an amount given (credit, "addOrSubtract"
 * true) or taken (debit), with a remark. Opened through ScreenNavigator.openAlterLedger, which
 * passes the group, the member and, when the entry comes from a chat, that chat, as JSON, and a
 * proposed amount under "amount".
 */
public class AlterLedgerActivity extends BaseActivity {

    private ModelGroup group;
    private ModelGroupMember member;
    private ModelChat chat;
    /**
     * True when the entry adds to the member's balance; it defaults to true when the intent has no
     * "addOrSubtract" extra.
     */
    private boolean credit;
    /**
     * Prefill for the amount field; a null value or the text "0" leaves the field empty.
     */
    private String proposedAmount;

    private EditText amountEditText;
    private EditText remarkEditText;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectAlterLedger(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alter_ledger;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // If any parse fails, the fields after it stay null and submitEntry later refuses to send,
        // showing a generic error instead.
        try {
            group = objectMapper.readValue(getIntent().getStringExtra("bundleModelGroup"), ModelGroup.class);
            member = objectMapper.readValue(getIntent().getStringExtra("bundleModelGroupMember"), ModelGroupMember.class);
            String chatJson = getIntent().getStringExtra("receivedModelChat");
            // Both a missing extra and the literal text "null" mean the entry is not tied to a
            // chat.
            if (chatJson != null && !"null".equals(chatJson)) {
                chat = objectMapper.readValue(chatJson, ModelChat.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        credit = getIntent().getBooleanExtra("addOrSubtract", true);
        proposedAmount = getIntent().getStringExtra("amount");
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(credit ? R.string.ledger_add_credit : R.string.ledger_add_debit);
        }
    }

    @Override
    protected void setupViews() {
        amountEditText = findViewById(R.id.ledger_amount);
        remarkEditText = findViewById(R.id.ledger_remark);
        TextView memberName = findViewById(R.id.ledger_member_name);
        if (member != null) {
            memberName.setText(member.getUserName());
        }
        // A proposed amount of "0" is treated like none, so the user starts from an empty field
        // rather than a zero.
        if (proposedAmount != null && !"0".equals(proposedAmount)) {
            amountEditText.setText(proposedAmount);
        }
    }

    @Override
    protected void setupListeners() {
        Button submit = findViewById(R.id.ledger_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEntry();
            }
        });
    }

    private void submitEntry() {
        String amount = amountEditText.getText().toString().trim();
        double value;
        try {
            // Text that is not a number becomes 0, so one check below rejects empty, non-numeric,
            // zero and negative input: "abc" gives 0 and an error, while "12.5" gives 12.5 and
            // passes.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            amountEditText.setError(getString(R.string.ledger_amount_invalid));
            return;
        }
        // Reached only when parsing the extras failed; nothing is sent without both a group and a
        // member.
        if (group == null || member == null) {
            showErrorResource(R.string.some_error_occurred);
            return;
        }
        HashMap<String, Object> entry = new HashMap<>();
        // Ids are sent as their string form.
        entry.put("groupId", group.getGroupId().toString());
        entry.put("userId", member.getUserId().toString());
        // LedgerResult carries the amount signed (LedgerAdapter colours it by its sign): a deduction goes out negative
        entry.put("amount", credit ? value : -value);
        entry.put("remarks", remarkEditText.getText().toString().trim());
        // The chat id is added only when a chat was passed and it has an id; otherwise the key is
        // left out of the request.
        if (chat != null && chat.getChatId() != null) {
            entry.put("chatId", chat.getChatId().toString());
        }
        // A new random value is made on every tap of submit, so two submits of the same entry
        // carry different hashes.
        entry.put("hash", UUID.randomUUID().toString());
        // The request is shown with a progress indicator labelled by R.string.processing; only the
        // success callback is handled here, and the screen stays open until it runs.
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(LedgerApi.class).createLedgerEntry(entry),
                getString(R.string.processing), new ResponseCallback() {
                    @Override
                    public void execute(SPResult spResult) {
                        ToastUtils.showLongToast(getString(R.string.entry_submitted_successfully));
                        setResult(5000, getIntent());   // LedgerActivity reloads on this result, the chat screen shows the chat's entry
                        finish();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setting a result, so the caller does not reload.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
