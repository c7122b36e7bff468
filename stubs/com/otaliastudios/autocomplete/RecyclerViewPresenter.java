// A small working replacement for com.otaliastudios:autocomplete (which no registry here serves): a presenter
// whose popup is a RecyclerView showing the adapter the subclass makes.
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewPresenter<T> extends AutocompletePresenter<T> {
    private RecyclerView mRecycler;

    public RecyclerViewPresenter(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup getView() {
        if (mRecycler == null) {
            mRecycler = new RecyclerView(getContext());
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycler.setAdapter(instantiateAdapter());
        }
        return mRecycler;
    }

    protected abstract RecyclerView.Adapter instantiateAdapter();
}
