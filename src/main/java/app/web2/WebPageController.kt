/*
 * Drives a fragment's WebView: it applies WebState updates to the view, loads pages, wires a
 * JavaScript bridge and plays an enter transition around page loads. applyState records the server
 * token, title, host and extra query parameters, which MyWebViewClient later reads when it
 * intercepts requests and rewrites same-host links. It also rebuilds the bridge whenever the API
 * set changes. MyWebViewClient holds each HTML request and each rewritten link until
 * TransitionPreparer has started the transition, and its page start, finish and error callbacks
 * update lastLoadedUrl, pageLoadStatus and the host callbacks. On start the controller registers
 * the back callback and a global layout listener that reattaches the clients, and on destroy it
 * removes both.
 */
package app.web2

import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.content.ActivityNotFoundException
import androidx.lifecycle.DefaultLifecycleObserver
import app.di2.enableWebSettings
import app.di2.handleUrlOverride
import app.di2.interceptRequest
import app.web2.WebPageViewModel.UrlNormalizer
import app.web2.WebPageViewModel.WebState
import app.ui.observers.FragmentDiObserver
import app.webview3.BatchingExecutor
import app.webview3.CompositeBridge
import app.webview3.JsBridgeComponent
import arrow.core.partially1
import io.ktor.client.HttpClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import androidx.fragment.app.Fragment
import presentation.widget.transition.TransitionStateOwner
import presentation.widget.transition.TransitionView
import java.util.concurrent.CancellationException

