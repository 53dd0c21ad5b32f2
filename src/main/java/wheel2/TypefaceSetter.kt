/*
 * Applies a typeface, possibly null, to the held text view through WheelSectorTextView's static
 * setTypeface.
 */
package wheel2

import android.graphics.Typeface
import presentation.feature.wheel.widget.WheelSectorTextView

class TypefaceSetter(
    private val view: WheelSectorTextView
) : (Typeface?) -> Unit {
    override fun invoke(typeface: Typeface?) {
        WheelSectorTextView.setTypeface(view, typeface)
    }

}
