/*
 * Exposes the injected FragmentTypeMapper as this provider's only factory, typed from Any to a
 * Fragment KClass.
 */
package app.purchase2

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import app.promocode.FragmentTypeMapper
import kotlin.reflect.KClass

class PromoCodeFragmentFactoryProvider(
    promoCodeFragmentFactory: FragmentTypeMapper
) : FactoryProvider<Any, KClass<out Fragment>> {
    override val factories: List<Factory<Any, KClass<out Fragment>>> = listOf(promoCodeFragmentFactory)
}
