/*
 * Runs one of many small bodies chosen by a number: invoke casts target and arg to the types the
 * chosen index expects, then runs that body. Most bodies bind a model to views, forward an event
 * to a fragment, view model or handler, or update a player, and they return Unit. Indexes 2, 3,
 * 11, 14, 15, 16 and 20 return a computed value instead. A target or arg of the wrong type makes
 * its cast throw ClassCastException, and any index outside 1 to 21 takes the else body.
 */
package app.cache.evictor

import action.UserAction
import app.player.web.ActionHandler
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import binding.HeaderBinding
import binding.SectionBinding
import binding.TemplateBinding
import binding.VideoPlayerBinding
import clientconfig.ClientPluginConfig
import clientplugin.RequestHookHandler
import common.singletonListOrEmpty
import content.ContentItem
import failure.ErrorInfo
import functional.valueOrNull
import infobinding.InfoItemBinding
import infomodel.InfoItemModel
import io.ktor.client.plugins.api.ClientPluginBuilder
import json.unwrapJsonValue
import keyed.KeyedState
import link.Link
import links.LinksFragment
import listeners.ClickHandlers
import app.model.LoadState
import model.PlayerSettings
import app.model.Template
import navigation.navigate
import notice.NoticeState
import noticebinding.NoticeBinding
import app.flow.LiveValue
import observers.ValueObserver
import org.json.JSONObject
import pager.BasePagerFragment
import app.model.PageIndicator
import pager.PagerFragment
import pipeline.ProcessedData
import processing.DataProcessor
import processing.ProcessedDataTask
import processing.launchTask
import release.ReleaseFragment
import app.media.ReleaseUiModel
import store.StoreViewModel
import style.applySurfaceStyle
import app.talmeno.applyTextStyle
import subscription.SubscriptionFragment
import textres.TextResolver
import textvalue.TextValue
import theme.Palette
import tokens.ColorToken
import util.equalsInt
import videoplayer.VideoPlayerFragment
import visual.VisualItem
import app.background.VisualModel
import web.WebBridge
import webpage.WebPageFragment
import widgets.selectPage

/**
 * The bodies of [ContentConfigUseCase] other than index 0, which nothing calls: moved aside here so
 * ContentConfigUseCase compiles; this file stays out of the build (build/left-out.txt) until what it names exists.
 */
