package talmeno.review

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.navigation2.TalmeNoScreenLink
import kotlin.reflect.KClass

/**
 * The kind of TypeMatcher that the build builds (0: the parental area link opens the parental area
 * with its in-app review, FragmentFactoryProvider); TypeMatcher.kt keeps, listed, kind 1 (the asset
 * patch list, whose builder LinksItemFactories is listed).
 */
class TypeMatcher(private val id: Int) : Factory<Any, KClass<out Fragment>> {
    override fun create(safeArgs: Any): KClass<out Fragment>? =
        when (id) {
            0 -> if (safeArgs is TalmeNoScreenLink) TalmeNoInAppReviewFragment::class else null
            else -> throw IllegalArgumentException("TypeMatcher kind $id")
        }
}
