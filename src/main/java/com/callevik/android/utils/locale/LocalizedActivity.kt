package com.callevik.android.utils.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Subclasses get context, application context and delegate routed through the locale helper.
 */
open class LocalizedActivity : AppCompatActivity() {
    private val localeHelper: com.zeugmasolutions.localehelper.a = com.zeugmasolutions.localehelper.b()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is called before super.onCreate, not after.
        localeHelper.c(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        localeHelper.b()
    }

    override fun onResume() {
        super.onResume()
        localeHelper.f(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(localeHelper.a(base))
    }

    override fun getApplicationContext(): Context {
        return localeHelper.e(super.getApplicationContext())
    }

    override fun getDelegate(): AppCompatDelegate {
        return localeHelper.d(super.getDelegate())
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        // New configuration contexts get the saved locale reapplied instead of keeping the one in
        // the configuration.
        return LocaleManager.applyLocale(super.createConfigurationContext(configuration))
    }
}
