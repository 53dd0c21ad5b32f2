package talmeno.review

import app.di2.Factory
import app.navigation2.TalmeNoLink
import assetlist.GarneLinListScreen
import garnelin.GarneLinListFragment
import kotlin.reflect.KClass

/** Maps a navigation key to its fragment class; [id] selects which mapping applies. */
class TypeMatcher(private val id: Int) : Factory {
    override fun classFor(key: Any): KClass<*>? =
        when (id) {
            // Id 0 maps only TalmeNoLink; any other id maps only GarneLinListScreen. Other
            // keys give null.
            0 -> if (key is TalmeNoLink) TalmeNoInAppReviewFragment::class else null
            else -> if (key is GarneLinListScreen) GarneLinListFragment::class else null
        }
}
