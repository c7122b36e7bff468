/*
 * Supplies company names to a filterable list widget from its own companies list, not from the
 * ArrayAdapter's internal storage. getCount, getItem and getView all read that field. getFilter
 * passes the same list instance and this adapter to a CompanyListFilter, so the list the filter
 * receives is the one the rows are drawn from.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.filters.CompanyListFilter;
import com.callevik.android.models.ModelCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom ArrayAdapter class for filtering the company list.
 * This adapter provides Suggestions on the basis of
 * Search key entered.
 */
public class CompanyListAdapter extends ArrayAdapter<ModelCompany> {

    private List<ModelCompany> companies = new ArrayList<>();
    Context context;

    public CompanyListAdapter(Context context) {
        // No items are given to the superclass; the overrides below answer count and item lookups
        // from companies instead.
        super(context, R.layout.tab_form_item_with_arrow);
        this.context = context;
    }

    @Override
    public com.callevik.android.models.ModelCompany getItem(int position) {
        return companies.get(position);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter object is built on every call, and each one shares the same list instance.
        return new CompanyListFilter(companies, context, this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and a row is inflated only when no view is supplied.
            convertView = View.inflate(context, R.layout.tab_form_item_with_arrow, null);
        }

        ModelCompany company = companies.get(position);

        TextView companyNameTextView = (TextView)convertView.findViewById(R.id.textViewItem);
        companyNameTextView.setText(company.getName());
        // The company id is stored as the row view's tag, so click handlers can recover it from
        // the view without knowing the position.
        convertView.setTag(company.getCompanyId());

        return convertView;
    }
}
