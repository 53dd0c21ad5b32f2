package app.fragment

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import talmeno.review.TypeMatcher
import kotlin.reflect.KClass

/**
 * TypeMatcher is the only factory this provider supplies: kind 0, the parental area's in-app review.
 */
class FragmentFactoryProvider : FactoryProvider<Any, KClass<out Fragment>> {

    override val factories: List<Factory<Any, KClass<out Fragment>>> = listOf(
        TypeMatcher(0)
    )
}
