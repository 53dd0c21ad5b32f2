/*
 * Maps a Boolean property onto the indicator's view visibility.
 */
package splash

import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator

// Property reference to the indicator's isVisible
class ProgressVisibilityRef(private val receiver: CircularProgressIndicator) {
    var isVisible: Boolean
        get() = receiver.visibility == View.VISIBLE
        set(value) {
            // Hiding uses GONE, so the indicator gives up its layout space; the getter reports
            // false for both GONE and INVISIBLE.
            receiver.visibility = if (value) View.VISIBLE else View.GONE
        }
}