class WebPageController(
    fragment: BaseFragment<*>,
    private val apiFactoriesProvider: () -> List<JsBridgeComponent.Factory>,
    private val viewsProvider: () -> ViewHolder?,
    private val onUrlChanged: (String) -> Unit,
    internal val onUrlFinished: (String, Boolean) -> Unit,
    private val onLoadError: (String) -> Unit,
    private val onResourceRequest: (String) -> Unit,
    private val onOpenExternalUrl: (String) -> Boolean,
    private val transitionEnabled: Boolean,
) : FragmentDiObserver(fragment) {

    /**
     * Resolved lazily from the Kodein container of the observed fragment and handed to the request
     * interceptor for every intercepted URL.
     */
    private val httpClient: HttpClient by instance()

    private val baseFragment: BaseFragment<*> = fragment

    /**
     * Gate for prepareEnterTransition: until something sets it to true, no transition is played
     * and no request waits.
     */
    val transitionReady = MutableStateFlow(false)

    /**
     * Lazy, so apiFactoriesProvider is only called when applyState first builds a bridge.
     */
    private val bridgeFactory by lazy { CompositeBridge.CompositeFactory(direct, apiFactoriesProvider()) }

    init {
        // FragmentDiObserver keeps onStart/onDestroy final, so they reach this controller through
        // an observer of its own.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = onStarted(owner)
            override fun onDestroy(owner: LifecycleOwner) = onDestroyed(owner)
        })
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            // The callback is kept until the document picker returns; the chooser is launched with
            // the page's accept types.
            this@WebPageController.filePathCallback = filePathCallback
            fileChooser.launch(fileChooserParams?.acceptTypes)
            // Returning true tells the WebView that the app will answer filePathCallback itself.
            return true
        }
    }

    /**
     * Registered while the controller is constructed, as the Activity Result API requires
     * registration before the fragment is started. When the user cancels, the list is empty, so
     * the page still gets an answer.
     */
    private val fileChooser = fragment.registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments(),
    ) { uris ->
        filePathCallback?.onReceiveValue(uris.toTypedArray())
        // Cleared so a later result is not delivered to a callback that was already answered.
        filePathCallback = null
    }

    private val webViewClient = MyWebViewClient(TransitionPreparer())
    private var apiBridge: JsBridgeComponent? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private var pendingUrl: String? = null
    private var currentTitle: String? = null
    private var currentHost: String? = null
    private var currentOriginalUrl: String? = null
    private var lastLoadedUrl: String? = null
    /**
     * API set of the last built bridge; a null value cannot equal a non-null set from state, so
     * the first non-null set forces a rebuild.
     */
    private var enabledApis: Set<String?>? = null
    /**
     * Set again by attachWebView, so settings are applied once after each attach, on the next
     * applyState that carries serverLocal.
     */
    private var needsSettings = true

    /**
     * Parameters that handleUrl appends to same-host links; a change here forces a reload in
     * applyState.
     */
    private var extraQueryParams: Map<String, String> = emptyMap()
    private var backAction: (() -> Unit)? = null

    /**
     * Starts disabled; applyState enables it only while the state offers a goBack action.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            backAction?.invoke()
        }
    }

    /**
     * Runs on every global layout of the decor view, so clients are reassigned whenever the layout
     * changes.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        attachWebView()
    }

    override fun onResume(owner: LifecycleOwner) {
        val holder = viewsProvider()
        val transitionView = holder?.transitionView
        // Binds only once: the walk goes from this fragment up through its parents and uses the
        // first TransitionStateOwner that has a transition state.
        if (transitionView != null && transitionView.model == null) {
            generateSequence<Fragment>(fragment) { it.parentFragment }
                .firstNotNullOfOrNull { (it as? TransitionStateOwner)?.transitionState }?.let { info ->
                transitionView.bindTransition(info.transition, info.transitionIteratorState)
            }
        }
    }

    fun applyState(state: WebState) {
        backAction = state.goBack
        backCallback.isEnabled = backAction != null
        val holder = viewsProvider() ?: return
        val serverInfo = state.webServerInfo
        var shouldReload = false
        if (serverInfo != null) {
            val title = serverInfo.resourceLink.toString()
            val originalUrl = serverInfo.serverLink.toString()
            val extraQuery = serverInfo.resourceQueryParams
            // Example: the same token with params changed from {a=1} to {a=2} gives true, and so
            // does a new token with equal params; reload is also forced below when the API set
            // changes.
            shouldReload = extraQueryParams != extraQuery || pendingUrl != serverInfo.token
            pendingUrl = serverInfo.token
            extraQueryParams = extraQuery
            currentTitle = title
            if (currentOriginalUrl != originalUrl) {
                // Host is recomputed only when the server link changes; a link that fails to parse
                // leaves the host null, which turns off the link rewriting in handleUrl.
                currentHost = originalUrl?.let { runCatching { it.toUri() }.getOrNull()?.host }
            }
            currentOriginalUrl = originalUrl
        }
        val webView = holder.webView
        val bridge = apiBridge
        val apis = state.webPageApis
        // The old bridge is detached before the new one is built, and the new bridge sends its
        // scripts through evaluateJavascript with no result callback, batched by BatchingExecutor.
        if (bridge == null || enabledApis != apis) {
            apiBridge?.detach()
            apiBridge = bridgeFactory.create(baseFragment, webView, BatchingExecutor { webView.evaluateJavascript(it, null) })
            shouldReload = shouldReload || enabledApis != apis
            enabledApis = apis
        }
        // A null serverLocal defers settings to a later state; local servers get the full
        // settings, remote ones only JavaScript and DOM storage.
        if (needsSettings && serverInfo?.serverLocal != null) {
            if (serverInfo.serverLocal) {
                webView.enableWebSettings()
            } else {
                with(webView.settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
            }
            needsSettings = false
        }
        webView.loadUrlIfChanged(state.webPageInfo?.url.orEmpty(), shouldReload)
    }

    fun attachWebView() {
        val holder = viewsProvider() ?: return
        val webView = holder.webView
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        // When no transition job is active, the transition view is switched to forward mode and
        // animated to its end, so it is not left covering the page.
        holder.transitionView?.takeIf { webViewClient.preparer.transitionJob?.isActive != true }?.apply {
            setMode(false)
            animateToEnd(animate = true, advance = false)
        }
        needsSettings = true
    }

    fun WebView.loadUrlIfChanged(url: String, force: Boolean) {
        // Skips blank URLs, and URLs that UrlNormalizer treats as the last loaded one unless force
        // is set. Example: last "a?x=1" and a new URL it calls the same, with force false, gives
        // no load; with force true it reloads.
        if ((lastLoadedUrl?.let { UrlNormalizer.isSameUrl(it, url) } == true && !force) || url.isBlank()) return
        loadUrl(url)
    }

    private fun onStarted(owner: LifecycleOwner) {
        val activity = fragment.requireActivity()
        if (activity !is FragmentActivity) {
            throw ClassCastException(
                "${activity?.javaClass?.simpleName.orEmpty()} can not be casted to ${FragmentActivity::class.java}!",
            )
        }
        // Removing first keeps the callback and the listener from being registered twice when the
        // fragment is started again.
        backCallback.remove()
        activity.onBackPressedDispatcher.addCallback(fragment, backCallback)
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
            layoutListener,
        )
    }

    private fun onDestroyed(owner: LifecycleOwner) {
        fragment.activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(
            layoutListener,
        )
        backCallback.remove()
        apiBridge?.detach()
    }

    inner class MyWebViewClient(internal val preparer: TransitionPreparer) : WebViewClient() {
        var loadJob: Job? = null
        /**
         * Insertion-ordered record per URL: true once the page has started, false after a
         * main-frame error.
         */
        internal val pageLoadStatus = linkedMapOf<String, Boolean>()
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest,
        ): Boolean {
            return handleUrl(request.url.toString())
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ): WebResourceResponse? {
            return interceptRequest(request.url.toString(), request.requestHeaders)
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?,
        ): Boolean {
            return handleUrl(url.orEmpty())
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldInterceptRequest(
            view: WebView,
            url: String,
        ): WebResourceResponse? {
            return interceptRequest(url)
        }

        private fun interceptRequest(
            url: String,
            requestHeaders: Map<String, String> = emptyMap(),
        ): WebResourceResponse? {
            // Only .html requests wait; other resources go straight to the interceptor.
            if (url.endsWith(".html", ignoreCase = true)) {
                // Page requests wait until the enter transition is prepared
                runBlocking { preparer.prepareEnterTransition(url) }
            }
            // The token and title are passed as lambdas, so each request reads the values set by
            // the most recent applyState.
            return interceptRequest(
                { pendingUrl }, { currentTitle }, httpClient, url, requestHeaders,
                onLoadError.partially1(url), onResourceRequest)
        }

        fun handleUrl(url: String): Boolean {
            // External and special links are consumed here; the intent handler always reports them
            // as handled, even when startActivity throws.
            if (handleUrlOverride(url, onOpenExternalUrl) { _, intent ->
                    // A mail link no activity can handle is still consumed.
                    try { fragment.startActivity(intent) } catch (e: ActivityNotFoundException) { }
                    true
                }) return true
            val uri = runCatching { url.toUri() }.getOrNull()
            // Links on the current host are reloaded with the missing extra query parameters appended
            if (uri != null && uri.host == currentHost && extraQueryParams.isNotEmpty()) {
                // The first extra parameter that has a value and is missing from the link triggers
                // the rewrite; the rebuilt URL then carries every such parameter. Example: extras
                // {a=1, b=} on "/p?x=2" load "/p?x=2&a=1". If none qualify, the link is left to
                // the WebView.
                extraQueryParams.forEach { (key, value) ->
                    if (value.isEmpty() || uri.queryParameterNames.contains(key)) return@forEach
                    val uriWithAddedParams = uri.buildUpon().apply {
                        extraQueryParams.forEach { (key, value) ->
                            if (value.isNotEmpty() && !uri.queryParameterNames.contains(key)) appendQueryParameter(key, value)
                        }
                    }.build()
                    val destinationUrl = uriWithAddedParams.toString()
                    // Only the latest rewritten navigation survives; a previous one still waiting
                    // for the transition is cancelled.
                    loadJob?.cancel()
                    loadJob = fragment.lifecycleScope.launch {
                        preparer.prepareEnterTransition(destinationUrl)
                        viewsProvider()?.webView?.loadUrlIfChanged(uriWithAddedParams.toString(), false)
                    }
                    return true
                }
            }
            return false
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?,
        ) {
            super.onPageStarted(view, url, favicon)
            url?.let {
                // Records the URL before onUrlChanged runs, so loadUrlIfChanged compares later
                // loads against this page.
                lastLoadedUrl = it
                pageLoadStatus[it] = true
                onUrlChanged(it)
            }
            val lastUrl = lastLoadedUrl
            if (lastUrl == null || url == null || !UrlNormalizer.isSameUrl(lastUrl, url)) {
                preparer.transitionJob?.cancel()
            }
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?,
        ) {
            // The bridge is attached before the page's onPageFinished handling: attach clears the last page's
            // callbacks, detach injects the API scripts (JsBridge2.enable), as the bridges write them. This callback
            // and onPageCommitVisible can both report the same URL.
            apiBridge?.attach()
            apiBridge?.detach()
            super.onPageFinished(view, url)
            fragment.lifecycleScope.launch { finishedPage(url) }
        }

        override fun onPageCommitVisible(
            view: WebView?,
            url: String?,
        ) {
            apiBridge?.attach()
            apiBridge?.detach()
            super.onPageCommitVisible(view, url)
            fragment.lifecycleScope.launch { finishedPage(url) }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)
            // Subresource failures are ignored; only a failed main-frame URL is marked false and
            // reported.
            val mainFrame = request?.isForMainFrame == true
            val url = request?.url?.toString()
            if (mainFrame && url != null) {
                pageLoadStatus[url] = false
                onLoadError(url)
            }
        }

        // Reports the page and marks the transition ready (awaitLoad waits for it).
        private suspend fun finishedPage(url: String?) = reportLoadedCoroutine(this, url, this@WebPageController)
    }

    inner class TransitionPreparer {
        @Volatile
        var transitionJob: Job? = null

        suspend fun prepareEnterTransition(url: String) {
            val holder = viewsProvider() ?: return
            val transitionView = holder.transitionView ?: return
            // Each early return skips both the animation and the wait, so callers such as the
            // interceptor continue at once.
            if (!transitionEnabled || !transitionReady.value) return
            val transitionPrepared = CompletableDeferred<Unit>()
            // Synchronized on the preparer, so concurrent callers from the interceptor thread and
            // the main thread replace the job one at a time.
            synchronized(this) {
            transitionJob?.cancel()
            transitionJob =
                fragment.lifecycleScope.launchWhenStarted {
                    // Backward mode is chosen when the URL contains the backward marker, for
                    // example "...?navigationDirection=backward".
                    transitionView.setMode(url.contains(NAVIGATION_DIRECTION_BACKWARD))
                    val duration = transitionView.animateToStart(animate = true)
                    try {
                        try {
                            delay(duration)
                        } catch (e: CancellationException) {
                            transitionView.animateToEnd(animate = true, advance = false)
                            throw e
                        }
                    } finally {
                        // Completes on every path, so the waiting caller is released whether the
                        // delay finished or was cancelled.
                        transitionPrepared.complete(Unit)
                    }
                    // Keep the prepared transition for at most the timeout, then finish it
                    try {
                        withTimeoutOrNull(TRANSITION_PREPARE_TIMEOUT_MS) { awaitCancellation() }
                    } finally {
                        transitionView.animateToEnd()
                    }
                }
            }
            // The caller waits at most the timeout; a job held back by launchWhenStarted cannot
            // block it longer than this.
            withTimeoutOrNull(TRANSITION_PREPARE_TIMEOUT_MS) { transitionPrepared.await() }
        }
    }

    class ViewHolder(
        val transitionView: TransitionView?,
        webViewContainer: FrameLayout,
        val webView: WebView,
    ) {
        /**
         * Exposes the container only as a ViewGroup.
         */
        val container: ViewGroup = webViewContainer
    }

    private companion object {
        /**
         * Used both as the longest time a caller waits for preparation and as the longest time a
         * prepared transition is held before it is finished.
         */
        const val TRANSITION_PREPARE_TIMEOUT_MS = 3_000L
        const val NAVIGATION_DIRECTION_BACKWARD = "navigationDirection=backward"
    }
}
