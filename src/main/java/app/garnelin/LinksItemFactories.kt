package app.garnelin

import androidx.fragment.app.l_2
import app.di2.Factory
import app.di2.FactoryProvider
import talmeno.review.TypeMatcher
import kotlin.reflect.KClass

/**
 * Provides the fragment factories of this feature.
 */
class LinksItemFactories : FactoryProvider<Any, KClass<out l_2>> {

    /**
     * Exactly one factory is registered.
     */
    override val factories: List<Factory<Any, KClass<out l_2>>> = listOf(

        TypeMatcher(1)

    )
}
