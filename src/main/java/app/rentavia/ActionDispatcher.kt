/*
 * Routes many unrelated callbacks through one function type: `kind` picks a branch, and that
 * branch casts `target` and the argument to the types it needs. Kinds 0 to 28 each have their own
 * branch, and any other value falls to the final stage-sector branch. The casts are unchecked, so
 * a target or argument of the wrong type throws ClassCastException. Most branches change a view,
 * binding or controller and return Unit. Branches 21 and 23 return true, and the rest return the
 * value they build.
 */
package app.rentavia

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.artwork.ArtworkOverride
import app.background.StatefulVisualModel
import app.background.VisualModel
import app.component.ComponentFactory
import app.content2.collectIn
import app.content2.composeRaw
import app.content2.contextOf
import app.content2.interactiveVectorOf
import app.content2.nonEmptyOf
import app.databinding.BackgroundBinding
import app.databinding.HeaderBinding
import app.databinding.ParentalWebBinding
import app.databinding.PlayerBinding
import app.databinding.PlayerControlsBinding
import app.databinding.PlaylistItemBinding
import app.databinding.StageBinding
import app.databinding.SupportBinding
import app.databinding.TemplateBinding
import app.dialog.ActivityHandleDialogFragment
import app.flow.actionFlow
import app.grid.flow.GridFragment
import app.handle.ActivityHandle
import app.image.Image
import app.language.LanguageContentFlow
import app.language.LanguageContentRepository
import app.language.LanguageRequestFlow
import app.language.LanguageRequestStep
import app.messages.ToastMessenger
import app.model.BookmarkedContent
import app.model.Button
import app.model.ContentConfig
import app.model.ContentEntry
import app.model.ImageLink
import app.model.LambdaDispatcher
import app.model.LanguageCode
import app.model.ScreenLink
import app.model.Template
import app.model.TextTemplate
import app.navigation.BookmarkClickComponentImpl
import app.navigation.ReleaseStateCopier
import app.navigation.ReleaseStateLens
import app.option.optionOf
import app.talmeno.manageplaylists.ManagePlaylistsViewModel
import app.settings.ComponentSettings
import app.usermessage.UserMessage
import app.viewport.ViewportParams
import app.webbridge.WebBridge
import app.webview2.TalmeNoWebFragment
import arrow.core.NonEmptyList
import arrow.optics.Lens
import confirmation.ConfirmationEvent
import confirmation.ConfirmationFragment
import java.lang.reflect.Constructor
import effect.player.MusicPlayerController
import navigation.events.NavigationEvent
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import parental.ParentalWebScreen
import player.BookmarkPlayerItem
import player.PlayerFragment
import player.PlayerItem
import playlist.PlaylistEditor
import presentation.core.fragment.BareboneFragment
import presentation.feature.navigation.NavigationFragment
import presentation.feature.stage.widget.StageSectorImageView
import presentation.widget.video.PlayerAction
import savedstate.SavedStateMap
import app.core.ResultThunk
import wrappers.ThunkWrapper

