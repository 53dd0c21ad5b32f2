/*
 * Turns the current root resource into a shared stream of WebState for a web page. rootLinks maps
 * each root to a WebServerInfo: links whose path is one of four literal protocol names pass
 * straight through, while others have their scheme's directory prefix parsed and handed to a
 * WebServerInfoCollector inside a channel flow. Each distinct WebServerInfo then starts a page
 * history, seeded with the resource URL, that ResourceAction events on actions grow or shrink and
 * that is combined with webPageApis into a WebState. Both stages use flatMapLatest, so a new root
 * drops the old history, and both are shared eagerly with a replay of one.
 */
package app.web2

import android.net.Uri
import app.flow.EventFlow
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import link.Link
import link.LinkSource
import app.viewmodel.CoreViewModel.FlowProvider
import app.webserver.ResourceServer

class WebPageViewModel(
    scope: FlowProvider,
    val webServer: ResourceServer,
    private val linkFactory: LinkSource,
    initialRootResource: RootResource?
) {
    /**
     * Must be assigned before it is read, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coroutineScope: CoroutineScope

    data class RootResource(val link: Link, val params: Map<String, String>)
    /**
     * Setting a new root cancels the flow built for the previous one; null leads to an empty
     * WebState.
     */
    val rootResource = MutableStateFlow(initialRootResource)
    /**
     * Each new set is combined with the current history into a fresh WebState without resetting
     * that history.
     */
    val webPageApis = MutableStateFlow<Set<String?>>(emptySet())
    private val rootLinks =
        rootResource.flatMapLatest { root: RootResource? ->
            if (root == null) flowOf(null)
            else {
                val linkSource = root.link
                val linkRewriter =
                    BasePathLinkRewriter(this, linkSource)
                val scheme = linkSource.scheme
                // For these four literal path values the link serves as both server and resource
                // link, with no token and serverLocal false.
                if (linkSource.path == "http")
                    flowOf(WebServerInfo(null, false, linkSource, linkSource, root.params))
                else if (linkSource.path == "https")
                    flowOf(WebServerInfo(null, false, linkSource, linkSource, root.params))
                else if (linkSource.path == "ws")
                    flowOf(WebServerInfo(null, false, linkSource, linkSource, root.params))
                else if (linkSource.path == "wss")
                    flowOf(WebServerInfo(null, false, linkSource, linkSource, root.params))
                else {
                    // Keeps the scheme up to its last '/', e.g. "a/b/c.html" gives "a/b/"; a
                    // scheme without '/' gives itself plus "/".
                    val prefixUrl = scheme.substringBeforeLast('/') + "/"
                    val resultUrlRoot =
                        linkFactory.source.parseUrl(prefixUrl).getOrNull()
                    // A prefix that does not parse yields null, which becomes an empty WebState;
                    // otherwise the collector runs on the channel flow's producer scope.
                    if (resultUrlRoot == null) flowOf(null)
                    else channelFlow<WebServerInfo> { WebServerInfoCollector(this@WebPageViewModel, resultUrlRoot, linkRewriter, root.params)(this) }
                }
            }
        }
            .shareIn(scope, SharingStarted.Eagerly, 1)

    /**
     * Edits to the page history: AddSingle pushes a URL and Clear pops the last page, keeping the
     * first.
     */
    sealed interface ResourceAction {
        object Clear : ResourceAction
        data class AddSingle(val url: String) : ResourceAction
    }

    /**
     * Event stream folded by the history scan below; the goBack action emits Clear into it.
     */
    val actions = EventFlow<ResourceAction>()
    /**
     * token is copied into every page of the history, and resourceLink's scheme, plus any appended
     * query params, becomes the seed page URL.
     */
    data class WebServerInfo(
        val token: String?,
        val serverLocal: Boolean,
        val serverLink: Link,
        val resourceLink: Link,
        val resourceQueryParams: Map<String, String>,
    )

    data class WebPageInfo(val token: String?, val url: String)
    /**
     * goBack is null while only the seed page is open.
     */
    data class WebState(
        val webServerInfo: WebServerInfo? = null,
        val webPageInfo: WebPageInfo? = null,
        val webPageApis: Set<String?> = emptySet(),
        val goBack: (() -> Unit)? = null,
    )

    /**
     * Equality here is data-class equality, so an equal WebServerInfo emitted again keeps the
     * current history instead of restarting it.
     */
    val webPageStateFlow = rootLinks.distinctUntilChanged()
        .flatMapLatest { webServerInfo: WebServerInfo? ->
            webServerInfo?.let {
                val token = webServerInfo.token
                val resourceQueryParams = webServerInfo.resourceQueryParams
                // Any exception while parsing or rebuilding the URL falls back to the raw
                // resourceLink scheme.
                val parsed = runCatching {
                    val url = webServerInfo.resourceLink.scheme
                    val scheme = url
                    val mappedScheme = Uri.parse(scheme).let {
                        // Params are appended only if some non-empty value's key is missing. Then
                        // every missing param is appended, e.g. "a?x=1" with {x=1, y=2} gives
                        // "a?x=1&y=2".
                        if (resourceQueryParams.isNotEmpty()) {
                            // A param with an empty value never triggers the rebuild on its own,
                            // e.g. "a" with {x=""} stays "a", though once triggered it is appended
                            // like the rest.
                            resourceQueryParams.entries.forEach { (k, v) ->
                                if (v.isNotEmpty()) {
                                    if (!it.queryParameterNames.contains(k)) {
                                        // Returning from let at the first trigger stops the outer
                                        // loop, so the URL is rebuilt once.
                                        return@let it.buildUpon().apply {
                                            resourceQueryParams.forEach { (k, v) ->
                                                if (!it.queryParameterNames.contains(k)) appendQueryParameter(k, v)
                                            }
                                        }.build()
                                            .toString()
                                    }
                                }
                            }
                        }
                        scheme
                    }
                    mappedScheme
                }.getOrElse { webServerInfo.resourceLink.scheme }
                // The seed page is the bottom of the history and Clear never removes it, so the
                // list is never empty.
                val pageInfoEmpty = WebPageInfo(token,parsed)
                // scan emits the seed list first, so the resource page shows before any action
                // arrives.
                val pageInfoFlow: Flow<PersistentList<WebPageInfo>> =
                    persistentListOf(pageInfoEmpty).let { empty: PersistentList<WebPageInfo> ->
                        actions.scan(empty) { acc: PersistentList<WebPageInfo>, item: ResourceAction ->
                            when (item) {
                                is ResourceAction.AddSingle -> {
                                    val url = item.url
                                    val lastUrl = acc.lastOrNull()?.url
                                    if (url != lastUrl && (lastUrl == null || !UrlNormalizer.isSameUrl(url, lastUrl)))
                                        acc.add(WebPageInfo(token, url))
                                    else acc
                                }
                                is ResourceAction.Clear -> {
                                    if (acc.size > 1) acc.removeAt(acc.lastIndex) else acc
                                }
                            }
                        }
                    }
                // webPageApis always holds a value and the scan emits its seed at once, so a
                // WebState follows as soon as collection starts.
                val result = combine(
                    pageInfoFlow,
                    webPageApis,
                ) { pages: PersistentList<WebPageInfo>, apis: Set<String?> ->
                    // Going back drops the last page while more than one is open
                    val back: (() -> Unit)? =
                        if (pages.size > 1) { { actions.emit(ResourceAction.Clear) } } else null
                    // The page shown is always the last one in the history.
                    WebState(
                        webServerInfo,
                        pages.lastOrNull(),
                        apis,
                        back,
                    )
                }
                result
            } ?: flowOf(WebState())
        }.shareIn(scope, SharingStarted.Eagerly, 1)

    /**
     * A single-method interface, so a lambda can also serve as a rewriter.
     */
    fun interface LinkRewriter {
        fun rewrite(baseLink: Link): Link
    }

    object UrlNormalizer {
        fun isSameUrl(a: String, b: String): Boolean {
            return normalize(a) == normalize(b)
        }

        /**
         * The port pattern matches ':' plus digits anywhere, so such text in a path or query is
         * also removed.
         */
        private fun normalize(input: String): String {
            // Only a leading scheme such as "https://" is stripped.
            val s = input.replace(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://"), "")

            // Remove the port number
            val withoutPort =
                s.replace(Regex(":\\d+"), "")

            // Remove a leading "www." and a trailing slash
            val withoutWwwAndTrailingSlash = withoutPort.removePrefix("www.").removeSuffix("/")

            // Remove the slash before the query
            val withoutSlashBeforeQuery = withoutWwwAndTrailingSlash.replace("/?", "?")

            return withoutSlashBeforeQuery
        }
    }
}
