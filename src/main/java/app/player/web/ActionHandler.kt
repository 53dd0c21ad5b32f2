/*
 * Puts many unrelated one-argument callbacks behind one function type. The storyClass value, fixed
 * at construction, picks a branch of invoke. That branch casts the captured storyType and the
 * argument p1 to the types it expects. If the index and the captured value don't match, the first
 * cast throws ClassCastException. Branches return Unit, true or a computed value depending on the
 * index, and any index without its own branch runs the captured value as a no-argument function.
 */
package app.player.web

import action.UiAction
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.l0_2
import app.core.activity.PermissionFragment
import com.google.android.gms.internal.cast.P_2
import confirmation.ConfirmationEvent
import app.navigation2.Binding
import app.rename.RenameResult
import eu.calmenix.mediabox.screen_search.widget.HitsView
import feed.ApplyFeedLinkBlock
import app.settings.SetCustomAppFeedLinkTap
import app.widget.ext.FontExtensionImpl
import app.cache.SwitchFunction
import app.background.Rectangle
import kotlin.jvm.internal.Ref
import links.ResolvedLink
import listitems.ListItemModel
import menu.ParentalAreaMenuAdapterBase
import model.ScrollDirection
import app.model.Template
import app.model.TitleTextLayer
import model.VideoLayout
import model.VideoOffset
import analytics.model.Destination
import onboarding.webpage.OnboardingWebPageFragment
import org.kodein.di.Instance
import org.kodein.type.generic
import app.talmeno.TalmeNoMenuAdapter
import parental.applyImageTintOnSurface
import parental.hintColor
import paywall2.PaywallFragment
import paywallmodel.PaywallViewModel
import paywall.web.PaywallWebPageFragment
import permissions.PermissionRequestParams
import player.PlayerControlState
import player.PlayerFragment
import player.PlayerItemController
import player.StubPlayerControlState
import player.screen.PlayerError
import app.player.video.PlayerVideoFragment
import deeplink2.DeeplinkRouteParser
import presentation.feature.wheel.widget.WheelSectorTextView
import presentation.widget.PasswordShowHideButton
import presentation.widget.video.PlayerAction
import app.media.ReleaseUiModel
import results.unwrap
import router.ActionRouter
import app.garnelin.SearchEvent
import pelvorix.ecommerce.entity.SyncStatusEntity
import registration.remote.SyncLocalRepositoryImpl
import unity.player.PlayerUnityFragment
import app.di2.ViewModelParams
import views.ActionItemHolder
import views.TitleBinding
import views.WheelBinding
import app.wheel.gesture.WheelController
import app.wheel.WheelScrollEvent

/**
 * Runs one of several small callbacks, picked by [storyClass], on the captured [storyType].
 */