/** Shared callback; [kind] selects which behaviour runs against [target]. */
class ActionDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Each call is independent and keeps no state, so one instance can be invoked repeatedly with
     * different arguments for the same `kind`.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val screenLink = arg as ScreenLink
                (target as OpenScreenLink).navigator.open(screenLink.destination())
            }
            1 -> {
                // Builds a chain of step, then request flow, then content flow, each carrying the
                // same language and repository, and returns the outer flow without collecting it.
                val repository = target as LanguageContentRepository
                val preferredLanguage = arg as LanguageCode
                val request = repository.requestFactory.invoke(preferredLanguage, ContentConfig.Origin.Default, null)
                val step = LanguageRequestStep(preferredLanguage, repository, null, request)
                val requestFlow = LanguageRequestFlow(step, null)
                LanguageContentFlow(preferredLanguage, repository, null, requestFlow)
            }
            2 -> {
                (arg as Qa.b_2).b = target as okhttp3.OkHttpClient
                Unit
            }
            3 -> {
                val bridge = target as WebBridge
                val visibleVector = (arg as ViewportParams).visibleVector
                // The vector is stored on the bridge before the script call, so the bridge's own
                // copy matches the size the page is told about.
                bridge.visibleVector = visibleVector
                bridge.callJs("_setVisibleDocumentSize", WebBridge.encodeBounds(visibleVector))
                Unit
            }
            4 -> {
                // The override's image wins when it is non-null, and the argument is used only as
                // a fallback, so a null override with a null fallback yields null.
                val fallback = arg as Image?
                (target as ArtworkOverride).image ?: fallback
            }
            5 -> {
                val fragment = target as ActivityHandleDialogFragment
                val handle = arg as ActivityHandle
                // Collection is tied to the fragment's lifecycle scope, so it stops when that
                // scope is cancelled. requireActivity means this must run while the fragment is
                // attached.
                collectIn(actionFlow(handle.invoke(fragment.requireActivity())), fragment.lifecycleScope)
                Unit
            }
            6 -> composeRaw(arg as Function1<*, *>, target as Function2<*, *, *>)
            7 -> {
                val constructor = target as Constructor<*>
                val cause = arg as Throwable?
                val error = constructor.newInstance() as Throwable
                error.initCause(cause)
                error
            }
            8 -> {
                val serializer = target as yd.b_2<*>
                val builder = arg as Ad.a_2
                // Falls back to an empty list when either lookup in the chain yields null.
                builder.b = serializer.b?.b()?.annotations ?: emptyList()
                Unit
            }
            9 -> {
                val messenger = target as ToastMessenger
                val message = arg as UserMessage
                val type = message.type
                var text = message.text
                // Matches on enum position: at position 0 a null text shows nothing, at position 1
                // a null text becomes the generic message, and any other position throws.
                when (type.ordinal) {
                    0 -> if (text == null) return Unit
                    1 -> if (text == null) text = "Something went wrong."
                    else -> throw NoWhenBranchMatchedException()
                }
                // Only the ERROR type gets the long duration, and every other type is shown
                // briefly.
                val duration = if (type != UserMessage.Type.ERROR) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
                Toast.makeText(messenger.context, text, duration).show()
                Unit
            }
            10 -> {
                val helper = target as BareboneFragment.BareboneHelper
                val builder = arg as DI.MainBuilder
                // The parent DI is lazy but is shared by `extend` and the SavedStateMap creator,
                // so both use the same instance; `extend` forces it at once.
                val parentDi = lazy(ThunkWrapper(ResultThunk(helper, 7), 1))
                builder.apply {
                    extend(parentDi.value)
                    bind<SavedStateMap>() with singleton(
                        creator = LambdaDispatcher(3, helper, parentDi) as NoArgBindingDI<Any>.() -> SavedStateMap
                    )
                }
                Unit
            }
            11 -> {
                val binding = target as BackgroundBinding
                val visualModel = arg as VisualModel
                binding.backgroundView.setVisualModelList(nonEmptyOf(StatefulVisualModel(visualModel, null)))
                Unit
            }
            12 -> {
                val releaseStates = target as Map<*, *>
                val bookmark = arg as BookmarkedContent
                (releaseStates[bookmark.release.uid] as BookmarkClickComponentImpl.ReleaseStateHolder?)
                    ?.let { Lens(ReleaseStateLens, ReleaseStateCopier).set(bookmark, it.releaseState) }
                    ?: bookmark
            }
            13 -> {
                val fragment = target as ConfirmationFragment
                val event = arg as ConfirmationEvent
                // The event is sent before the fragment asks to be popped, so the message goes out
                // while the fragment is still in place.
                fragment.sendMessage(event)
                fragment.sendPopSelf()
                Unit
            }
            14 -> {
                val binding = target as HeaderBinding
                val visualModel = arg as VisualModel
                val stateful = StatefulVisualModel(visualModel, null)
                binding.backgroundView.setVisualModelList(NonEmptyList(stateful, emptyList()))
                Unit
            }
            15 -> {
                (target as TemplateBinding).templateView.setTemplate(arg as Template)
                Unit
            }
            16 -> {
                val di = target as DI
                val settings = di.direct.instance<ComponentSettings>()
                val factory = di.direct.instance<ComponentFactory>()
                factory.create(settings)
            }
            17 -> {
                val controller = target as MusicPlayerController
                // Play maps to true and Pause to false; the call does nothing when the controller
                // has no player.
                val playWhenReady = when (arg as MusicPlayerController.Action) {
                    is MusicPlayerController.Action.Play -> true
                    is MusicPlayerController.Action.Pause -> false
                }
                controller.player?.H(playWhenReady)
                Unit
            }
            18 -> (target as NavigationFragment).handleNavigationEvent(arg as NavigationEvent)
            19 -> {
                val binding = target as PlayerBinding
                val action = arg as PlayerAction<*>
                // Only playable entries keep their action; everything else falls back to stop
                val resolved: PlayerAction<*> = when (action) {
                    is PlayerAction.Play -> {
                        // Play or Preload of an entry that is not Playable becomes a Stop, and so
                        // does any other action type. For example, Play on a Locked entry resolves
                        // to Stop.
                        val entry = action.item as ContentEntry
                        optionOf(if (entry.state !is ContentEntry.State.Playable) null else entry)
                            .map { PlayerAction.Play(it) }
                            .orNull()
                    }
                    is PlayerAction.Preload -> {
                        val entry = action.item as ContentEntry
                        optionOf(if (entry.state !is ContentEntry.State.Playable) null else entry)
                            .map { PlayerAction.Preload(it) }
                            .orNull()
                    }
                    else -> PlayerAction.Stop.create()
                } ?: PlayerAction.Stop.create()
                binding.videoView.setAction(resolved)
                val current = action.item as ContentEntry?
                val artwork: ImageLink? = if (current != null) {
                    val state = current.state
                    if (resolved.item == null || state is ContentEntry.State.Playable) {
                        val lockedArtwork = (state as? ContentEntry.State.Locked)?.artwork()
                        val images = current.images
                        var image = images?.large ?: images?.medium ?: images?.small
                        if (lockedArtwork != null) {
                            image = lockedArtwork
                        }
                        if (image != null) ImageLink(image) else null
                    } else {
                        null
                    }
                } else {
                    null
                }
                val resolvedEntry = resolved.item as ContentEntry?
                val shown = if (resolvedEntry?.state is ContentEntry.State.Finished || resolved is PlayerAction.Stop) artwork else null
                binding.videoView.setArtwork(shown)
                Unit
            }
            20 -> {
                val binding = target as PlaylistItemBinding
                val model = arg as PlaylistEditor.Item
                // The model is stored as a view tag under a fixed resource key, so other code can
                // read it back from the row.
                binding.root.setTag(2131428440, model)
                // Status at position 0 has no label, so the action button is hidden. Positions 1
                // and 2 each take a string resource, and any other position throws.
                val label: String? = when (model.status.ordinal) {
                    0 -> null
                    1 -> contextOf(binding).getString(2131952175)
                    2 -> contextOf(binding).getString(2131952167)
                    else -> throw NoWhenBranchMatchedException()
                }
                val actionBtn = binding.actionBtn
                actionBtn.visibility = if (label != null) View.VISIBLE else View.GONE
                actionBtn.setTemplate(if (label != null) TextTemplate(label) else null)
                binding.editBtn.visibility = if (!model.editable) View.GONE else View.VISIBLE
                binding.titleView.setTemplate(model.title)
                binding.linkView.setLink(model.link)
                Unit
            }
            21 -> {
                val viewModel = target as ManagePlaylistsViewModel
                // Only an Accept clears the selection, both in the posted event and in the store.
                // The branch returns true for every event.
                if (arg is ConfirmationEvent.Accept) {
                    viewModel.events.post(ManagePlaylistsViewModel.Event.SelectionChanged(emptyMap()))
                    collectIn(viewModel.selectionStore.select(emptyList()), viewModel.scope)
                }
                true
            }
            22 -> {
                val binding = target as ParentalWebBinding
                val screen = arg as ParentalWebScreen
                binding.titleView.setTemplate(screen.title)
                binding.subtitleView.setTemplate(screen.subtitle)
                binding.bodyView.setTemplate(screen.body)
                Unit
            }
            23 -> {
                // Hands the URL to the fragment's view model and always reports it as handled by
                // returning true.
                val url = arg as String
                (target as TalmeNoWebFragment).viewModel().openUrl(url)
                true
            }
            24 -> {
                (target as PlayerControlsBinding).controls.reset()
                Unit
            }
            25 -> {
                val fragment = target as PlayerFragment
                val action = arg as PlayerAction<*>
                val item = action.item as PlayerItem?
                fragment.itemController.onItemChanged((item as? BookmarkPlayerItem)?.bookmark()?.release)
                Unit
            }
            26 -> (target as GridFragment).configureDi(arg as DI.MainBuilder)
            27 -> {
                val binding = target as SupportBinding
                val button = arg as Button?
                binding.supportTextBtn.visibility = if (button != null) View.INVISIBLE else View.VISIBLE
                val supportBtn = binding.supportBtn
                supportBtn.visibility = if (button != null) View.VISIBLE else View.INVISIBLE
                supportBtn.setButton(button)
                Unit
            }
            28 -> {
                val binding = target as StageBinding
                val params = arg as ViewportParams
                // Only the interactive area of the viewport reaches the stage view; the other
                // viewport fields are ignored here.
                binding.stageView.setInteractiveVector(interactiveVectorOf(params.interactiveArea))
                Unit
            }
            else -> {
                // Reached by any `kind` not matched above, including negative values.
                val view = target as StageSectorImageView
                val visible = arg as Boolean
                // The static preview is visible exactly when the argument is false, so true hides
                // it but keeps its space.
                view.binding.previewStaticView.visibility = if (!visible) View.VISIBLE else View.INVISIBLE
                Unit
            }
        }
    }
}
