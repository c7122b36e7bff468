/*
 * Declares AppComponent's two members-injection entry points: one for the listener service and one
 * for the application object.
 */
package com.callevik.android.di.component.file;

import com.callevik.android.ApplicationFile;
import com.callevik.android.services.SPGCMListenerService;

/**
 * Members-injection methods exposed by {@link AppComponent}.
 */
public interface Injector {

    void injectService(SPGCMListenerService service);

    void injectFile(ApplicationFile applicationFile);
}
