package app.fragment

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import talmeno.review.TypeMatcher
import ref.ClassRef

/**
 * TypeMatcher is the only factory this provider supplies.
 */
class FragmentFactoryProvider : FactoryProvider<Any, ClassRef<out Fragment>> {

    override val factories: List<Factory<Any, ClassRef<out Fragment>>> = listOf(
        TypeMatcher()
    )
}
