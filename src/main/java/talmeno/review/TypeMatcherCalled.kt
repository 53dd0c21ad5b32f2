package talmeno.review

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.navigation2.TalmeNoScreenLink
import assetlist.GarneLinListScreen
import garnelin.GarneLinListFragment
import kotlin.reflect.KClass

/**
 * The kinds of TypeMatcher that the build builds: 0, the parental area link opens the parental area
 * with its in-app review (FragmentFactoryProvider); 1, the asset patch list screen opens its list
 * fragment (LinksItemFactories, garneLinViewModule_impl). TypeMatcher.kt, listed, is their first form.
 */
class TypeMatcher(private val id: Int) : Factory<Any, KClass<out Fragment>> {
    override fun create(safeArgs: Any): KClass<out Fragment>? =
        when (id) {
            0 -> if (safeArgs is TalmeNoScreenLink) TalmeNoInAppReviewFragment::class else null
            1 -> if (safeArgs is GarneLinListScreen) GarneLinListFragment::class else null
            else -> throw IllegalArgumentException("TypeMatcher kind $id")
        }
}
