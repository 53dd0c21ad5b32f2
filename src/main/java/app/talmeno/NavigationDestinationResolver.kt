/*
 * Maps a navigation value to the fragment class that shows it. TalmeNoPage values pick a fragment
 * by their screen type, Binding.Page values pick by the ordinal of their kind, and every other
 * value goes to a FragmentClassResolver.
 */
package app.talmeno

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.navigation2.Binding
import parental.TalmeNoPage
import parental.ParentalSettingsScreen
import parental.ParentalWebScreen
import app.talmeno.manageplaylists.ManagePlaylistsFragment
import app.talmeno.editplaylists.EditPlaylistsFragment
import presentation.feature.settings2.SettingsFragment
import app.webview2.TalmeNoWebFragment
import presentation.feature.navigation.FragmentClassResolver
import kotlin.reflect.KClass

class NavigationDestinationResolver : Factory<Any?, KClass<out Fragment>> {
    private val navigator: FragmentClassResolver = FragmentClassResolver()

    override fun create(from: Any?): KClass<out Fragment>? {
        if (from is TalmeNoPage) {
            // A TalmeNoPage whose value is neither screen type throws IllegalArgumentException
            // instead of reaching the fallback resolver.
            return when (from.value) {
                is ParentalWebScreen -> TalmeNoWebFragment::class
                is ParentalSettingsScreen -> SettingsFragment::class
                else -> throw IllegalArgumentException()
            }
        } else if (from is Binding.Page) {
            // Destinations by the ordinal of the page kind
            return when (from.kind.ordinal) {
                // Ordinals 1, 4 and anything above 6 return null here and never reach the fallback
                // resolver. For example, ordinal 5 gives SettingsFragment.
                0 -> ManagePlaylistsFragment::class
                2 -> EditPlaylistsFragment::class
                3, 5, 6 -> SettingsFragment::class
                else -> null
            }
        }
        // Reached only for values that are neither a TalmeNoPage nor a Binding.Page, including
        // null.
        return navigator.create(from)
    }
}
