/*
 * Dispatches one untyped callback to an action chosen by actionId. Each branch casts the stored
 * target and the incoming value to the types it expects. Branches 0, 2 and 9 return true, and
 * branch 4 returns resolved text. Every other branch returns Unit. A target or value of the wrong
 * type for the id throws.
 */
package player

import android.view.View
import androidx.core.view.isVisible
import garnelin.GarneLinListFragment
import app.ui.binding.ConstraintCardBinding
import databinding.PlayerBinding
import databinding.SplashBinding
import di2.openFragmentUrl
import app.widget.ext.FontLinkReceiver
import app.widget.ext.TemplateExtensionImpl
import app.flow.EventFlow
import link.Link
import app.model.Template
import model2.Result
import paywall.PaywallFragment
import paywall2.PaywallEffect
import presentation.widget.video.PlayerAction
import app.rename.RenameViewModel2
import player.screen.PlayerScreen
import splash.SplashFragment
import app.template.Processable
import paywall.web.PaywallWebPageFragment

class ViewActionHandler(val target: Any?, val actionId: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when(actionId) {
            0 -> {
                (target as PlayerViewModelImpl).closeScreen()
                // Closes the screen and ignores the incoming value.
                return true
            }
            1 -> (target as PlayerBinding).let { layoutBinding ->
                layoutBinding.player.setVolume((value as PlayerScreen).playerVolume)
            }
            2 -> (target as RenameViewModel2).let { viewModel ->
                if (value is Result.Ok) {
                    viewModel.rename(null)
                }
                return true
            }
            3 -> (target as SplashBinding).let { binding ->
                (value as SplashFragment.SplashBackgroundContent).let { backgroundContent ->
                    binding.imagePlayerView.setLink(backgroundContent.imageLink)
                    // Each view is shown only when it has content: the image when a link exists,
                    // and the video unless its action is Clear.
                    binding.imagePlayerView.isVisible = backgroundContent.imageLink != null
                    binding.videoPlayerView.setAction(backgroundContent.videoAction)
                    binding.videoPlayerView.isVisible = backgroundContent.videoAction !is PlayerAction.Clear
                }
            }
            4 -> return (target as TemplateExtensionImpl).resolveText(value as Processable)
            5 -> (target as GarneLinListFragment).let { fragment ->
                (value as String).let { query ->
                    fragment.viewModel.search(query)
                }
            }
            // The link is the target and the view is the value. Only views implementing
            // FontLinkReceiver receive it; others are left unchanged.
            6 -> (target as Link).let { link ->
                (value as View).let { view ->
                    (view as? FontLinkReceiver)?.setFontLink(link)
                }
            }
            7 -> (target as ConstraintCardBinding).let { layout ->
                (value as Template?).let { template ->
                    layout.trialTextView.setTemplate(template)
                    // The cast allows a null template, which hides the text view.
                    layout.trialTextView.isVisible = template != null
                }
            }
            // Navigate effects send their source, and message effects open the message through
            // openFragmentUrl.
            8 -> (target as PaywallFragment).let { fragment ->
                when(val action = value as PaywallEffect) {
                    is PaywallEffect.NavigateEffect -> fragment.send(action.source)
                    is PaywallEffect.ShowMessage -> fragment.openFragmentUrl(action.message)
                }
            }
            9 -> (target as PaywallWebPageFragment).let { fragment ->
                (value as String).let { url ->
                    fragment.paywallViewModel4.openUrl(url)
                }
                return true
            }
            else -> (target as EventFlow).let { eventFlow ->
                (value as kotlinx.coroutines.channels.SendChannel<*>).let { channel ->
                    synchronized(eventFlow) {
                        // Any other id registers the channel as a listener under the event flow's
                        // lock. The resulting size is discarded and Unit is returned.
                        eventFlow.listeners.add(channel)
                        eventFlow.listeners.size
                    }
                }
            }
        }
        // Reached by every branch that does not return early.
        return Unit
    }
}
