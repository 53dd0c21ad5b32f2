/*
 * Routes one callback to one of several binding actions, with the branch picked by the id fixed at
 * construction. In each branch the stored binding and the argument p are cast to the types that
 * branch expects, so a wrong binding or argument for an id throws a ClassCastException. Most
 * branches return Unit. Branch 2 returns a list item, branches 3 and 4 pass on whatever their
 * static helper returns, and the fallback returns true. Any id not matched below, including 8,
 * falls into the status-refresh branch.
 */
package stage

import android.view.View
import app.content2.ScopedLauncher
import app.io.asEffect
import app.model.PostProcessing
import app.model.TitleTextLayer
import app.stage.StageScreen
import app.widget.ext.FontLinkReceiver
import binding.FragmentStageBinding
import binding.PasswordBinding
import binding.WheelBinding
import catalog.CatalogFragment
import channel.ChannelRegistry
import channel.SendChannel
import dispatch.IoDispatcher
import episode.BindingContext
import font.FontLink
import navigation.closeFragment
import presentation.feature.wheel.widget.WheelListView
import presentation.widget.EpisodeMetadataView
import presentation.widget.video.VideoProgressView
import state.ScreenState
import app.ecommerce.status.StatusEvent
import status.StatusRefresher
import webpage.WebPageFragment
import webpage.WebPageIntent

class BindingHandler(private val binding: Any, private val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        return when (id) {
            0 -> {
                // The layout config goes to the list and its responsive frame goes to the frame.
                val stageBinding = binding as FragmentStageBinding
                p as StageScreen.LayoutParams

                stageBinding.stageList.setConfig(p)
                stageBinding.stageFrame.setResponsiveFrame(p.responsiveFrame)

                Unit
            }
            1 -> {
                (binding as WheelBinding).titleView.setTitleLayer(p as TitleTextLayer?)
                Unit
            }
            2 -> {
                val listView = binding as WheelListView
                // Returns the item held by the child's tag at this index, or null when that tag is
                // not an ItemTag.
                val index = p as Int
                (listView.getChildAt(index).tag as? WheelListView.ItemTag)?.item
            }
            3 -> EpisodeMetadataView.bindMetadata(binding as EpisodeMetadataView, p as BindingContext)
            4 -> VideoProgressView.updateProgress(binding as VideoProgressView, p as Float)
            5 -> {
                val fontLink = binding as FontLink
                // Views that do not implement FontLinkReceiver are skipped silently, and the
                // branch still returns Unit.
                val view = p as View
                (view as? FontLinkReceiver)?.setFontLink(fontLink)
                Unit
            }
            6 -> {
                val fragment = binding as CatalogFragment
                val model = p as ScreenState.Model
                fragment.presenter.bind(model)
                Unit
            }
            7 -> {
                val registry = binding as ChannelRegistry
                val channel = p as SendChannel
                // The removal runs while holding the registry's monitor, so it is serialized with
                // any other code that locks the same registry.
                synchronized(registry) {
                    registry.channels.remove(channel)
                    registry.channels.size
                }
                Unit
            }
            9 -> {
                val fragment = binding as WebPageFragment
                // Close dismisses the fragment with no result, and Open forwards the intent's link
                // to the fragment.
                when (val intent = p as WebPageIntent) {
                    is WebPageIntent.Close -> closeFragment(fragment, null)
                    is WebPageIntent.Open -> fragment.send(intent.link)
                }
                Unit
            }
            else -> {
                val refresher = binding as StatusRefresher
                // Only a Changed event starts a fresh read on the IO dispatcher; every other event
                // is ignored, yet true is still returned.
                if (p is StatusEvent.Changed) {
                    ScopedLauncher.launch(refresher.reader.read(null).asEffect(), IoDispatcher)
                }
                true
            }
        }
    }
}
