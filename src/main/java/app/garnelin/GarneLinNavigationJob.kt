package app.garnelin

import android.os.Parcelable
import app.navigation2.Binding
import assetlist.GarneLinListScreen
import kotlinx.coroutines.CoroutineScope
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent

/**
 * Opens the asset patch list screen, passing on the fragment's navigation argument.
 */
class GarneLinNavigationJob(

    private val fragment: BaseFragment<*>,

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Missing arguments, a missing key, or a value of another type all give null, which is
        // passed on as the navigation's extras.
        val data = fragment.arguments?.getParcelable<Parcelable>("nav_argument") as? Binding

        val nav = NavigationEvent.NavigateModel(

            model = GarneLinListScreen("Hello"),

            options = NavigationEvent.NavigationOptions(

                extras = data

            )
        )

        fragment.send(nav)
    }
}
