package app.webview2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import app.lifecycle.collectWithLifecycle
import presentation.core.fragment.BaseFragment
import webbinding.WebPageFragmentBinding

/**
 * The parental area's web page screen (a [parental.TalmeNoPage] holding a
 * [parental.ParentalWebScreen]): its view model hands navigation to the host, and a failed load
 * shows the error view in place of the page.
 */
class TalmeNoWebFragment : BaseFragment<WebPageFragmentBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> WebPageFragmentBinding =
        WebPageFragmentBinding::inflate

    val viewModel: TalmeNoWebViewModel by viewModel()

    fun webViewModel(): TalmeNoWebViewModel = viewModel

    override fun WebPageFragmentBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        lifecycleOwner.collectWithLifecycle(viewModel.navigation, Lifecycle.State.STARTED) { send(it) }
        lifecycleOwner.collectWithLifecycle(viewModel.errors, Lifecycle.State.STARTED) {
            // The page keeps its layout space while the error shows.
            webView.visibility = View.INVISIBLE
            loadingView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }
    }
}
