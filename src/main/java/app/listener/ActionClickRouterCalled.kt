package app.listener

import android.view.View
import app.promocode.PromoCodeFragment

/**
 * The kinds of ActionClickRouter that the app builds (1: PromoCodeFragment's OK button); ActionClickRouter.kt
 * keeps, listed, the kinds nothing builds.
 */
class ActionClickRouter(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val f = target as PromoCodeFragment
                f.promoCodeViewModel.clickSubmit(f.requireActivity())
            }
            else -> throw IllegalArgumentException("ActionClickRouter kind $kind")
        }
    }
}
