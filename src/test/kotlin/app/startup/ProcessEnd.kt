package app.startup

import app.util.AppUtils
import androidx.work.impl.WorkManagerImpl
import com.datatheorem.android.trustkit.TrustKit

/**
 * What a process's end clears, for tests that start MainApplication again in the same JVM: the fallback DI that
 * MainApplication saves once a process, TrustKit's and WorkManager's once-a-process instances.
 */
object ProcessEnd {
    fun run() {
        AppUtils.fallbackDiAware = null
        clear(TrustKit::class.java, "trustKitInstance")
        clear(WorkManagerImpl::class.java, "sDelegatedInstance")
        clear(WorkManagerImpl::class.java, "sDefaultInstance")
    }

    private fun clear(type: Class<*>, field: String) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
