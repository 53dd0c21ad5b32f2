/*
 * Maps a view to height times factor: height 200, factor 0.5 gives 100.
 */
package animation

import android.view.View

class HeightFraction(val factor: Float) : (View) -> Float {
    override fun invoke(view: View): Float = view.height * factor
}
