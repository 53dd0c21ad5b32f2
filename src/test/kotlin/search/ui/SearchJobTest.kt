package search.ui

import app.startup.ProcessEnd
import android.os.Looper
import android.view.View
import app.variable.VariableScope
import app.keyword.KeywordSampler
import app.keyword.SearchResult
import app.run.StartApp
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.search2.SearchScreenLink
import com.datatheorem.android.trustkit.TrustKit
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.core.MediaboxActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment
import screenmodel.getScreenModelIo

// The search job through the started app's own wiring: the search link as the navigation host loads it, the host's
// fragment for it, the screen from the shipped search/screen.json, and an empty query showing the recent searches.
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    /** The application keeps its DI and TrustKit's pinning in statics: forgotten so that each test's app starts anew. */
    @Before
    @After
    fun forgetTheStartedApplication() = ProcessEnd.run()

    /** Runs [block] off the main thread while the main looper goes on, as the app's own work needs. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.Default) { withTimeout(15_000) { block() } }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return runBlocking { job.await() }
    }

    @Test
    fun searchLinkOpensTheSearchScreenWithRecentSearches() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        val di = (app as DIAware).di.direct
        val link = di.instance<FlowProvider>().searchLink()

        // The host's loader for a link (its NavigationIntentMapping) gives the search screen's link; the host opens it
        // as SearchFragment.
        val model = await { getScreenModelIo(di.instance<StoreFlows>(), link, NavigationEvent.NavigationOptions())() }
        assertEquals(SearchScreenLink(link), model)
        assertEquals(SearchFragment::class, host.transformModelToFragment(model))

        // The view model's screen source reads the shipped screen file (its keyword samplers).
        val screen = await { di.instance<LinkReleaseMapper>()(link).first() }.getOrNull()!!
        assertEquals(listOf(KeywordSampler("keywords", ",")), screen.suggestions.keywordSamplers)

        // A chosen suggestion is kept as a recent search; an empty query shows it.
        await { di.instance<AddRecentSearchSuggestionUseCase>()(listOf("red", "car")).first() }
        val shown = await { di.instance<SearchSuggestionFlow>()(flowOf(""), screen.suggestions.keywordSamplers).first() }
        assertEquals(listOf(SearchResult(listOf("red car"), SearchResult.Type.SEARCH_TERM)), shown)
    }

    private fun waitFor(what: String, seconds: Long = 30, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun searchLinkShowsTheSearchScreen() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.installProviders(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MediaboxActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host) as NavigationFragment
        val link = host.di.direct.instance<FlowProvider>().searchLink()
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(link))
        val search = { host.childFragmentManager.primaryNavigationFragment as? SearchFragment }
        waitFor("the search screen") { search()?.view?.findViewById<View>(R.id.search_input)?.isShown == true }
        // The screen sets its bookmark mode into the app's variables as it starts.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        val bookmarkMode = host.di.direct.instance<VariableScope>()["isBookmarkModeEnabled"].value
        assertEquals(false, bookmarkMode.getOrNull())
    }
}
