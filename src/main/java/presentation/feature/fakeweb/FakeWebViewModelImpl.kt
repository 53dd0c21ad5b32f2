package presentation.feature.fakeweb

import effect.asEffect
import effect.toFlow
import kotlinx.coroutines.Dispatchers
import link.LinkResolver
import link.LinkSource
import link.ResolvedLink
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import app.file.repository.ContentLoader
import app.model.FakeWebScreen
import util.effectMap
import util.map
import util.mapEffect
import util.stateInLazy
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class FakeWebViewModelImpl(
    screen: FakeWebScreen,
    private val textRepository: ContentLoader,
    private val linkFactory: LinkSource,
    private val linkResolver: LinkResolver,
) : CoreViewModel(null), FakeWebViewModel {

    private val httpClient = OkHttpClient()

    /**
     * Per screen, the URL is parsed, resolved, downloaded and stripped before being exposed as a
     * state.
     */
    override val htmlSource: Flow<String> = flowOf(
        linkFactory.getSource().parseUrl(screen.url)
            .asEffect()
            .map(linkResolver::resolve)
            // the page is downloaded off the main thread
            .effectMap(Dispatchers.IO) { link -> fetchPageSource(link) }
            .mapEffect { source ->
                // drop everything that is not visible page content
                val doc = Jsoup.parse(source)
                // Removing head too keeps title and meta text out of the TextView.
                doc.select("script,style,noscript,head").remove()
                doc.outerHtml()
            }
            .toFlow()
            .stateInLazy(true)
    )

    /**
     * execute() blocks the calling thread, so this must only run on the IO dispatcher used above.
     * A missing body yields an empty page.
     */
    private suspend fun fetchPageSource(url: ResolvedLink): String {
        // The request uses the resolved link's scheme2, not the screen's raw URL.
        val req =  Request.Builder().url(url.scheme2).get().build()

        return httpClient
            .newCall(req)
            .execute()
            .body?.string() ?: ""
    }

}
