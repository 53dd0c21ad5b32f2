/*
 * Drives NavigationCoreViewModel with a stub first screen and a stub loader that turns every link
 * into a WheelScreenLink, except "/broken", which throws. Events go in through submitCondition
 * with a BackStackCondition. The work runs on the main looper and may hop threads, so models()
 * idles the looper repeatedly before it reads the back stack. collected() listens to the
 * webScreens and messageHub flows while a block runs. Variable writes go to a
 * DeviceStateRepository proxy: one proxy fails on any call, and the other records
 * saveVariableValue calls.
 */
package presentation.feature.navigation

import android.app.Application
import android.os.Looper
import app.link.HomeLinkProvider
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.emptyFlow
import navigation.NavigationStateParcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.model.FailureScreen
import app.model.VariableAction
import app.web.WebScreen
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import navigation.NavigationReceiverId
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

    // A variable write is recorded as key=value.
    private val written = mutableListOf<String>()
    /**
     * The value the handler returns serves as saveVariableValue's result, here a suspend write
     * that reports true.
     */
    private val recording = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(DeviceStateRepository::class.java),
    ) { _, method, args ->
        require(method.name == "saveVariableValue")
        // args[1] is the key and args[0] is the value, which gives "custom:seen=1".
        written += "${args[1]}=${args[0]}"
        val write: suspend () -> Boolean = { true }
        write
    } as DeviceStateRepository

    // The link "broken" names a screen that cannot load.
    private fun viewModel(saved: NavigationStateParcelable? = null, repository: DeviceStateRepository = variables) = NavigationCoreViewModel(
        repository,
        { WheelScreenLink(link("splash")) },
        { target, _ -> { if (target.path == "/broken") error("no screen") else WheelScreenLink(target) } },
        emptyFlow(),
        saved,
    )

    /**
     * Five rounds of idling the looper and sleeping 20 ms let the cross-thread work settle. With
     * no back stack yet, this gives an empty list.
     */
    private fun NavigationCoreViewModel.models(): List<Any?> {
        // The ops run on the main looper; a screen's load and the stack's fold may hop threads.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return getBackStack()?.backStack?.map { it.model }.orEmpty()
    }

    /**
     * AlwaysMatch applies the event whatever screen is on top.
     */
    private fun NavigationCoreViewModel.send(event: NavigationEvent, sender: String? = null) =
        submitCondition(NavigationIntentPackage(sender, event), BackStackCondition.AlwaysMatch)

    /** What [flow] delivers while [block] runs (its events arrive on another thread). */
    private fun <T> collected(flow: Flow<T>, block: () -> Unit): List<T> {
        // The collector adds items from another thread, so the list must be safe to write
        // concurrently.
        val got = CopyOnWriteArrayList<T>()
        // Unconfined starts collecting at launch, before block runs, so early items are not lost.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { got += it } }
        block()
        val deadline = System.currentTimeMillis() + 2_000
        // Waits at most 2 s, and only until the first item arrives. Items that arrive later may be
        // missed.
        while (got.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        job.cancel()
        return got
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
        // The saved state from getState is passed in, so the new view model starts from that stack
        // instead of the first-screen lambda.
        val restored = viewModel(first.getState())
        assertEquals(listOf(WheelScreenLink(link("splash")), WheelScreenLink(link("wheel/a"))), restored.models())
    }

    @Test
    fun aScreenThatCannotLoadOpensTheFailureScreen() {
        val vm = viewModel()
        // The loader throws for "/broken", so a FailureScreen goes on top of the splash and the
        // stack has two entries.
        vm.send(NavigationEvent.OfflineModeNavigationAction(link("broken")))
        val models = vm.models()
        assertEquals(2, models.size)
        assertTrue(models.last() is FailureScreen)
    }

    @Test
    fun webPagesAreHandedOutAndNeverStayOnTheStack() {
        val vm = viewModel()
        vm.models()
        // The URL is emitted on webScreens, and the stack stays as the splash alone.
        val pages = collected(vm.webScreens) { vm.send(NavigationEvent.OpenUrl("https://example.org/help")); vm.models() }
        assertEquals(listOf(WebScreen("https://example.org/help")), pages)
        assertEquals(listOf(WheelScreenLink(link("splash"))), vm.models())
    }

    @Test
    fun aScreenWaitingForAResultHearsNoResultWhenItLeavesTheStack() {
        val vm = viewModel()
        val receiver = NavigationReceiverId("r")
        vm.send(NavigationEvent.NavigateModel(WheelScreenLink(link("wheel/a")), NavigationEvent.NavigationOptions(receiverId = receiver)))
        vm.models()
        // This is the id of the entry pushed with the receiver. Back pops it, and the hub must
        // tell the receiver UNSET under that id.
        val id = vm.getBackStack()!!.backStack.last().id
        val messages = collected(vm.messageHub.channel) { vm.send(NavigationEvent.Back); vm.models() }
        assertEquals(listOf(MessageHub.Message(id, receiver, NavigationCoreImpl.UNSET)), messages)
    }

    @Test
    fun onlyCustomVariablesAreWrittenAndOnlyWhenTheStackChanges() {
        // Of the two variables, only the one whose key starts with "custom:" is written.
        val vm = viewModel(repository = recording)
        vm.models()
        val variables = listOf(VariableAction.SetVariable("custom:seen", "1"), VariableAction.SetVariable("seen", "2"))
        vm.send(NavigationEvent.NavigateModel(WheelScreenLink(link("wheel/a")), NavigationEvent.NavigationOptions(variables = variables)))
        vm.models()
        assertEquals(listOf("custom:seen=1"), written)
        // An event for a screen that is no longer on top is dropped, and its variables with it.
        val late = NavigationEvent.NavigateModel(
            WheelScreenLink(link("wheel/b")), NavigationEvent.NavigationOptions(variables = listOf(VariableAction.SetVariable("custom:b", "3"))),
        )
        // The top entry's id is not "gone", so the event and its variable are dropped and the
        // stack stays at two.
        vm.submitCondition(NavigationIntentPackage(null, late), BackStackCondition.TopTagMatch("gone"))
        assertEquals(2, vm.models().size)
        // The condition names the current top's id, so the event applies: the stack grows to three
        // and custom:b is written.
        vm.submitCondition(NavigationIntentPackage(null, late), BackStackCondition.TopTagMatch(vm.getBackStack()!!.backStack.last().id))
        assertEquals(3, vm.models().size)
        assertEquals(listOf("custom:seen=1", "custom:b=3"), written)
    }

    @Test
    fun resumingAfterMoreThanAnHourStartsAgainFromTheFirstScreen() {
        val vm = viewModel()
        vm.send(NavigationEvent.OfflineModeNavigationAction(link("wheel/a")))
        assertEquals(2, vm.models().size)
        // A pause of exactly 3,600,000 ms keeps the stack, and one millisecond more resets it to
        // the splash, so the limit is strictly more than an hour.
        vm.onResumeAfterPause(3_600_000L)
        assertEquals(2, vm.models().size)
        vm.onResumeAfterPause(3_600_001L)
        assertEquals(listOf(WheelScreenLink(link("splash"))), vm.models())
    }
}
