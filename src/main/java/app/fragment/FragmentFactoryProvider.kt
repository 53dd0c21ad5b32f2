package app.fragment

import androidx.fragment.app.l_2
import app.di2.Factory
import app.di2.FactoryProvider
import talmeno.review.TypeMatcher
import ref.ClassRef

/**
 * TypeMatcher is the only factory this provider supplies.
 */
class FragmentFactoryProvider : FactoryProvider<Any, ClassRef<out l_2>> {

    override val factories: List<Factory<Any, ClassRef<out l_2>>> = listOf(
        TypeMatcher()
    )
}
