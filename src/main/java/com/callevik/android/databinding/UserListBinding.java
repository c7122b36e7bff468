/*
 * Declares the binding type for the user list screen, keeping the list view, toolbar and search
 * view as public fields. The toolbar container is accepted but not stored.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class UserListBinding extends ViewDataBinding {
    public final ListView listView;
    public final Toolbar toolbar;
    public final MaterialSearchView searchView;

    protected UserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ListView list, Toolbar toolbar, FrameLayout toolbarContainer, MaterialSearchView userSearchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = list;
        this.toolbar = toolbar;
        // The view passed as userSearchView is exposed as searchView.
        this.searchView = userSearchView;
    }
}
