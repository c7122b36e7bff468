/*
 * Runs each non-null company query as a remote search rather than matching the list locally.
 * performFiltering starts the request and at once returns the shared filterResults, and a
 * CompanySearchCallback given this filter handles the reply. updateCompanies refills the list
 * passed at construction in place, points filterResults at it and refreshes the adapter. The
 * context must be an ActivitySelectCompany, because performFiltering casts it to one.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import com.callevik.android.ActivitySelectCompany;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.CompanyListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.company.CompanySearchCallback;
import com.callevik.android.models.ModelCompany;

import java.util.List;

import retrofit2.Call;

public class CompanyListFilter extends Filter {

    List<ModelCompany> companies;
    Context context;
    CompanyListAdapter adapter;
    /**
     * One instance is reused for every call, so what the framework publishes is whatever
     * updateCompanies last stored here.
     */
    FilterResults filterResults = new FilterResults();
    /**
     * Only the newest request is kept, so a later query can cancel it.
     */
    Call<SPResult> search;

    public CompanyListFilter(List<ModelCompany> companies, Context context, CompanyListAdapter adapter) {
        this.companies = companies;
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Copies element by element instead of swapping the reference, so any holder of the original
     * list sees the new contents; an empty argument leaves the list empty and a count of 0.
     */
    public void updateCompanies(List<ModelCompany> companies) {
        this.companies.clear();

        for (int i = 0; i < companies.size(); i++) {
            this.companies.add(companies.get(i));
        }
        filterResults.values = this.companies;
        filterResults.count = this.companies.size();
        publishResults(null, filterResults);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        // Throws ClassCastException if the filter was built with any other kind of Context.
        ActivitySelectCompany selectCompany = (ActivitySelectCompany) context;

        // Company and user fields are hidden only when the query differs from the picked company.
        if (charSequence != null && !charSequence.toString().equals(selectCompany.getCompanyName())) {
            selectCompany.setCompanyFieldsVisibility(View.GONE);
            selectCompany.setUserFieldsVisibility(View.GONE);
        }

        if (charSequence != null) {
            CompanyApi companyApi = ApiClient.getRetrofit().create(CompanyApi.class);
            Log.i("logSearchString", charSequence.toString());
            // The search is asynchronous, and its callback delivers results. An earlier search still
            // on its way is cancelled, so its late reply cannot replace this one's.
            if (search != null) search.cancel();
            search = companyApi.searchCompanies(charSequence.toString());
            search.enqueue(new CompanySearchCallback(CompanyListFilter.this, context));
        }

        // Returns before the search answers, so these are the results of the previous update, not
        // of this query.
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // A null result or a count of 0, as after an empty search reply, invalidates the adapter;
        // any positive count only refreshes it.
        if (filterResults != null && filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }



}
