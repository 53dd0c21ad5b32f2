package app.settings3

import android.content.Context
import android.os.Parcelable
import app.license.LicenseListScreen
import app.navigation2.Binding
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings2.MenuItem.Element.ButtonItem

internal class TelleZoUseCase(private val context: Context) :
    (BaseFragment<*>, ButtonItem) -> Boolean {

    override fun invoke(fragment: BaseFragment<*>, button: ButtonItem): Boolean {

        // The current screen's navigation argument is handed on to the licence list
        val navigationArgument =
            fragment.arguments?.getParcelable<Parcelable>("nav_argument") as? Binding
        val showLicensesScreen = LicenseListScreen(
            titleSrc = context.getString(R.string.eph10000_license_list_fragment_button_title_text)
        )

        // The argument is null when the fragment has no arguments or they hold no
        // Binding. Navigation is still sent.
        val navOptions = NavigationEvent.NavigationOptions(extras = navigationArgument)

        fragment.send(NavigationEvent.NavigateModel(showLicensesScreen, navOptions))
        // The tap is always reported as handled.
        return true
    }
}
