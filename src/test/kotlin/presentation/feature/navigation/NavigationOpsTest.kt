/*
 * Applies navigation events to plain persistent back stacks without the view model. send turns a
 * sender and an event into an op with transformUnboxed, binds it to a mapping, and applies the
 * result to the stack. The tests compare the returned lists. Pushing, Back, Close by sender,
 * leaving onboarding, Replace mode and back links are covered.
 */
package presentation.feature.navigation

import android.app.Application
import app.link.HomeLinkProvider
import app.model.BackScreenLink
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.runBlocking
import navigation.NavigationBackStackEntry
import navigation.NavigationReceiverId
import onboarding3.OnboardingScreenLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wheel.WheelScreenLink

/** The back stack changes that the navigation host applies for the events screens send. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationOpsTest {
    private val base = HomeLinkProvider().source
    private fun link(path: String) = base.parseUrl(path).getOrNull()!!

    // A link opens the screen its loader gives; here every link is a wheel screen.
    private val mapping = NavigationIntentMapping { link, _ -> { WheelScreenLink(link) } }

    /**
     * runBlocking waits for the bound op and gives the new stack. The input stack is persistent,
     * so the tests reuse it unchanged.
     */
    private fun send(
        stack: PersistentList<NavigationBackStackEntry>,
        event: NavigationEvent,
        sender: String? = null,
    ) = runBlocking { mapping.bind(mapping.transformUnboxed(sender, event)).apply(stack) }

    @Test
    fun aLinkPushesItsScreenAndBackPopsIt() {
        val first = send(persistentListOf(), NavigationEvent.OfflineModeNavigationAction(link("wheel/a")))
        val second = send(first, NavigationEvent.OfflineModeNavigationAction(link("wheel/b")))
        assertEquals(listOf(WheelScreenLink(link("wheel/a")), WheelScreenLink(link("wheel/b"))), second.map { it.model })
        // The popped stack is equal to first, ids included, so Back restores the earlier entries
        // exactly.
        assertEquals(first, send(second, NavigationEvent.Back))
        // Close pops the sending screen; without a sender nothing changes.
        assertEquals(first, send(second, NavigationEvent.Close, sender = second.last().id))
        assertEquals(second, send(second, NavigationEvent.Close))
    }

    @Test
    fun leavingOnboardingClearsTheStackUnlessTheScreenWaitsForAResult() {
        // The onboarding entry carries its own link as extras.
        val onboarding = persistentListOf(
            NavigationBackStackEntry(model = WheelScreenLink(link("wheel/a")), extras = null),
            NavigationBackStackEntry(model = OnboardingScreenLink(link("onboarding")), extras = OnboardingScreenLink(link("onboarding"))),
        )
        val wheel = WheelScreenLink(link("wheel/b"))
        // Navigating from onboarding without a receiver leaves only the new wheel screen. With a
        // receiver it is pushed on top, giving three entries.
        assertEquals(listOf(wheel), send(onboarding, NavigationEvent.NavigateModel(wheel)).map { it.model })
        val forResult = NavigationEvent.NavigationOptions(receiverId = NavigationReceiverId("r"))
        assertEquals(3, send(onboarding, NavigationEvent.NavigateModel(wheel, forResult)).size)
    }

    @Test
    fun replaceDropsTheScreenOfTheSameLinkBeforeOpeningIt() {
        val stack = send(send(persistentListOf(), NavigationEvent.OfflineModeNavigationAction(link("wheel/a"))), NavigationEvent.OfflineModeNavigationAction(link("wheel/b")))
        val replace = NavigationEvent.NavigationOptions(mode = NavigationEvent.Modifier.Replace)
        // From [a, b], Replace removes a and then pushes it, giving [b, a].
        val replaced = send(stack, NavigationEvent.NavigateModel(WheelScreenLink(link("wheel/a")), replace))
        assertEquals(listOf(WheelScreenLink(link("wheel/b")), WheelScreenLink(link("wheel/a"))), replaced.map { it.model })
    }

    @Test
    fun aBackLinkClosesTheTopScreenInsteadOfOpeningOne() {
        // back:/// loads as a BackScreenLink screen model (the screen loader's "back" route), as a back button sends it.
        val backRoute = NavigationIntentMapping { link, _ -> { BackScreenLink(link) } }
        val stack = send(send(persistentListOf(), NavigationEvent.OfflineModeNavigationAction(link("wheel/a"))), NavigationEvent.OfflineModeNavigationAction(link("wheel/b")))
        // Opening "back" gives a BackScreenLink, which pops b instead of pushing a screen.
        val afterBack = runBlocking { backRoute.bind(backRoute.transformUnboxed(null, NavigationEvent.OfflineModeNavigationAction(link("back")))).apply(stack) }
        assertEquals(listOf(WheelScreenLink(link("wheel/a"))), afterBack.map { it.model })
    }
}
