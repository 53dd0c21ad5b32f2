/*
 * Offers this feature's fragment factories as a fixed one-element list holding TypeMatcher(1),
 * built once per provider instance.
 */
package app.garnelin

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import talmeno.review.TypeMatcher
import kotlin.reflect.KClass

/**
 * Provides the fragment factories of this feature.
 */
class LinksItemFactories : FactoryProvider<Any, KClass<out Fragment>> {

    override val factories: List<Factory<Any, KClass<out Fragment>>> = listOf(

        TypeMatcher(1)

    )
}
