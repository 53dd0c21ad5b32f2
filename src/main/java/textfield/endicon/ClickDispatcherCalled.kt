package textfield.endicon

import android.view.View
import app.promocode.PromoCodeFragment

/**
 * Click listener shared by several owners; [action] selects what the owner is and what a click does. This holds the kind
 * that built code constructs: 1 (PromoCodeFragment's cancel button: its promo-code view model's dismiss; the first commit
 * called onIconClick, which PromoCodeViewModel lacks). The other kinds stand, lines unchanged, in ClickDispatcher.java,
 * which stays out of the build.
 */
class ClickDispatcher(val owner: Any?, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            1 -> (owner as PromoCodeFragment).promoCodeViewModel.dismiss()
            else -> throw IllegalArgumentException("ClickDispatcher action $action")
        }
    }
}
