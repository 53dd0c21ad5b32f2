/*
 * Maps a view to width times factor: width 300, factor 0.5 gives 150.
 */
package animation

import android.view.View

class WidthFraction(val factor: Float) : (View) -> Float {
    override fun invoke(view: View): Float = view.width * factor
}
