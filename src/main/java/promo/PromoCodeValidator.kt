/*
 * Checks a promo code and reports the outcome as an IO of Boolean; the nested disabled variant
 * rejects every code.
 */
package promo

import androidx.fragment.app.FragmentActivity
import app.io.IO
import app.io.successIO

interface PromoCodeValidator {

    fun validatePromoCode(activity: FragmentActivity?, promoCode: String): IO<Boolean>

    class DisabledPromoCodeValidator: PromoCodeValidator {
        // Succeeds with false for any activity and code, raising no error.
        override fun validatePromoCode(activity: FragmentActivity?, promoCode: String) = successIO(false)
    }

}
