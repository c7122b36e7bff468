/*
 * Abstract binding for the dashboard activity layout that exposes four views to callers as final
 * fields: the root RelativeLayout, the MaterialSearchView, a FrameLayout host and the nested
 * action-bar binding. A subclass finds every view in the layout and passes them all to the single
 * constructor. That constructor first passes the bookkeeping values to ViewDataBinding and then
 * fills those fields.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityDashboardBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    public final MaterialSearchView searchView;

    public final FrameLayout fragmentHost;

    /**
     * Nested binding for the included action-bar layout; the subclass registers it as contained
     * and forwards invalidation, pending checks and execution to it.
     */
    public final ActionBarDashboardBinding actionBar;

    protected ActivityDashboardBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
        , final AppBarLayout appbar, final TextView btnLater, final TextView btnUpdate
        , final ProgressBar downloadingProgressBar, final FrameLayout fragmentHostFrame
        , final AHBottomNavigation navigationView, final RelativeLayout rootLayout
        , final MaterialSearchView searchView, final FrameLayout fragmentHost
        , final TextView tvUpdateAvailable, final TextView tvUpdateAvailableMessage
        , final TextView tvUpdateProgress, final ConstraintLayout updateDialog
        , final CircleImageView updateImage, final ActionBarDashboardBinding actionBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.searchView = searchView;
        this.fragmentHost = fragmentHost;
        this.actionBar = actionBar;
    }

}
