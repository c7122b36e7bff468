/*
 * Loads the next page of payment entries for one account each time the load-more button is
 * clicked. The page cursor is the static AccountStatementActivity.lastPaymentTimestamp, which is
 * shared with that activity. Each request sends the cursor, and each non-empty reply moves it to
 * just below the last entry received. Entries marked INITIALIZED or with no status are dropped
 * before the rest are appended to the adapter's list. Every outcome hides the progress bar, and
 * the button returns on every path except an empty page.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;
import com.callevik.android.AccountStatementActivity;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.PaymentAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.PaymentEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentLoadMoreListener implements View.OnClickListener{
    List<PaymentEntry> paymentEntries = null;
    Context context;

    PaymentAdapter adapter;
    public RecyclerView recyclerView;

    public UUID accountId;
    Button loadMoreButton;
    ProgressBar progressBar;

    /**
     * The context must be an AccountStatementActivity, since its memberList is read here as the
     * list view to refresh.
     */
    public PaymentLoadMoreListener(Context context, ProgressBar progressBar, Button loadMoreButton, UUID accountId,
                                   PaymentAdapter paymentAdapter ) {
        this.context = context;
        this.loadMoreButton = loadMoreButton;
        ApplicationFile.getInstance().getSessionManager();
        this.accountId = accountId;
        recyclerView = ((AccountStatementActivity)this.context).memberList;
        adapter = paymentAdapter;
        this.progressBar = progressBar;
        loadInitialCursor();
    }


    public void loadInitialCursor() {
        try{
            Long lastTimestamp = AccountStatementActivity.lastPaymentTimestamp;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Hiding the button during the request blocks further taps until a response or a failure
        // brings it back.
        loadMoreButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        LedgerApi service = ApiClient.getRetrofit().create(LedgerApi.class);
        service.getPaymentEntries(accountId, AccountStatementActivity.lastPaymentTimestamp).enqueue(new Callback<SPResult>() {
            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showErrorToastWithContext(t, context);
                loadMoreButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                // A body status of 0 counts as success. Any other status, or no body at all, shows
                // the server message and brings the button back.
                if(response.body() != null && response.body().getStatus() == 0){
                    try {
                        // The untyped response payload is written to JSON and read back as a typed
                        // PaymentEntry list. A null payload leaves the list null, and the
                        // resulting exception is caught below, where the button comes back.
                        String paymentEntrysJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body().getResponse());
                        paymentEntries = ApplicationFile.getInstance().getObjectMapper().readValue(paymentEntrysJson, new TypeReference<ArrayList<PaymentEntry>>() {});
                        // An empty page hides both the button and the progress bar, so no later
                        // page can be requested through this button.
                        if (paymentEntries.size() == 0) {
                            Toast.makeText(context, R.string.no_more_message, Toast.LENGTH_SHORT).show();
                            loadMoreButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            List<PaymentEntry> paymentList = new ArrayList<>();
                            // Entries with a null status are dropped along with INITIALIZED ones,
                            // compared by name ignoring case; any other status is kept.
                            for(PaymentEntry item:paymentEntries){
                                //Don't load records of pretransactions now (PaymentStatus.INITIALIZED )
                                if(item.getStatus()!=null) {
                                    if (!PaymentStatus.INITIALIZED.name().equalsIgnoreCase(item.getStatus())) {
                                        paymentList.add(item);
                                    }
                                }
                            }
                            // The cursor comes from the last entry of the unfiltered reply, so
                            // dropped INITIALIZED entries still move it. For example, a last
                            // timestamp of 1700 makes the next request send 1699.
                            AccountStatementActivity.lastPaymentTimestamp = paymentEntries.get(paymentEntries.size() - 1).getTimestamp() - 1;

                            // appending data to the exisiting list and setting it
                            adapter.paymentList.addAll(paymentList);
                            adapter.notifyDataSetChanged();
                            // After the notify call, a new PaymentAdapter is built over the same
                            // list and set on the list view. The listener keeps that new adapter
                            // for later pages.
                            adapter = new PaymentAdapter(context, adapter.paymentList, accountId);
                            recyclerView.setAdapter(adapter);
                            loadMoreButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        loadMoreButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }else{
                    ApiClient.showServerMessage(response, ApiClient.getRetrofit(), null);
                    loadMoreButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
