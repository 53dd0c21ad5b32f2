package app.settings3

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.license.LicenseDetailsScreen
import app.license.LicenseListScreen
import app.license.list.LicenseListFragment
import app.ui.click.LicenseDetailsFragment
import kotlin.jvm.internal.F_2

internal class ScreenClassFactory : Factory<Any, kotlin.reflect.KClass<out Fragment>> {

    /**
     * Returns the fragment class for a licence list or licence details screen, and null for any
     * other input.
     */
    override fun create(input: Any ): kotlin.reflect.KClass<out Fragment>? {
        return when (input) {
            is LicenseListScreen -> F_2.a.b(LicenseListFragment::class.java)
            is LicenseDetailsScreen -> F_2.a.b(LicenseDetailsFragment::class.java)
            else -> null
        }
    }

}
