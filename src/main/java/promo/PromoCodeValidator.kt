package promo

import androidx.fragment.app.q_2
import app.io.IO
import app.io.successIO

interface PromoCodeValidator {

    fun validatePromoCode(activity: q_2?, promoCode: String): IO<Boolean>

    class DisabledPromoCodeValidator: PromoCodeValidator {
        // Never accepts a code: every promo code validates as false.
        override fun validatePromoCode(activity: q_2?, promoCode: String) = successIO(false)
    }

}
