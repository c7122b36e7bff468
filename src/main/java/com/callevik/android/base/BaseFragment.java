package com.callevik.android.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.png.android.R;

/**
 * Fragment base that splits creation into argument binding, view setup, listeners and loading, in
 * that order.
 */
abstract public class BaseFragment extends Fragment {

    public Context context;
    private View rootView;

    abstract protected int getLayoutResId();

    abstract protected void setupListeners();

    abstract protected void initViews(View rootView);

    abstract protected void loadData();

    abstract protected void bindArguments(Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // The context is set before bindArguments, so bindArguments may use it.
        context = X3_2();
        bindArguments(c4());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are ready only here, so view setup, listeners and loading run after onViewCreated
        // rather than in onCreateView.
        initViews(view);
        setupListeners();
        loadData();
    }

    /**
     * Shows a snackbar with the accent background and white text; the context must already be set
     * by onCreateView.
     */
    public void showSnackbar(View view, String message, boolean longDuration) {
        Snackbar snackbar;
        if (longDuration)
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        else
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.E();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        // The text colour is set through the snackbar's own text view, found by its id.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.White));
        snackbar.R();
    }
}
