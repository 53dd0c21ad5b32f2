package search.ui

import app.startup.ProcessEnd
import android.os.Looper
import app.keyword.SearchSuggestion
import suggestions.SearchSuggestionsAdapter
import app.search.recents.RecentSearchSuggestionsProvider
import paywall2.PaywallDialog
import player.PlayerFragment
import app.wheel.WheelFragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.view.View
import app.variable.VariableScope
import app.keyword.KeywordSampler
import app.keyword.SearchResult
import app.startup.AppHost
import app.startup.onboardingSeen
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.search2.SearchScreenLink
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import eu.calmenix.mediabox.R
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
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationEvent
import screenmodel.getScreenModelIo

// The search job through the started app's own wiring: the search link as the navigation host loads it, the host's
// fragment for it, the screen from the shipped search/screen.json, and an empty query showing the recent searches.
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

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
        val host = AppHost.host(AppHost.launch())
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

    /**
     * The started app reaches its home scene; search:/// handed to the navigation host shows the search screen (its
     * bookmark mode set into the app's variables); a typed word shows the matching release of the shipped content as a
     * suggestion; the suggestion shows the release in the results grid and is kept as a recent search; a tap on the
     * release opens the player, or the paywall when the release is not accessible; back at the field, an empty query
     * shows the kept search, which fills the field when chosen.
     */
    @Test
    fun aTypedWordShowsTheMatchingReleaseAndATapOpensIt() {
        onboardingSeen(RuntimeEnvironment.getApplication())
        val host = AppHost.host(AppHost.launch())
        val top = { host.childFragmentManager.primaryNavigationFragment }
        AppHost.waitFor("the home scene", 90_000) { top() is WheelFragment }

        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(host.di.direct.instance<FlowProvider>().searchLink()))
        AppHost.waitFor("the search screen") { (top() as? SearchFragment)?.view?.findViewById<View>(R.id.search_input)?.isShown == true }
        val search = top() as SearchFragment
        val view = search.requireView()
        AppHost.waitFor("the bookmark mode") { host.di.direct.instance<VariableScope>()["isBookmarkModeEnabled"].value.getOrNull() == false }

        // "first" starts two shipped titles: each is suggested.
        view.findViewById<EditText>(R.id.search_input)!!.setText("first")
        val suggestions = view.findViewById<RecyclerView>(R.id.suggestions_recycler_view)!!
        val chips = { (suggestions.adapter as SearchSuggestionsAdapter).currentList.map { (it as SearchSuggestion).source } }
        AppHost.waitFor("the suggestions") { suggestions.childCount == 2 }
        assertEquals(setOf(listOf("First Steps"), listOf("First Game")), chips().map { it.keywords }.toSet())
        val index = chips().indexOfFirst { it.values == listOf("first-steps") }
        val suggestion = (suggestions.adapter as SearchSuggestionsAdapter).currentList[index] as SearchSuggestion
        suggestions.getChildAt(index).performClick()

        val results = view.findViewById<RecyclerView>(R.id.hits_recycler_view)!!
        AppHost.waitFor("the results") { results.childCount > 0 }
        val shown = (search.searchViewModel as SearchViewModelImpl).suggestionsFlow.getValueOrNull()!!
        assertEquals(listOf("first-steps"), shown.map { it.id })
        val recents = await { host.di.direct.instance<RecentSearchSuggestionsProvider>()().first() }
        assertEquals(listOf(listOf(suggestion.source.keywords.joinToString(" "))), recents)

        // Back at the search field (what its focus does), an empty query shows the kept search; chosen, it fills the field,
        // whose suggestion leads to the results again.
        search.searchViewModel.closeResults()
        val input = view.findViewById<EditText>(R.id.search_input)!!
        input.setText("")
        val recent = suggestion.source.keywords.joinToString(" ")
        val listed = { ((suggestions.adapter as SearchSuggestionsAdapter).currentList.singleOrNull() as? SearchSuggestion)?.source }
        AppHost.waitFor("the recent search") { suggestions.childCount > 0 && listed() == SearchResult(listOf(recent), SearchResult.Type.SEARCH_TERM) }
        suggestions.getChildAt(0).performClick()
        AppHost.waitFor("the recent query in the field") { input.text.toString() == recent }
        AppHost.waitFor("its suggestion") { suggestions.childCount > 0 && listed()?.values == listOf("first-steps") }
        suggestions.getChildAt(0).performClick()
        AppHost.waitFor("the results again") { results.childCount > 0 }

        results.getChildAt(0).findViewById<View>(R.id.release_view)!!.performClick()
        val opened = if (shown.single().releaseState.isAccessible) PlayerFragment::class else PaywallDialog::class
        AppHost.waitFor("the release's screen") { opened.isInstance(top()) }
    }
}
