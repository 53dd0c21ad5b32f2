/*
 * These tests build a DeeplinkManager in a fresh Kodein container and bind each of its
 * dependencies to a dynamic proxy that accepts one method and fails on any other. The proxies
 * count reads of the link patterns and record saved variables, and the tests assert on those
 * records. Links enter through handleIntent or sendUri. The tests then block on the manager's
 * deeplinks flow for a result, or poll the read count and the main looper when no deeplink should
 * appear.
 */
package deeplink2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.model.DeeplinkPatterns
import android.app.Application
import app.link.HomeLinkProvider
import domain.repository.FlowProvider
import domain.repository.DeviceStateRepository
import domain.repository.StoreFlows
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A link that reaches the activity goes to the deeplink manager, as DeeplinkDelegate hands it on; the manager reads
// it against the content's deep-linking index (given here in place of the content's file) with every route and
// state parser bound beside it, stores the link's "custom:" variables and gives the screen or release to show.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkRoutingTest {
    /**
     * Each regex captures the value of one query parameter in group 1, ending at the next "&". The
     * tier variable carries a table, so a captured "g" is expected to be saved as "gold".
     */
    private val patterns = DeeplinkPatterns(
        listOf(
            DeeplinkPatterns.Link(DeeplinkPatterns.Link.Key.DEEP_LINK_ID, Regex("[?&]stack=([^&]*)")),
            DeeplinkPatterns.Link(DeeplinkPatterns.Link.Key.RELEASE_ID, Regex("[?&]release=([^&]*)")),
            DeeplinkPatterns.Link(DeeplinkPatterns.Link.Key.EPISODE_INTERNAL_NAME, Regex("[?&]episode=([^&]*)")),
        ),
        listOf(
            DeeplinkPatterns.StateVariable("custom:campaign", Regex("[?&]campaign=([^&]*)"), 1, null),
            DeeplinkPatterns.StateVariable("source", Regex("[?&]source=([^&]*)"), 1, null),
            DeeplinkPatterns.StateVariable("custom:tier", Regex("[?&]tier=([^&]*)"), 1, mapOf("g" to "gold")),
        ),
    )
    /**
     * JUnit builds a new test instance per method, so this count and the saved list start empty in
     * each test. The two managers in one test still share them.
     */
    private val indexReads = AtomicInteger()
    /**
     * The list is synchronized because saves come from the manager's coroutines rather than from
     * the test thread.
     */
    private val saved: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())

    private fun manager(): DeeplinkManager {
        val app = RuntimeEnvironment.getApplication()
        // check throws with the called method's name, so any call the manager makes besides
        // patternsFor fails the test. Each call of the returned suspend lambda counts one read.
        val index = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StoreFlows::class.java)) { _, method, _ ->
            check(method.name == "patternsFor") { method.name }
            val read: suspend () -> DeeplinkPatterns = { indexReads.incrementAndGet(); patterns }
            read
        } as StoreFlows
        // Calling !! on getOrNull makes a parse failure of the index path fail the test right
        // away.
        val indexLink = HomeLinkProvider().source.parseUrl("/deepLinkingIndex.json").getOrNull()!!
        val links = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlowProvider::class.java)) { _, method, _ ->
            check(method.name == "deepLinkingIndexLink") { method.name }
            indexLink
        } as FlowProvider
        val variables = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceStateRepository::class.java)) { _, method, args ->
            check(method.name == "saveVariableValue") { method.name }
            // The proxy treats args[1] as the variable name and args[0] as its value. It records
            // them as a (name, value) pair and reports success.
            val save: suspend () -> Boolean = { saved.add(args[1] as String to args[0]); true }
            save
        } as DeviceStateRepository
        // The manager and its parsers as ss::presentation binds them (app/di3/ServiceProviderCalled.kt).
        val di = DI {
            bind<Application>() with instance(app)
            bind<StoreFlows>() with instance(index)
            bind<FlowProvider>() with instance(links)
            bind<DeviceStateRepository>() with instance(variables)
            // Each call of manager() builds a new container, so each test gets its own manager and
            // parsers.
            bind<DeeplinkManager>() with singleton { DeeplinkManagerImpl(directDI) }
            bind<DeeplinkRouteParserImpl>() with singleton { DeeplinkRouteParserImpl(directDI) }
            bind<DeeplinkStateParserImpl>() with singleton { DeeplinkStateParserImpl(directDI) }
        }
        return di.direct.instance()
    }

    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /**
     * If nothing non-null arrives within 10 s, withTimeout throws and the test fails.
     */
    private fun DeeplinkManager.detected(): Deeplink =
        runBlocking { withTimeout(10_000) { deeplinks().filterNotNull().first().value } }

    /** Waits until both parsers have read the index, then a little for the manager to finish. */
    private fun DeeplinkManager.nothingDetected() {
        // The loop polls every 20 ms for up to 10 s until both parsers have read the patterns.
        // Exactly 2 reads are then required, and the manager's state must still be null.
        val deadline = System.currentTimeMillis() + 10_000
        while (indexReads.get() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(300)
        assertEquals(2, indexReads.get())
        assertNull(state.value)
    }

    @Test
    fun aViewIntentsLinkBecomesTheStackToShowAndStoresItsCustomVariables() {
        val manager = manager()
        // The URI decodes "%20", so the stack is "kids songs". The source variable lacks the
        // "custom:" prefix and is not saved.
        manager.handleIntent(view("https://links.example/open?stack=kids%20songs&campaign=spring&source=mail&tier=g"))
        assertEquals(Deeplink.Stack("kids songs"), manager.detected())
        // Only "custom:" variables are stored; a value table maps the captured value.
        assertEquals(listOf("custom:campaign" to "spring", "custom:tier" to "gold"), saved.sortedBy { it.first })
    }

    @Test
    fun anEpisodeNameWinsOverAReleaseIdAndABlankOneFallsThrough() {
        val byName = manager()
        // "ep%2F1" decodes to "ep/1". The link has no campaign, and "x" is not in the tier table,
        // so nothing is saved.
        byName.sendUri("https://links.example/open?stack=s1&release=r1&episode=ep%2F1&tier=x")
        assertEquals(Deeplink.Release("s1", Deeplink.Release.Identifier.Title("ep/1")), byName.detected())
        // A value missing from the variable's table drops the variable.
        assertEquals(emptyList<Pair<String, Any?>>(), saved.toList())

        val byId = manager()
        // The episode parameter is present but empty, so routing falls back to the release id
        // "r1". With no stack parameter, the stack is null.
        byId.handleIntent(view("https://links.example/open?release=r1&episode="))
        assertEquals(Deeplink.Release(null, Deeplink.Release.Identifier.Id("r1")), byId.detected())
    }

    @Test
    fun aLinkThatMatchesNoPatternIsNoDeeplink() {
        val manager = manager()
        manager.handleIntent(view("https://links.example/open?other=1"))
        manager.nothingDetected()
    }

    @Test
    fun aLinkWithOnlyARedirectOpensThatAddressInstead() {
        val app = RuntimeEnvironment.getApplication()
        val manager = manager()
        // No route or state pattern matches this link. Only the encoded redirect target is
        // expected to be opened.
        manager.handleIntent(view("https://links.example/open?redirectUrl=https%3A%2F%2Fwww.example.org%2Fpage"))
        var opened: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass idles the main looper so posted work runs, then takes the next activity start
        // the application has recorded.
        while (opened == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(app).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals("https://www.example.org/page", opened?.data?.toString())
        // The grace period gives the manager time to emit a deeplink; its state must stay null
        // afterwards.
        Thread.sleep(300)
        assertNull(manager.state.value)
    }
}
