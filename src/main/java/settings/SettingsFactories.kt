/*
 * Supplies this settings module's factory list, which holds a single FragmentTypeResolver typed as
 * a Factory from Any to a Fragment class.
 */
package settings

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import app.usage.FragmentTypeResolver
import kotlin.reflect.KClass

class SettingsFactories : FactoryProvider<Any, KClass<out Fragment>> {
    override val factories: List<Factory<Any, KClass<out Fragment>>> = listOf(
        FragmentTypeResolver()
    )
}
