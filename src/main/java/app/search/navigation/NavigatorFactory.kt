package app.search.navigation

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import app.search2.SearchScreenLink
import kotlin.reflect.KClass
import search.ui.SearchFragment

/**
 * The search module's fragment factories (bound under the navigation tag, which NavigationFragment
 * asks before its own): a search screen link opens the search screen.
 */
class NavigatorFactory : FactoryProvider<Any, KClass<out Fragment>> {
    override val factories: List<Factory<Any, KClass<out Fragment>>> =
        listOf(Factory { if (it is SearchScreenLink) SearchFragment::class else null })
}
