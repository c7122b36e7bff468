package com.callevik.android.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.callevik.android.BaseAppActivity;

/**
 * Fixed setup order for activities: extras are read before the layout is set, and views are bound
 * before any hook runs.
 */
abstract public class BaseActivity extends BaseAppActivity {

    public Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView, or the bound views would not be found.
        ButterKnife.bind(this);
        appContext = getApplicationContext();
        initToolbar();
        // Views are set up before loadData, so loaded data can be shown in them at once.
        setupViews();
        loadData();
        setupListeners();
    }

    abstract protected int getLayoutResId();

    abstract protected void readExtras(Bundle savedInstanceState);

    abstract protected void setupViews();

    abstract protected void setupListeners();

    abstract protected void initToolbar();

    abstract protected void loadData();
}
