/*
 * Base activity that routes its lifecycle events, base context, application context and AppCompat
 * delegate through the locale helper library's delegate, so subclasses get locale switching by
 * extending it. Configuration contexts created from the activity also pass through
 * LocaleManager.applyLocale.
 */
package com.callevik.android.utils.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

open class LocalizedActivity : AppCompatActivity() {
    private val localeHelper: com.zeugmasolutions.localehelper.LocaleHelperActivityDelegate = com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the delegate acts before the activity restores or builds
        // its views.
        localeHelper.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        localeHelper.onPaused()
    }

    override fun onResume() {
        super.onResume()
        localeHelper.onResumed(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(localeHelper.attachBaseContext(base))
    }

    override fun getApplicationContext(): Context {
        return localeHelper.getApplicationContext(super.getApplicationContext())
    }

    override fun getDelegate(): AppCompatDelegate {
        return localeHelper.getAppCompatDelegate(super.getDelegate())
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        // applyLocale receives the context that super created, not this activity, so its own
        // createConfigurationContext call does not re-enter this override.
        return LocaleManager.applyLocale(super.createConfigurationContext(configuration))
    }
}
