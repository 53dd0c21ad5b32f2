package accessibility

import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay

/**
 * Suspends until [fragment]'s view stands in a window and is laid out, so that what it shows can be
 * read (by accessibility services, and by a screen that waits for its children to load). Returns at
 * once when the fragment has no view.
 */
suspend fun AccessibilityUtils.awaitAccessibility(fragment: Fragment) {
    while (true) {
        val view = fragment.view ?: return
        if (view.isAttachedToWindow && !view.isLayoutRequested) return
        delay(16)
    }
}