internal object ContentConfigUseCaseInternals {
    /**
     * Callers must pair each index with the matching target and arg types, because nothing is
     * checked before the casts.
     */
    fun invoke(target: Any?, index: Int, arg: Any?): Any? {
        return when (index) {
            1 -> {
                val config = target as ClientPluginConfig
                val builder = arg as ClientPluginBuilder<*>
                // Registers a RequestHookHandler built from this config on the builder, under the
                // hook given as the first argument.
                builder.on(Ta.i_2.a, RequestHookHandler(config, null))
                Unit
            }
            2 -> {
                val processor = target as DataProcessor
                val processedData = arg as ProcessedData
                // The launched task uses the processor's own scope and context, and launchTask's
                // result is returned to the caller.
                launchTask(processor.scope, processor.context, ProcessedDataTask(processedData, null))
            }
            3 -> {
                val key = arg as String
                val items = (target as LoadState.Loaded<*>).items as Iterable<*>
                // Each item is cast to KeyedState as it is checked, so a non-KeyedState item
                // before a match throws. With no match, a KeyedState holding a Failure for that
                // key is returned, so the result is never null.
                val existing = items.firstOrNull { (it as KeyedState).key == key } as KeyedState?
                existing ?: KeyedState(LoadState.Failure(ErrorInfo(null, 3)), key)
            }
            4 -> {
                val binding = target as InfoItemBinding
                val model = arg as InfoItemModel
                // The model goes into a keyed tag slot on the root. The plain tag read below holds
                // the last applied styles, and the two slots are separate in Android views.
                binding.root.setTag(2131428440, model)
                val titleView = binding.title
                titleView.text = model.title.value
                val info = model.info
                val subtitleView = binding.subtitle
                subtitleView.text = info.subtitle
                val linkView = binding.link
                val linkText = info.linkText
                linkView.text = linkText
                // The link view is hidden for null, empty or whitespace-only text.
                linkView.visibility = if (!linkText.isNullOrBlank()) View.VISIBLE else View.GONE
                val root = binding.root
                // The plain tag is null on the first bind, so the first bind always applies the
                // styles.
                val currentStyles = root.tag as InfoItemModel.Styles?
                val styles = model.styles
                // Styles are only re-applied when they differ from the ones already on the view
                if (currentStyles != styles) {
                    root.tag = styles
                    applySurfaceStyle(styles.surface, root)
                    val surface = styles.surface
                    // Title and subtitle both take the surface's text style, and only the link
                    // view gets the separate link style.
                    applyTextStyle(surface.textStyle, titleView, true)
                    applyTextStyle(surface.textStyle, subtitleView, true)
                    applyTextStyle(styles.link, linkView, true)
                }
                Unit
            }
            5 -> {
                val bridge = target as WebBridge
                val settings = arg as PlayerSettings
                val waits = settings.waitsForLoadingFinished
                // The flag is kept on the bridge whether or not the page is loaded. The script
                // that pushes it into the page runs only when isLoaded is true, and only acts if
                // the page defines the global object it checks.
                bridge.waitsForLoadingFinishedMessage = waits
                if (bridge.isLoaded) {
                    bridge.evaluateScript(
                        """
            if (window.MEDIABOX) {
                window.MEDIABOX.waitsForLoadingFinishedMessage = $waits;
            }
            """.trimIndent()
                    )
                }
                Unit
            }
            6 -> {
                val fragment = target as ReleaseFragment
                val releaseUiModel = arg as ReleaseUiModel
                // Opens the release by its id, with true as the second argument, and navigates the
                // fragment to the result.
                navigate(fragment, fragment.viewModel.openRelease(releaseUiModel.id, true))
                Unit
            }
            7 -> {
                val fragment: BasePagerFragment = target as PagerFragment
                val position = arg as Int
                selectPage(fragment.pager, position)
                Unit
            }
            8 -> {
                val indicator = target as PageIndicator
                // isInactive is set to the negation of equalsInt(arg, 1) before refresh, so the
                // refresh sees the new value.
                indicator.isInactive = !equalsInt(arg as Int?, 1)
                indicator.refresh()
                Unit
            }
            9 -> {
                val binding = target as SectionBinding
                // A null model yields an empty list, and any other model yields a one-item list
                // wrapping it in a VisualItem.
                val model = arg as VisualModel?
                binding.visualModelView.setVisualModelList(
                    singletonListOrEmpty(if (model != null) VisualItem(model, null) else null)
                )
                Unit
            }
            10 -> {
                val binding = target as TemplateBinding
                // A null template is passed straight through to the view.
                binding.templateView.setTemplate(arg as Template?)
                Unit
            }
            // Returns whatever onStatusChanged returns for the new store state.
            11 -> SubscriptionFragment.onStatusChanged(target as SubscriptionFragment, arg as StoreViewModel.State)
            12 -> {
                val fragment = target as WebPageFragment
                val url = arg as String
                fragment.viewModel.openUrl(url)
                Unit
            }
            13 -> {
                val handler = target as ActionHandler
                val action = arg as UserAction
                // Each UserAction subtype maps to one handler method. Close and Retry pass no
                // payload, and Link passes the link rather than an item.
                when (action) {
                    is UserAction.ItemClicked -> handler.onItemClicked(action.item)
                    is UserAction.ItemLongClicked -> handler.onItemLongClicked(action.item)
                    is UserAction.CloseClicked -> handler.onClose()
                    is UserAction.LinkClicked -> handler.onLinkClicked(action.link)
                    is UserAction.MoreClicked -> handler.onMoreClicked(action.item)
                    is UserAction.RetryClicked -> handler.onRetry()
                }
                Unit
            }
            14 -> {
                val json = target as JSONObject
                val key = arg as String
                // Returns the key paired with its unwrapped value. JSONObject.get throws
                // JSONException when the key is absent.
                Pair(key, unwrapJsonValue(json.get(key)))
            }
            15 -> {
                val palette = target as Palette
                (arg as ColorToken).resolve(palette)
            }
            16 -> {
                val fragment = target as VideoPlayerFragment
                val event = arg as KeyEvent
                var handled = false
                val keyCode = event.keyCode
                // Rewind and fast forward each move 30000 ms. Both return true even when no player
                // or no positive duration lets the jump happen, and every other key code returns
                // false.
                if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        val player = (fragment.viewBindingOrNull as VideoPlayerBinding?)?.playerView?.player
                        if (player != null) {
                            val duration = player.duration
                            // A duration of zero or below skips the jump.
                            if (duration > 0L) {
                                val position = player.currentPosition + 30000L
                                // The target is capped at the duration. For example, at position
                                // 50000 with duration 60000, 80000 is capped to 60000.
                                player.o(if (position <= duration) position else duration)
                            }
                        }
                        handled = true
                    }
                } else {
                    val player = (fragment.viewBindingOrNull as VideoPlayerBinding?)?.playerView?.player
                    if (player != null && player.duration > 0L) {
                        // Rewind is floored at 0. For example, from 12000, subtracting 30000 gives
                        // -18000, which becomes 0.
                        player.o((player.currentPosition - 30000L).coerceAtLeast(0L))
                    }
                    handled = true
                }
                handled
            }
            17 -> {
                val fragment = target as LinksFragment
                val link = arg as Link
                fragment.viewModel.openLink(link)
                Unit
            }
            18 -> {
                val binding = target as HeaderBinding
                // Builds the same single-or-empty visual list as index 9, but on a header binding.
                val model = arg as VisualModel?
                binding.visualModelView.setVisualModelList(
                    singletonListOrEmpty(if (model != null) VisualItem(model, null) else null)
                )
                Unit
            }
            19 -> {
                val liveValue = target as LiveValue<*>
                val observer = arg as ValueObserver?
                synchronized(liveValue) {
                    // The removal and the emptiness check both run under the LiveValue's own
                    // monitor. onInactive runs whenever the subscribers are empty afterwards, even
                    // when observer was never among them.
                    liveValue.subscribers.remove(observer)
                    if (liveValue.subscribers.size == 0) {
                        liveValue.onInactive()
                    }
                }
                Unit
            }
            20 -> {
                val resolver = target as TextResolver
                val value = arg as TextValue?
                var text: String? = null
                if (value != null) {
                    val resolved = com.google.android.gms.internal.cast.P_2.o(value, resolver.context, TextValue::class)
                    if (resolved != null) {
                        text = valueOrNull(resolved) as String?
                    }
                }
                // A null value, a null resolution or a null unwrapped value all end as the empty
                // string.
                text ?: ""
            }
            21 -> {
                val binding = target as NoticeBinding
                val state = arg as NoticeState
                binding.messageView.text = state.message
                // LinkMovementMethod makes link spans in the message respond to clicks.
                binding.messageView.movementMethod = LinkMovementMethod.getInstance()
                binding.titleView.text = state.title
                val linkView = binding.linkView
                val linkText = state.linkText
                linkView.text = linkText
                // Unlike index 4, linkText is used as non-null here, and blank text hides the
                // link.
                linkView.visibility = if (!linkText.isBlank()) View.VISIBLE else View.GONE
                val action = state.action
                // The button is enabled only when the state has an action with a non-null url. The
                // click listener is attached whether or not the button is enabled.
                val enabled = action?.url != null
                val actionButton = binding.actionButton
                actionButton.isEnabled = enabled
                actionButton.setOnClickListener(ClickHandlers(state, 10))
                Unit
            }
            else -> {
                // Every index outside 1 to 21 lands here. The target must be a map of String keys
                // to String values, and each entry is passed to builder.h in the map's iteration
                // order. A non-String key or value throws ClassCastException.
                val values = target as Map<*, *>
                val builder: ib.q_2 = arg as db.n_2
                for ((key, value) in values) {
                    builder.h(key as String, value as String)
                }
                Unit
            }
        }
    }
}
