/*
 * Casts its two untyped references per method: as a window-insets listener they are the search
 * binding and fragment, and d reuses them as a V3.j receiver and an Iterable. The insets path
 * offsets the favorite-locations view by system-bar and cutout insets and chooses its constraints
 * by whether the b inset is nonzero.
 */
package app.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.SearchBinding
import search.ui.SearchFragment

class InsetsListener(
    private val kind: Int,
    private val target: Any?,
    private val host: Any?,
) : A0.p_2.a_2<I0.b_2>, X3.b_2.a_2<Any?>, androidx.core.view.OnApplyWindowInsetsListener {

    override fun c(view: View, windowInsets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        val binding = target as SearchBinding
        val fragment = host as SearchFragment

        val statusBarInsets = windowInsets.a.f(
            androidx.core.view.WindowInsetsCompat.Type.systemBars() or
                androidx.core.view.WindowInsetsCompat.Type.displayCutout()
        )

        val layoutParams = binding.favoriteLocations.layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.also {
            // For example, with a 16px dimension and b of 24, topMargin becomes 40 and the
            // constraints are reset; with b of 0 the view is anchored to
            // current_conditions_settings instead.
            if (statusBarInsets.b != 0) {
                it.topMargin =
                    fragment.resources.getDimensionPixelSize(R.dimen.favorite_locations_margin_top) + statusBarInsets.b
                it.i = 0
                it.l = -1
            } else {
                it.topMargin = 0
                it.i = R.id.current_conditions_settings
                it.l = R.id.current_conditions_settings
            }
            it.setMarginStart(fragment.resources.getDimensionPixelSize(R.dimen.favorite_locations_margin_start) +
                    statusBarInsets.a)

            binding.favoriteLocations.requestLayout()
        } ?: throw ClassCastException("${layoutParams?.javaClass?.simpleName ?: ""} can not be casted to ${ConstraintLayout.LayoutParams::class.java}!")
        // The insets are returned unchanged, so they are not consumed here.
        return windowInsets
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(): Any? = with(target as V3.j) {
        c.q(host as Iterable<Nothing>)
        null
    }

    override fun invoke(p1: I0.b_2) {
        when (kind) {
            0 -> p1::class.java
            else -> p1::class.java
        }
    }
}
