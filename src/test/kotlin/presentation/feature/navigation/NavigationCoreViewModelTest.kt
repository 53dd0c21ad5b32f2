package presentation.feature.navigation

import android.app.Application
import android.os.Looper
import app.link.HomeLinkProvider
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.emptyFlow
import navigation.NavigationStateParcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wheel.WheelScreenLink
import java.lang.reflect.Proxy

/** The navigation host's view model: where the back stack starts, and how screens change it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationCoreViewModelTest {
    private val base = HomeLinkProvider().source
    private fun link(path: String) = base.parseUrl(path).getOrNull()!!

    // No op in these tests carries variables, so the repository is never asked.
    private val variables = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(DeviceStateRepository::class.java),
    ) { _, method, _ -> error("unexpected ${method.name}") } as DeviceStateRepository

    private fun viewModel(saved: NavigationStateParcelable? = null) = NavigationCoreViewModel(
        variables,
        { WheelScreenLink(link("splash")) },
        { target, _ -> { WheelScreenLink(target) } },
        emptyFlow(),
        saved,
    )

    private fun NavigationCoreViewModel.models(): List<Any?> {
        shadowOf(Looper.getMainLooper()).idle()
        return getBackStack()?.backStack?.map { it.model }.orEmpty()
    }

    @Test
    fun startsFromTheFirstScreenThenFollowsTheScreensEvents() {
        val vm = viewModel()
        assertEquals(listOf(WheelScreenLink(link("splash"))), vm.models())
        vm.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(link("wheel/a"))),
            BackStackCondition.AlwaysMatch,
        )
        assertEquals(listOf(WheelScreenLink(link("splash")), WheelScreenLink(link("wheel/a"))), vm.models())
        vm.submitCondition(NavigationIntentPackage(null, NavigationEvent.Back), BackStackCondition.AlwaysMatch)
        assertEquals(listOf(WheelScreenLink(link("splash"))), vm.models())
    }

    @Test
    fun aSavedBackStackIsRestoredInsteadOfTheFirstScreen() {
        val first = viewModel()
        first.submitCondition(
            NavigationIntentPackage(null, NavigationEvent.OfflineModeNavigationAction(link("wheel/a"))),
            BackStackCondition.AlwaysMatch,
        )
        first.models()
        val restored = viewModel(first.getState())
        assertEquals(listOf(WheelScreenLink(link("splash")), WheelScreenLink(link("wheel/a"))), restored.models())
    }
}
