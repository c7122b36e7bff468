/*
 * Combines the two injection entry points with the AppModule.Exposed accessors, and its Factory
 * wraps an application in an AppModule to build AppComponentImpl.
 */
package com.callevik.android.di.component.file;

import com.callevik.android.ApplicationFile;
import com.callevik.android.di.providers.AppModule;

public interface AppComponent extends Injector, AppModule.Exposed {

    final class Factory {

        public static AppComponent createComponent(ApplicationFile application) {
            return AppComponentImpl.builder().setModule(new AppModule(application)).build();
        }
    }
}
