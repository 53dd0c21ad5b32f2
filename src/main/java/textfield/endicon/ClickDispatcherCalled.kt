package textfield.endicon

import android.view.View
import app.promocode.PromoCodeFragment
import login.LoginFragment

/**
 * Click listener shared by several owners; [action] selects what the owner is and what a click does. This holds the kinds
 * that built code constructs: 1 (PromoCodeFragment's cancel button: its promo-code view model's dismiss; the first commit
 * called onIconClick, which PromoCodeViewModel lacks) and 7 (LoginFragment's action link). The other kinds stand, lines unchanged, in ClickDispatcher.java,
 * which stays out of the build.
 */
class ClickDispatcher(val owner: Any?, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            1 -> (owner as PromoCodeFragment).promoCodeViewModel.dismiss()
            // The login screen's action link (the first commit read it as getLoginViewModel2(), the fragment's loginViewModel).
            7 -> {
                val fragment = owner as LoginFragment
                fragment.loginViewModel.onActionClick()
            }
            else -> throw IllegalArgumentException("ClickDispatcher action $action")
        }
    }
}
