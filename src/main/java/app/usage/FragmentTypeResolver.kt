/*
 * Maps navigation arguments to a fragment class: AppUsageHeader opens AppUsageFragment, and any
 * other argument gives null.
 */
package app.usage

import app.di2.Factory
import androidx.fragment.app.Fragment
import app.usage.data.AppUsageHeader
import kotlin.reflect.KClass

class FragmentTypeResolver : Factory<Any, KClass<out Fragment>> {
    override fun create(safeArgs: Any): KClass<out Fragment>? = when(safeArgs) {
        is AppUsageHeader -> AppUsageFragment::class
        else -> null
    }
}
