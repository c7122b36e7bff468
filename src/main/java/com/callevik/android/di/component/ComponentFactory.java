/*
 * Static entry points that build the dependency graphs in a fixed order: the application component
 * from the application object, an activity component on top of it, and a fragment component on top
 * of an activity component. Each method passes its arguments to the matching factory and returns a
 * new component.
 */
package com.callevik.android.di.component;

import com.callevik.android.ApplicationFile;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.di.component.file.AppComponent;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.base.BaseFragment;

public final class ComponentFactory {

    public static AppComponent createFileComponent(ApplicationFile application) {
        return AppComponent.Factory.createComponent(application);
    }

    /**
     * The parent component is whatever application.getAppComponent() returns. Every activity
     * component therefore builds on that one application-level graph.
     */
    public static ActivityComponent createActivityComponent(BaseActivity activity, ApplicationFile application) {
        return ActivityComponent.ActivityComponentFactory.create(activity, application.getAppComponent());
    }

    /**
     * The activity component passed in must already exist, so this runs after
     * createActivityComponent for the fragment's host.
     */
    public static FragmentComponent createFragmentInjector(BaseFragment fragment, ActivityComponent activityComponent) {
        return FragmentComponent.Factory.create(fragment, activityComponent);
    }
}
