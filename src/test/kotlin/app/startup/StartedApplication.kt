package app.startup

import app.util.AppUtils
import com.datatheorem.android.trustkit.TrustKit
import com.datatheorem.android.trustkit.pinning.TrustManagerBuilder

/**
 * The application keeps its DI (and TrustKit its pinning) in static fields and refuses a second start: a test that
 * started [MainApplication] calls this after it, so that the next test's application starts anew, as a new process would.
 */
fun forgetTheStartedApplication() {
    AppUtils.fallbackDiAware = null
    TrustKit::class.java.getDeclaredField("trustKitInstance").apply { isAccessible = true }.set(null, null)
    TrustManagerBuilder::class.java.getDeclaredField("baselineTrustManager").apply { isAccessible = true }.set(null, null)
}
