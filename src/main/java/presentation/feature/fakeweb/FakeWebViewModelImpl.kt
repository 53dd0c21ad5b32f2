/*
 * Turns a screen's URL into HTML that can be displayed. The URL is parsed into a link and
 * resolved, then downloaded with OkHttp on the IO dispatcher. Jsoup then strips the script, style,
 * noscript and head elements before the result is exposed as a flow.
 */
package presentation.feature.fakeweb

import app.flow3.toLiveValue
import app.io.effectMap
import app.io.flatMap
import app.io.mapEffect
import app.io.toResultEffect
import kotlinx.coroutines.Dispatchers
import link.LinkResolver
import link.LinkSource
import link.ResolvedLink
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import app.file.repository.ContentLoader
import app.model.FakeWebScreen
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class FakeWebViewModelImpl(
    screen: FakeWebScreen,
    private val textRepository: ContentLoader,
    private val linkFactory: LinkSource,
    private val linkResolver: LinkResolver,
) : CoreViewModel(null), FakeWebViewModel {

    /**
     * The client has default settings and lives as long as this view model.
     */
    private val httpClient = OkHttpClient()

    override val htmlSource: Flow<String> =
        linkFactory.source.parseUrl(screen.url)
            .toResultEffect()
            .flatMap(linkResolver::resolve)
            // the page is downloaded off the main thread
            .effectMap(Dispatchers.IO) { link -> fetchPageSource(link) }
            .mapEffect { source ->
                // drop everything that is not visible page content
                val doc = Jsoup.parse(source)
                // Removing head also drops the title and meta elements, so only body content
                // reaches the TextView.
                doc.select("script,style,noscript,head").remove()
                doc.outerHtml()
            }
            .asFlow()
            .toLiveValue(true)

    private suspend fun fetchPageSource(url: ResolvedLink): String {
        // The request uses the resolved link's whole address (scheme), not the screen's raw URL.
        val req =  Request.Builder().url(url.scheme).get().build()

        // execute is OkHttp's synchronous call, so it blocks the calling thread until the response
        // arrives, and string() reads the whole body into memory.
        return httpClient
            .newCall(req)
            .execute()
            .body?.string() ?: ""
    }

}
