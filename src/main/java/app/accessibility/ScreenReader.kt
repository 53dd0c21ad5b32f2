package app.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.core.content.getSystemService

/** True while a screen reader (spoken feedback by touch exploration) is on. */
fun Context.isScreenReaderActive(): Boolean {
    val manager = getSystemService<AccessibilityManager>() ?: return false
    return manager.isEnabled && manager.isTouchExplorationEnabled
}
