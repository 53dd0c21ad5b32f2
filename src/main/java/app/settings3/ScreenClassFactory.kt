/*
 * Maps a screen model to the Fragment class that shows it. Licence list and licence details
 * screens get their fragment classes, and any other argument yields null.
 */
package app.settings3

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.license.LicenseDetailsScreen
import app.license.LicenseListScreen
import app.license.list.LicenseListFragment
import app.ui.click.LicenseDetailsFragment

internal class ScreenClassFactory : Factory<Any, kotlin.reflect.KClass<out Fragment>> {

    override fun create(safeArgs: Any): kotlin.reflect.KClass<out Fragment>? {
        return when (safeArgs) {
            is LicenseListScreen -> LicenseListFragment::class
            is LicenseDetailsScreen -> LicenseDetailsFragment::class
            else -> null
        }
    }

}
