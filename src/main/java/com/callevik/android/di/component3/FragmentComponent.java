/*
 * Defines the fragment-level component, which adds fragment injection and context access to the
 * application accessors. Factory.create builds InjectionComponent with the activity component as
 * its parent and an AppModule2 wrapping the fragment.
 */
package com.callevik.android.di.component3;

import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.di.providers.AppModule;
import com.callevik.android.di.providers.AppModule2;
import com.callevik.android.di.providers.UiModule;
import com.callevik.android.base.BaseFragment;

public interface FragmentComponent extends FragmentInjector, UiModule.ContextProvider, AppModule.Exposed {

    final class Factory {

        public static FragmentComponent create(BaseFragment fragment, ActivityComponent activityComponent) {
            return InjectionComponent.builder().parentComponent(activityComponent).module(new AppModule2(fragment)).build();
        }
    }
}
