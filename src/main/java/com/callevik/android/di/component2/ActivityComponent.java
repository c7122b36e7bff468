/*
 * Activity-level graph that joins the activity injection methods, the context provider from
 * UiModule and the bindings AppModule exposes, built by its factory over an existing app
 * component.
 */
package com.callevik.android.di.component2;

import com.callevik.android.di.component.file.AppComponent;
import com.callevik.android.di.providers.AppModule;
import com.callevik.android.di.providers.UiModule;
import com.callevik.android.base.BaseActivity;

public interface ActivityComponent extends ActivityInjector, UiModule.ContextProvider, AppModule.Exposed {

    final class ActivityComponentFactory {

        public static ActivityComponent create(BaseActivity activity, AppComponent appComponent) {
            // Each call wraps the given activity in a new UiModule, so every activity gets its own
            // component while all share the app component passed in.
            return DaggerActivityComponent.newBuilder()
                    .appComponent(appComponent)
                    .uiModule(new UiModule(activity))
                    .build();
        }
    }

}
