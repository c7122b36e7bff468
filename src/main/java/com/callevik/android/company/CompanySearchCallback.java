/*
 * Handles the reply to a company search. A successful reply is converted into an array of
 * companies and handed to the list filter. An unsuccessful one hides the loader and the company
 * list on the selection screen, and network failures are ignored.
 */
package com.callevik.android.company;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.callevik.android.ActivitySelectCompany;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.filters.CompanyListFilter;
import com.callevik.android.models.ModelCompany;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanySearchCallback implements Callback<SPResult> {

    CompanyListFilter listener;
    Context context;

    /**
     * context must be the ActivitySelectCompany, because the error branch casts it.
     */
    public CompanySearchCallback(CompanyListFilter listener, Context context) {

        this.listener = listener;
        this.context = context;

    }

    @Override
    public void onResponse(Call<SPResult> call, Response<SPResult> response) {
        if (response == null) return;
        Log.i("logSearchString", response.toString());
        if (response.body() != null && response.body().getStatus() == 0) {


            ModelCompany[] companies;
            // The payload is converted with the app's shared ObjectMapper; an empty array still
            // reaches updateCompanies as an empty list.
            companies = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelCompany[].class);

            Log.i("logSearchString", String.valueOf(companies.length));
            // Arrays.asList gives a fixed-size view backed by the array, so the filter cannot add
            // or remove items from it.
            List<ModelCompany> filteredList = Arrays.asList(companies);
            listener.updateCompanies(filteredList);

        } else {

            ((ActivitySelectCompany) context).setLoaderVisibility(View.GONE);
            ((ActivitySelectCompany) context).setCompanyListVisibility(View.GONE);

        }
    }

    @Override
    public void onFailure(Call<SPResult> call, Throwable t) {

    }
}
