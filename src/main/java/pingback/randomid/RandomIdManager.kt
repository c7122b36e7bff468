/*
 * Keeps a random id for each API key in shared preferences and fetches one in the background when
 * none is stored. The constructor rewrites the encrypted-id entry with its current value and
 * starts a fetch only if RANDOM_ID is empty. It then loads the cached id once. A fetch stores its
 * result through storeRandomId, which is guarded by a lock shared by every instance.
 */
package pingback.randomid

import android.util.Log
import com.giphy.sdk.analytics.network.response.RandomIdResponse
import java.util.concurrent.Callable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RandomIdManager(
    private val apiKey: String,
    private val noKeyPrefix: Boolean = false,
    private val debug: Boolean = false
) {

    /**
     * Set only during init; later fetches update the preference but not this field.
     */
    private var cachedRandomId: String = ""

    init {
        saveEncryptedRandomId(getPref("ENCRYPTED_RANDOM_ID", null))
        ensureRandomId()
        loadEncryptedRandomId()

        if (debug && !getRandomId().isNullOrEmpty()) {
            Log.v("PINGBACK", f.h.a.a.e.a.a(getRandomId()))
        }
    }

    /**
     * With apiKey "abc", keys become "abc_RANDOM_ID"; noKeyPrefix drops the prefix, so instances
     * then share the same entries.
     */
    private fun getKeyPrefix(): String = if (noKeyPrefix) "" else "${apiKey}_"

    private fun getPref(key: String, defaultValue: String?): String? =
        f.h.a.a.a.e.e().getString(getKeyPrefix() + key, defaultValue)

    private fun loadEncryptedRandomId() {
        cachedRandomId = f.h.a.a.d.a(getKeyPrefix()).b()
    }

    private fun ensureRandomId() {
        if (getRandomId().isNullOrEmpty()) {
            fetchRandomIdAsync().j(null)
        }
    }

    private fun putPref(key: String, value: String?) {
        // The safe calls skip the write if no editor is returned.
        f.h.a.a.a.e.e().edit()
            ?.putString(getKeyPrefix() + key, value)
            ?.apply()
    }

    private fun saveEncryptedRandomId(value: String?) {
        putPref("ENCRYPTED_RANDOM_ID", value)
    }

    fun saveRandomId(value: String) {
        putPref("RANDOM_ID", value)
    }

    fun getCachedRandomId(): String = cachedRandomId

    fun getRandomId(): String? {
        return getPref("RANDOM_ID", null)
    }

    private fun storeRandomId(randomId: String) {
        // The companion lock serializes stores across all instances, and the emptiness check keeps
        // the first stored id, so concurrent fetches never overwrite one another.
        lock.withLock {
            if (debug) {
                val current = getRandomId() ?: randomId
                Log.v("PINGBACK", f.h.a.a.e.a.a(current))
            }

            if (getRandomId().isNullOrEmpty()) {
                saveRandomId(randomId)
            }
        }
    }

    fun fetchRandomIdAsync(): f.h.a.b.d.a<String?> {
        return f.h.a.b.d.a(
            Callable<String?> {
                // Any exception, or a response without an id, yields null and stores nothing.
                var randomId: String? = null
                try {
                    val response = f.h.a.a.c.a.c(getApiKey())
                        .a()
                        .k() as RandomIdResponse

                    randomId = response.data?.randomId
                    if (randomId != null) {
                        storeRandomId(randomId)
                    }
                } catch (e: Exception) {
                    // A failed request leaves the id unset
                }
                randomId
            },
            f.h.a.b.d.a.j.b(),
            f.h.a.b.d.a.j.a()
        )
    }

    fun getApiKey(): String = apiKey

    companion object {
        private val lock = ReentrantLock()
    }
}