class ActionHandler(
    val storyType: Any?,
    val storyClass: Int

) : (Any?) -> Any? {
    /**
     * Whether p1 may be null differs per branch, and branches that cast p1 to a non-null type
     * throw when it is null.
     */
    override fun invoke(p1: Any?): Any? {
        when (storyClass) {
            0 -> {
                // The player state is reached through the action's controller, and only a
                // PlayerItemController with a non-null playable starts playback.
                val fragment = storyType as PlayerStorybookFragment
                val action = p1 as PlayerAction
                val controller = action.controller() as PlayerControlState?
                val playable = (controller as? PlayerItemController)?.playable()
                if (playable != null) {
                    // The content id is stored before play is called, so it already names the new
                    // item while play runs.
                    fragment.currentContentId = playable.contentId
                    fragment.viewModel().play(playable)
                }
                return Unit
            }

            1 -> {
                // Doubles every backslash, so a\b becomes a\\b, and leaves all other characters as
                // they are.
                return (p1 as String).replace("\\", "\\\\")
            }

            2 -> {
                val router = storyType as ActionRouter
                val action = p1 as UiAction
                // Only UiAction.Open reaches the router's onAction; any other action throws
                // NoWhenBranchMatchedException.
                if (action !is UiAction.Open) {
                    throw NoWhenBranchMatchedException()
                }
                (router.onAction as (UiAction) -> Unit).invoke(action)
                return Unit
            }

            3 -> {
                val view = storyType as HitsView
                val release = p1 as ReleaseUiModel
                // Nothing happens while no release click handler is set.
                view.onReleaseClick?.invoke(release)
                return Unit
            }

            4 -> {
                val playerUnityFragment = storyType as PlayerUnityFragment
                val playerError = p1 as PlayerError
                val contentId = playerUnityFragment.contentId
                // The error is reported with the fragment's own content id, and the safe call
                // skips reporting when the call before it returns null.
                l0_2.l(playerUnityFragment)?.onLoadError(contentId, playerError)
                return Unit
            }

            5 -> {
                (storyType as okhttp3.Response?)?.close()
                return Unit
            }

            6 -> {
                val job = storyType as fd.r_2
                val cause = p1 as Throwable?
                val logger = Sa.D_2.a
                // A non-null cause selects the failure log line and is passed on in the built
                // value; a null cause logs completion and takes the other call.
                if (cause != null) {
                    logger.g("Cancelling request because engine Job failed with error: $cause")
                    job.m(l0_2.a("Engine failed", cause))
                } else {
                    logger.g("Cancelling request because engine Job completed")
                    job.k()
                }
                return Unit
            }

            7 -> {
                val serializer = storyType as Cd.q0_2
                val builder = p1 as Ad.a_2
                builder.b = serializer.b
                return Unit
            }

            8 -> {
                val fragment = storyType as PermissionFragment
                val params = p1 as PermissionRequestParams
                val result = params.result
                // Below API 23 the result is reported as false without checking any permission.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Every permission is checked; the result is true if any check passed.
                    var granted = false
                    // An empty permission list leaves granted false.
                    for (passed in (params.permissions as Iterable<*>).asSequence().map(SwitchFunction(fragment, 15))) {
                        val value = passed as Boolean
                        granted = granted || value
                    }
                    try {
                        result.u0(granted)
                    } catch (e: Exception) {
                    }
                    return Unit
                }
                try {
                    result.u0(false)
                } catch (e: Exception) {
                }
                return Unit
            }

            9 -> {
                // Returns the swiped item, and this branch ignores p1.
                return (storyType as ScrollDirection.Swipe).item
            }

            10 -> {
                val route = storyType as String
                // Here the captured value is the input and the argument is the parser, the reverse
                // of most branches.
                return (p1 as DeeplinkRouteParser).parseRoute(route)
            }

            11 -> {
                (storyType as Ref.ObjectRef<Any?>).element = p1

                return Unit
            }

            12 -> {
                val fragment = storyType as OnboardingWebPageFragment
                fragment.viewModel().openUrl(p1 as String)
                // Returns true once the URL has been handed to the view model.
                return true
            }

            13 -> {
                val adapter: ParentalAreaMenuAdapterBase = storyType as TalmeNoMenuAdapter
                // The adapter is used through its ParentalAreaMenuAdapterBase type, and the
                // argument list is handed to its list adapter as is.
                adapter.listAdapter().setItems(p1 as List<*>)
                return Unit
            }

            14 -> {
                val holder = storyType as Binding.Holder
                val view = p1 as View
                // Image views are tinted and text views get the hint colour; any other view is
                // left unchanged.
                if (view is ImageView) {
                    holder.applyImageTintOnSurface(view)
                } else if (view is TextView) {
                    view.setTextColor(ColorStateList.valueOf(holder.hintColor()))
                }
                return Unit
            }

            15 -> {
                val holder = storyType as ActionItemHolder
                val model = p1 as ListItemModel.Action
                // The model is tagged on the root view under a fixed resource key before the views
                // are filled.
                holder.root.setTag(2131428440, model)
                // Action type ordinal 0 gives no label, ordinal 1 loads a string resource, and any
                // other ordinal throws. With no label, the action button is hidden and its
                // template is set to null.
                val string = when (model.actionType.ordinal) {
                    0 -> null
                    1 -> R7.j.q(holder).getString(2131952141)
                    else -> throw NoWhenBranchMatchedException()
                }
                val actionBtn = holder.actionBtn
                actionBtn.visibility = if (string != null) View.VISIBLE else View.GONE
                actionBtn.setTemplate(if (string != null) Template(string) else null)
                holder.titleView.setTemplate(model.title)
                return Unit
            }

            16 -> {
                val fragment = storyType as PlayerFragment
                val controller = p1 as PlayerControlState
                var destination: Destination.Content? = null
                // A PlayerItemController must have a playable here or the !! throws, and a
                // controller of neither type leaves destination null.
                if (controller is PlayerItemController) {
                    destination = Destination.Content(controller.playable()!!.contentId)
                } else if (controller is StubPlayerControlState) {
                    Destination.Stub(null)
                    throw NullPointerException()
                }
                fragment.destination = destination
                return Unit
            }

            17 -> {
                val fragment = storyType as PlayerVideoFragment
                val ratio = p1 as Float
                // The size is built from 1.0 and the ratio, so a ratio of 0.5625 gives
                // Rectangle(1.0, 0.5625), placed at the fixed default offset.
                val size = Rectangle(1.0f, ratio)
                val offset = VideoOffset.Fixed(Rectangle.DEFAULT)
                val layout = VideoLayout.Sized(size, offset)
                // The layout is applied only when the call on the fragment returns non-null.
                l0_2.n(fragment)?.applyLayout(layout)
                return Unit
            }

            18 -> {
                val tap = storyType as SetCustomAppFeedLinkTap
                // Only a confirmed rename result does any work, but every result returns true.
                if (p1 is RenameResult.Confirmed) {
                    val link = p1.value
                    // A null link, or one that resolves to nothing, gives a null resolved link,
                    // which is still passed to forLink.
                    val resolved: ResolvedLink? = if (link != null) {
                        tap.linkResolver.get().resolve(link)?.orNull()
                    } else {
                        null
                    }
                    val useCase = tap.useCase
                    val callback = useCase.actions.forLink(resolved)
                    R7.i_2.b(Ka.d_2.b(ApplyFeedLinkBlock(callback, null, useCase)), fd.g0_2.a)
                }
                return true
            }

            19 -> {
                (storyType as TitleBinding).titleView.setTitleLayer(p1 as TitleTextLayer?)
                return Unit
            }

            20 -> {
                val binding = storyType as WheelBinding
                val event = p1 as WheelScrollEvent
                val playlistId = event.playlistId
                // App-driven and user-driven events share one guard. Nothing happens when the
                // selection and the target both already equal the event's playlist, or when the
                // playlist is not on the wheel (index -1).
                if (event.fromApp) {
                    val controller = binding.wheel.controller
                    if (controller.selection.playlistId == playlistId && controller.targetPlaylistId == playlistId) {
                        return Unit
                    }
                    val index = controller.playlistIds.indexOf(playlistId)
                    if (index != -1) {
                        controller.targetPlaylistId = playlistId
                        controller.setState(WheelController.State.SCROLLING)
                        val velocity = controller.velocity
                        val start = controller.sectorStarts[index]
                        // The target angle is the middle of the sector: a sector starting at 30
                        // with size 20 gives a center of 40.
                        val center = controller.sectorSizes[index] / 2.0f + start
                        val delta = controller.angleTo(controller.rotation, center)
                        controller.scrollSource = WheelController.ScrollSource.APP
                        controller.updateSectors()
                        // Before animating, the rotation jumps by delta minus 90 when delta is
                        // positive and by delta plus 90 otherwise, so a delta of 50 shifts it by
                        // -40 and a delta of -50 by 40. Sectors are recomputed on both sides of
                        // the jump, and the listener is told.
                        controller.rotation += delta + (if (delta > 0.0f) -90.0f else 90.0f)
                        controller.updateSectors()
                        controller.listener.onRotationChanged()
                        // The animation target is measured again from the jumped rotation, keeping
                        // the velocity read before the jump.
                        controller.animateTo(controller.angleTo(controller.rotation, center), velocity, true)
                    }
                } else {
                    val controller = binding.wheel.controller
                    if (controller.selection.playlistId != playlistId || controller.targetPlaylistId != playlistId) {
                        val index = controller.playlistIds.indexOf(playlistId)
                        if (index != -1) {
                            controller.targetPlaylistId = playlistId
                            controller.setState(WheelController.State.SCROLLING)
                            val velocity = controller.velocity
                            val start = controller.sectorStarts[index]
                            val center = controller.sectorSizes[index] / 2.0f + start
                            controller.angleTo(controller.rotation, center)
                            // User-driven events mark the scroll as USER and animate from the
                            // current rotation without a jump.
                            controller.scrollSource = WheelController.ScrollSource.USER
                            controller.updateSectors()
                            controller.animateTo(controller.angleTo(controller.rotation, center), velocity, true)
                        }
                    }
                }
                return Unit
            }

            21 -> {
                // Returns requestLayoutList's result for the text, and a null text is passed
                // through as is.
                return (storyType as WheelSectorTextView).requestLayoutList((p1 as CharSequence?))
            }

            22 -> {
                val button = storyType as PasswordShowHideButton
                val active = p1 as Boolean
                // The icon follows the flag: one drawable for true, the other for false.
                button.setImageResource(if (active) 2131231039 else 2131231040)
                return Unit
            }

            23 -> {
                val extension = storyType as FontExtensionImpl
                // The callback runs before isLoaded becomes true, so code it calls still sees the
                // font as not loaded.
                extension.onFontLoaded.invoke(p1 as Typeface)
                extension.isLoaded = true
                return Unit
            }

            24 -> {
                val callback = storyType as (Any?) -> Any?
                val event = p1 as SearchEvent
                // Only SearchEvent.Submit is handled, passing its query to the captured callback;
                // any other event throws.
                if (event !is SearchEvent.Submit) {
                    throw NoWhenBranchMatchedException()
                }
                callback.invoke(event.query)
                return Unit
            }

            25 -> {
                val fragment = storyType as PaywallFragment
                // The view model is requested with the fragment as owner and an empty argument
                // array.
                val argument = PaywallFragment.ArgumentProducer(PaywallFragment.OwnerProducer(fragment), arrayOf<Any>())
                val viewModel: PaywallViewModel by fragment.Instance(
                    generic<ViewModelParams>(),
                    generic<PaywallViewModel>(),
                    arg = argument
                )
                // Reading the delegated property here resolves the view model, which becomes the
                // branch's result.
                return viewModel
            }

            26 -> {
                (storyType as PaywallWebPageFragment).viewModel().openUrl(p1 as String)
                return Unit
            }

            27 -> {
                val repository = storyType as SyncLocalRepositoryImpl
                val entity = p1 as SyncStatusEntity?
                var serialized: String? = null
                // A null entity, or a null conversion result, yields an empty string, so this
                // branch never returns null.
                if (entity != null) {
                    val result = P_2.o(entity, repository.json, SyncStatusEntity::class)
                    if (result != null) {
                        serialized = unwrap(result) as String?
                    }
                }
                return serialized ?: ""
            }

            else -> {
                // Any storyClass without its own branch treats the captured value as a no-argument
                // function, runs it only for ConfirmationEvent.Confirmed, and returns true in
                // every case.
                val onConfirm = storyType as () -> Any?
                if (p1 is ConfirmationEvent.Confirmed) {
                    onConfirm.invoke()
                }
                return true
            }
        }
    }
}
