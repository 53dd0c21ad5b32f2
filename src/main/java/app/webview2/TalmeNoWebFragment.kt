package app.webview2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import app.lifecycle.collectWithLifecycle
import app.web2.WebPageController
import app.webscreen.MediaBoxCallbacks
import app.webscreen.WebScreenApiBridge
import presentation.core.fragment.BaseFragment
import webbinding.WebPageFragmentBinding

/**
 * The parental area's web page screen (a [parental.TalmeNoPage] holding a
 * [parental.ParentalWebScreen]): its page loads in the WebView through a [WebPageController] from the view
 * model's page state; links inside the page stay in it, links outside and the view model's navigation go to
 * the host, and a failed load shows the error view in place of the page.
 */
class TalmeNoWebFragment : BaseFragment<WebPageFragmentBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> WebPageFragmentBinding =
        WebPageFragmentBinding::inflate

    /** Made from the screen link this screen was opened for (argument 0). */
    val viewModel: TalmeNoWebViewModel by viewModel({ navArgument })

    fun webViewModel(): TalmeNoWebViewModel = viewModel

    private var webViewHolder: WebPageController.ViewHolder? = null

    /** The page's webScreenApi calls: a page that reports its content finished closes the screen. */
    private val callbacks = object : MediaBoxCallbacks {
        override fun onLoadingFinished() {}

        override fun onContentFinished() = sendPopSelf()

        override fun setCloseButtonVisible(isVisible: Boolean) {}
    }

    val pageController = WebPageController(
        fragment = this,
        apiFactoriesProvider = { listOf(WebScreenApiBridge.WebScreenApiBridgeFactory(requireContext(), callbacks)) },
        viewsProvider = { webViewHolder },
        onUrlChanged = { url -> viewModel.loadUrl(url) },
        onUrlFinished = { url, failed -> if (failed) viewModel.showError(url) else showPage() },
        onLoadError = { },
        onResourceRequest = { },
        onOpenExternalUrl = { url -> viewModel.openUrl(url); true },
        transitionEnabled = false,
    )

    override fun WebPageFragmentBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        webViewHolder = WebPageController.ViewHolder(null, root, webView)
        lifecycleOwner.collectWithLifecycle(viewModel.navigation, Lifecycle.State.STARTED) { send(it) }
        lifecycleOwner.collectWithLifecycle(viewModel.webPageState, Lifecycle.State.CREATED, pageController::applyState)
        lifecycleOwner.collectWithLifecycle(viewModel.errors, Lifecycle.State.STARTED) {
            // The page keeps its layout space while the error shows.
            webView.visibility = View.INVISIBLE
            loadingView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }
        pageController.attachWebView()
        if (savedInstanceState != null) webView.restoreState(savedInstanceState)
    }

    /** A page has loaded: it shows in place of the loading and error views. */
    private fun showPage() {
        val binding = getViewBindingOrNull() ?: return
        binding.webView.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
        binding.errorView.visibility = View.GONE
    }

    override fun WebPageFragmentBinding.onDestroy() {
        webViewHolder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        getViewBindingOrNull()?.webView?.saveState(outState)
        super.onSaveInstanceState(outState)
    }
}
