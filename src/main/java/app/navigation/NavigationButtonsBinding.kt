package app.navigation

import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import app.access.AccessManager
import app.lifecycle.collectWithLifecycle
import app.model.ButtonContainer
import galtevio.ButtonFlow
import galtevio.ResourceFlowFactory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.widget.NavigationButtonSimpleLayout

/**
 * Shows a screen's navigation [buttons] in [view] while the screen's view is started: each container's navigations are
 * resolved (NavigationButtonsFlatMap: conditions, link and arguments over the app's variables, the button that the
 * screen's galtevio.ButtonFlow loads, access) into the buttons that the view lays out; a tapped button's navigation is
 * sent to the navigation host as this screen's.
 * With [claimFocus], each value of [focus] that is a button's focus state focuses that button.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun BaseFragment<*>.bindNavigationButtons(
    buttons: Flow<List<ButtonContainer>>,
    view: NavigationButtonSimpleLayout,
    focus: Flow<Parcelable?>,
    claimFocus: Boolean,
) {
    val component = NavigationComponent(
        variableScope = di.direct.instance(),
        accessManager = di.direct.instance<AccessManager>(tag = "access_manager"),
    )
    val buttonFlow = di.direct.instance<ButtonFlow>()
    // A navigation's button: the button asset its link names, else (no link, or the load failed) its inline button.
    val buttonOf = ResourceFlowFactory { link, button ->
        link?.let { buttonFlow(it).mapNotNull { loaded -> loaded.fold({ button }, { loadedButton -> loadedButton }) } }
            ?: listOfNotNull(button).asFlow()
    }
    val flatMap = NavigationButtonsFlatMap(component, buttonOf)
    val containers = buttons
        .flatMapLatest { list -> flow { with(flatMap) { invoke(list) } } }
        .map { it.filterNotNull() }
    view.onNavigationListener = { button -> send(button.intent) }
    viewLifecycleOwner.collectWithLifecycle(containers, Lifecycle.State.STARTED) { view.navigationButtonContainers = it }
    if (claimFocus) {
        viewLifecycleOwner.collectWithLifecycle(focus, Lifecycle.State.STARTED) { view.restoreState(it) }
    }
}
