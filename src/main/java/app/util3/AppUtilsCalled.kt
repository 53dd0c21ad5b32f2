package app.util3

import android.content.Context
import android.webkit.CookieManager

// The function of AppUtils.kt that the app calls (PlayerFragmentFactory, onboarding's
// FragmentClassResolver); the rest of the file stands, unchanged and out of the build, in AppUtils.kt.

fun Context.isWebViewAvailable(): Boolean {
    return try {
        CookieManager.getInstance()
        true
    } catch (err: IllegalArgumentException) {
        false
    } catch (e: Exception) {
        // The match on "WebView" is case-sensitive; failures whose message does not contain it
        // still count as available.
        if (e.message?.contains("WebView", ignoreCase = false) == true) {
            false
        } else {
            true
        }
    }
}
