package talmeno.review

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.navigation2.TalmeNoScreenLink
import assetlist.GarneLinListScreen
import garnelin.GarneLinListFragment
import kotlin.reflect.KClass

/** Maps a navigation key to its fragment class; [id] selects which mapping applies. */
class TypeMatcher(private val id: Int) : Factory<Any, KClass<out Fragment>> {
    override fun create(safeArgs: Any): KClass<out Fragment>? =
        when (id) {
            // Id 0 maps only TalmeNoScreenLink; any other id maps only GarneLinListScreen. Other
            // keys give null.
            0 -> if (safeArgs is TalmeNoScreenLink) TalmeNoInAppReviewFragment::class else null
            else -> if (safeArgs is GarneLinListScreen) GarneLinListFragment::class else null
        }
}
