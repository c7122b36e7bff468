/*
 * Loads the next page of ledger entries when the load-more button is tapped, using the shared
 * timestamp cursor LedgerActivity.lastUpdateMillis. Each non-empty page is appended to the static
 * LedgerAdapter.ledgerList, a fresh adapter is set on the activity's list, and the cursor moves
 * past the last entry. The progress bar shows while a request runs, and the button returns only
 * when loading can continue.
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
import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.LedgerActivity;
import com.callevik.android.adapters.LedgerAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoadMoreClickListener implements View.OnClickListener {

    Context context;

    public String accountId;
    public RecyclerView recyclerView;

    /**
     * Holds only the most recent page; earlier pages live in LedgerAdapter.ledgerList.
     */
    List<LedgerResult> ledgerResults = null;
    LedgerAdapter adapter;
    Button button;
    ProgressBar progressBar;

    public LoadMoreClickListener(Context context, ProgressBar progressBar, Button button, String accountId, LedgerAdapter adapter) {
        this.context = context;
        this.button = button;
        ApplicationFile.getInstance().getSessionManager();
        this.accountId = accountId;
        // The context must be a LedgerActivity; its member list is the RecyclerView that receives
        // the rebuilt adapter.
        this.recyclerView = ((LedgerActivity) context).memberList;
        this.adapter = adapter;
        this.progressBar = progressBar;
        initStatementTimestamp();
    }

    public void initStatementTimestamp() {
        try {
            Long timestamp = AccountStatementActivity.lastPaymentTimestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Hiding the button while the request runs keeps a second tap from starting a parallel
        // request with the same cursor.
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        LedgerApi api = ApiClient.getRetrofit().create(LedgerApi.class);
        // accountId must be a UUID string, or UUID.fromString throws IllegalArgumentException
        // before any request is made.
        retrofit2.Call<SPResult> call = api.getLedgerByGroupAndTimestamp(UUID.fromString(accountId), LedgerActivity.lastUpdateMillis);
        call.enqueue(new retrofit2.Callback<SPResult>() {


            @Override
            public void onFailure(retrofit2.Call<SPResult> call, Throwable t) {
                ApiClient.showErrorToastWithContext(t, context);
                button.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(retrofit2.Call<SPResult> call, retrofit2.Response<SPResult> response) {
                // A body with status 0 counts as success; anything else goes to the server-message
                // branch, which restores the button.
                if (null != response.body() && 0 == response.body().getStatus()) {
                    try {
                        // The untyped response is written back to JSON and read again as a list of
                        // LedgerResult.
                        String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body().getResponse());
                        ledgerResults = ApplicationFile.getInstance().getObjectMapper().readValue(json, new TypeReference<ArrayList<LedgerResult>>() {
                        });
                        // An empty page ends paging: both the button and the progress bar are
                        // hidden.
                        if (ledgerResults.size() == 0) {
                            Toast.makeText(context, R.string.no_result_found, Toast.LENGTH_SHORT).show();
                            button.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            return;

                        }
                        // Moves the cursor to one below the last entry's timestamp; for example, a
                        // last timestamp of 1700 makes the next request use 1699.
                        LedgerActivity.lastUpdateMillis = ledgerResults.get(ledgerResults.size() - 1).getTimestamp() - 1;
                        LedgerAdapter.ledgerList.addAll(ledgerResults);
                        // A new adapter over the same static list replaces the one passed to the
                        // constructor.
                        adapter = new LedgerAdapter(context, LedgerAdapter.ledgerList);
                        recyclerView.setAdapter(adapter);
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                    } catch (Exception e) {
                        // A mapping error hides both views, which also ends paging.
                        System.out.println(e.getMessage());
                        button.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    ApiClient.showServerMessage(response, ApiClient.getRetrofit(), null);
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }
}
