package app.startup

import app.util.AppUtils
import com.datatheorem.android.trustkit.TrustKit
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder

/**
 * What a process's end clears, for tests that start MainApplication again in the same JVM: the fallback DI that
 * MainApplication saves once a process and TrustKit's once-a-process instance and baseline trust manager. WorkManager
 * stays: App Startup makes it once a JVM, and the last application's work still reaches it.
 */
object ProcessEnd {
    fun run() {
        AppUtils.fallbackDiAware = null
        clear(TrustKit::class.java, "trustKitInstance")
        clear(TrustManagerBuilder::class.java, "baselineTrustManager")
    }

    private fun clear(type: Class<*>, field: String) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
