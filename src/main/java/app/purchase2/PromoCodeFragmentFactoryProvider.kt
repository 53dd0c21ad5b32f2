package app.purchase2

import androidx.fragment.app.l_2
import app.di2.Factory
import app.di2.FactoryProvider
import app.promocode.FragmentTypeMapper
import kotlin.reflect.KClass

/**
 * Offers the promo code mapper as its one and only factory.
 */
class PromoCodeFragmentFactoryProvider(
    promoCodeFragmentFactory: FragmentTypeMapper
) : FactoryProvider<Any?, KClass<out l_2>> {
    override val factories: List<Factory<Any?, KClass<out l_2>>> = listOf(promoCodeFragmentFactory)
}
