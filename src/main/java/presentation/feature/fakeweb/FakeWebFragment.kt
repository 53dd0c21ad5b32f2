/*
 * Shows a web page as styled text. The fragment collects the view model's cleaned HTML string and
 * renders it into a TextView with HtmlCompat in compact mode, which separates block elements with
 * single line breaks. It also installs a movement method that turns taps on links into navigation
 * to a new fake web screen for the tapped URL. Because the view model is built from this
 * fragment's navigation argument, each screen shows the page for its own URL.
 */
package presentation.feature.fakeweb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import eu.calmenix.mediabox.presentation.databinding.FragmentFakeWebBinding
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.di2.viewModel
import app.talmeno.BaseTalmeNoFragment
import presentation.feature.navigation.NavigationEvent
import app.model.FakeWebScreen

class FakeWebFragment : BaseTalmeNoFragment<FragmentFakeWebBinding>() {

    /**
     * The view model receives this fragment's screen (its navigation argument) as its parameter.
     */
    private val fakeWebViewModel by viewModel<FakeWebViewModel>({ navArgument })

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFakeWebBinding
        get() = FragmentFakeWebBinding::inflate

    override fun FragmentFakeWebBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {

        // Each new html value re-renders the text and installs a fresh movement method.
        lifecycleOwner.toLifecycleStateFlow(fakeWebViewModel.htmlSource, Lifecycle.State.STARTED) { html ->
            textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // links inside the page open another fake web screen
            textView.movementMethod = UrlLinkMovementMethod { url ->
                send(NavigationEvent.NavigateModel(FakeWebScreen(url)))
            }
        }
    }
}
