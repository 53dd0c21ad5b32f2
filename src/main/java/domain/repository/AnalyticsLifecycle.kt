/*
 * Wraps an analytics backend so it is created lazily on the first start and then enabled or
 * disabled by later start and stop calls. Simple holds the instance and the last requested state.
 * A mutex makes state changes run one at a time. awaitAnalyticsOrNull suspends until the first
 * start or stop, then returns the instance only while enabled.
 */
package domain.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

interface AnalyticsLifecycle {
    suspend fun start()
    suspend fun stop()
    
    class Simple<T>(
        private val name: String,
        private val init: () -> T,
        private val enable: (T) -> Unit,
        private val disable: (T) -> Unit
    ) : AnalyticsLifecycle {
        private var analytics: T? = null
        // null means neither start nor stop has run yet, which is what awaitAnalyticsOrNull waits
        // on.
        private val isEnabled = MutableStateFlow<Boolean?>(null)
        private val mutex = Mutex()
        
        override suspend fun start() = setEnabled(true)
        override suspend fun stop() = setEnabled(false)
        
        private suspend fun setEnabled(enabled: Boolean) {
            mutex.lock()
            try {
                if (enabled) {
                    if (analytics == null) {
                        Timber.tag("AnalyticsLifecycle").d("$name: Init analytics")
                    }
                    // Reuses an existing instance, so init runs once however many starts follow.
                    val i = analytics ?: init().also { analytics = it }
                    Timber.tag("AnalyticsLifecycle").d("$name: Start analytics")
                    enable(i)
                } else {
                    // A stop before any start has nothing to disable, yet still records false, so
                    // awaiting callers get null.
                    analytics?.let {
                        Timber.tag("AnalyticsLifecycle").d("$name: Stop analytics")
                        disable(it)
                    }
                }
                isEnabled.value = enabled
            } finally {
                // Unlocking in finally keeps later calls from blocking when init, enable or
                // disable throws.
                mutex.unlock(null)
            }
        }
        
        // Suspends until the first enable/disable call when no state has been set yet
        suspend fun awaitAnalyticsOrNull(): T? {
            // Reads the current value directly when set; otherwise suspends for the first non-null
            // emission.
            val enabled = isEnabled.value ?: isEnabled.filterNotNull().first()
            return if (enabled) analytics else null
        }
    }
}

/** The name the trackers import for the same lifecycle. */
typealias Lifecycle = AnalyticsLifecycle
