/*
 * Implements one Function1 whose behavior is fixed at construction by an integer case number. Each
 * case casts the captured value and the argument to the types that case expects, then acts on
 * them. Most cases change a view, view model, store or collection and return Unit. Others return a
 * computed value: a matcher verdict, a built pipeline scope, a load result, a new Throwable, or
 * true or null. A case number with no branch of its own goes to the splash error dialog branch,
 * and a captured value or argument of the wrong type fails with ClassCastException when the
 * function is called.
 */
package app.dispatch

import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import assets.ConvertAssetEntity
import assets.DecodeAssetEntity
import iap.play.PurchaseTimeComparator
import bytes.ByteReader
import config.OfflineFeedSource
import content.VideoContent
import coroutines.DispatchedScopes
import data.resources.repository.AssetsRepositoryImpl
import databinding.PlayerVideoBinding
import databinding.SplashBinding
import databinding.TemplateItemBinding
import org.kodein.di.DI as DiAware
import domain.Artwork
import app.model.BackendConfig
import app.model.DownloadProgress
import app.model.ImageScaleMode
import domain.LanguageDirection
import domain.MediaEntry
import domain.Setting
import effect.player.EffectPlayerFragment
import entities.AssetEntity
import errors.AppError
import filters.FilterItem
import filters.ItemFilter
import image.ImageHolder
import imaging.toScaleType
import java.lang.reflect.Constructor
import java.util.ArrayList
import java.util.LinkedHashMap
import app.webview.JsBridgeController
import app.webview.JsBridgeNativeResult
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import lifecycle.LoadTrigger
import link.Link
import app.media.ListModel
import peldetix.PeldeTixFragment
import peldetix.PeldeTixViewModel
import app.core.value.Options
import app.talmeno.TalmeNoFragment
import app.webview2.TalmeNoWebFragment
import pipeline.Steps
import player.PlayerControlState
import player.PlayerFragment
import player.PlayerItemController
import player.PlayerNavigationBlock
import player.PlayerViewModelImpl
import app.talmeno.editplaylists.PlaylistViewModel
import presentation.core.fragment.ContentFragment
import presentation.core.fragment.NavigationFragment
import presentation.feature.navigation.NavigationController
import presentation.feature.navigation.NavigationEvent
import presentation.widget.BookmarkProgressView
import presentation.widget.video.PlayerAction
import app.di.ProtectionResult
import app.billing.PurchasesResult
import app.rename.RenameResult
import result.Outcomes
import settings.SettingsFragment
import splash.SplashError
import splash.error.SplashErrorDialog
import steps.StepPolicy
import store.SettingsStore
import domain.repository.IapSubscription
import templates.TemplateList
import threading.AppDispatchers
import datetime.QueryTimestamp
import app.core.activity.LayoutDirectionDelegate
import release.SecureFlagDelegate
import updates.StoreUpdates
import app.rentavia.PreloadWheelUseCase
import util.AccessibilityUtils

/**
 * One function object shared by many call sites; [caseId] selects what [invoke] does
 * with [capturedValue] and the argument.
 */
class DispatchingLambda(
    val capturedValue: Any,
    val caseId: Int,
) : Function1<Any?, Any?> {
    /**
     * Keeps no state of its own between calls, so each result depends only on caseId, the captured
     * value and the argument.
     */
    override fun invoke(o: Any?): Any? {
        when (caseId) {
            0 -> {
                val store = capturedValue as SettingsStore
                val value = o as Float
                // Wraps the float argument in a setting entry with the fixed second argument 2,
                // and applies it to the captured store.
                StoreUpdates.apply(store, Setting.Entry(value, 2))
                return kotlin.Unit
            }
            1 -> {
                val impl = capturedValue as AssetsRepositoryImpl
                val link = o as Link
                // The description comes out as "A '<AssetEntity simple name>' entity link.": the
                // builder starts with "A '", and appendClassName adds the name and the closing
                // text; the link and "it" are passed in but not read.
                val builder = CheckedStringBuilder.createBuilder(link, "it", "A '")
                // Resolves the link content first, then chains a JSON decode step and then a
                // conversion to a domain model, both under the default step policy. The finished
                // chain is wrapped in a scope on the background dispatcher, and that scope object
                // is returned.
                val linkContent = impl.resolveLinkContent(
                    Steps.linkStep(
                        link,
                        ClassNameBuilder.appendClassName(AssetEntity::class.java, builder, "' entity link."),
                        true,
                    ),
                )
                val decodeDescription = ClassNameBuilder.appendClassName(AssetEntity::class.java, StringBuilder("Decode JSON as '"), "' entity.")
                val decodeStep = DecodeAssetEntity(impl, null)
                val policy = StepPolicy.DEFAULT
                return DispatchedScopes.createDispatchedScope(
                    Steps.finish(
                        Steps.thenStep(
                            Steps.thenStep(linkContent, decodeDescription, policy, decodeStep),
                            ClassNameBuilder.appendClassName(AssetEntity::class.java, StringBuilder("Convert '"), "' entity to a domain model."),
                            policy,
                            ConvertAssetEntity(null, link),
                        ),
                    ),
                    AppDispatchers.background,
                )
            }
            2 -> {
                val filter = capturedValue as ItemFilter
                val item = o as FilterItem
                // Returns whatever the filter's matcher yields for this item.
                return filter.matcher.matches(item)
            }
            3 -> {
                val history = capturedValue as IapSubscription.History
                @Suppress("UNCHECKED_CAST")
                val list = o as MutableList<IapSubscription.History>
                // Adds the captured history entry to the caller's list in place; calling again
                // with the same list adds it again.
                list.add(history)
                return kotlin.Unit
            }
            4 -> {
                val useCase = capturedValue as PreloadWheelUseCase
                val link = o as Link
                // Delegates to the use case's assets repository and returns its load result
                // unchanged.
                return useCase.assetsRepository.loadAssets(link)
            }
            5 -> {
                val feedSource = capturedValue as OfflineFeedSource
                val backendConfig = o as BackendConfig
                val feedLink = backendConfig.offlineAppFeedLink
                // A backend config without an offline feed link gives a failure outcome and no
                // load. Otherwise the feed is loaded with false as the second argument.
                return if (feedLink == null) {
                    Outcomes.failure(AppError("Offline app feed link is `null`"))
                } else {
                    feedSource.assetsContentConfigRepository.load(feedLink, false)
                }
            }
            6 -> {
                val view = capturedValue as BookmarkProgressView
                val progress = o as DownloadProgress
                view.setDownloadProgress(progress)
                return kotlin.Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val map = capturedValue as MutableMap<String, Any?>
                val result = o as PurchasesResult
                val comparator = PurchaseTimeComparator()
                // sortedWith returns a new list ordered by PurchaseTimeComparator and leaves
                // result.purchases as it was, so the output order follows that comparator.
                val sorted = result.purchases.sortedWith(comparator)
                // Sized up front to the purchase count, because the loop adds exactly one map per
                // purchase.
                val purchaseList = ArrayList<Map<String, Any?>>(sorted.size)
                for (purchase in sorted) {
                    // LinkedHashMap keeps insertion order, so every purchase map lists its keys in
                    // the order written below.
                    val entry = LinkedHashMap<String, Any?>()
                    entry["orderId"] = purchase.orderId
                    entry["products"] = purchase.products
                    entry["quantity"] = purchase.quantity
                    entry["purchaseToken"] = purchase.purchaseToken
                    val purchaseTime = purchase.purchaseTime
                    // The purchase time in milliseconds is converted to a QueryTimestamp before it
                    // is stored under purchaseDate.
                    entry["purchaseDate"] = QueryTimestamp.fromMillis(purchaseTime)
                    entry["purchaseState"] = purchase.purchaseState
                    entry["isAutoRenewing"] = purchase.isAutoRenewing
                    entry["isAcknowledged"] = purchase.isAcknowledged
                    // Both pending keys are always present and hold null when the purchase has no
                    // pending update.
                    entry["pendingPurchaseToken"] = purchase.pendingPurchaseUpdate?.purchaseToken
                    entry["pendingPurchaseProducts"] = purchase.pendingPurchaseUpdate?.products
                    purchaseList.add(entry)
                }
                // Replaces any earlier purchases value in the captured map.
                map["purchases"] = purchaseList
                return kotlin.Unit
            }
            8 -> {
                val controller = capturedValue as JsBridgeController
                val result = o as JsBridgeNativeResult
                // Nothing is sent to the page while the controller is disabled.
                if (controller.enabled) {
                    // Builds a script that calls window.MEDIABOX.onNativeCodeCompleted only if
                    // that object exists on the page. The key is wrapped in double quotes, but
                    // jsErrorMessage and jsResult are spliced in as raw JavaScript expressions, so
                    // they must already be valid literals. For example, key k1, error null and
                    // result 42 give onNativeCodeCompleted("k1", null, 42). trimIndent removes the
                    // shared indentation and the blank first and last lines.
                    controller.evaluateJs(
                        (
                            "\n" +
                                "            if (window.MEDIABOX) {\n" +
                                "                window.MEDIABOX.onNativeCodeCompleted(\"" +
                                result.key +
                                "\", " +
                                result.jsErrorMessage +
                                ", " +
                                result.jsResult +
                                ");\n" +
                                "            }\n" +
                                "            "
                            ).trimIndent(),
                    )
                }
                return kotlin.Unit
            }
            // Hands the DI builder to the fragment's settings binding and returns that call's
            // result.
            9 -> return SettingsFragment.bindSettings(capturedValue as SettingsFragment, o as DiAware.Builder)
            11 -> {
                val holder = capturedValue as ImageHolder
                val scaleMode = o as ImageScaleMode
                // Converts the scale mode with toScaleType and applies the result to the holder's
                // ImageView.
                holder.imageView.setScaleType(scaleMode.toScaleType())
                return kotlin.Unit
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val onByte = capturedValue as (Any?) -> Any?
                val reader = o as ByteReader
                // Reads one byte at a time and passes each to the captured callback until the
                // reader reports exhaustion. Returns true even when the reader was already
                // exhausted.
                while (!reader.isExhausted()) {
                    onByte.invoke(reader.readByte())
                }
                return true
            }
            13 -> {
                val constructor = capturedValue as Constructor<*>
                val cause = o as Throwable
                // Builds a Throwable through reflection, calling the captured constructor with the
                // cause as its only argument. The constructor must take exactly one parameter that
                // accepts a Throwable; otherwise newInstance throws.
                return constructor.newInstance(cause) as Throwable
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = capturedValue as Ref.ObjectRef<ProtectionResult>
                val protectionResult = o as ProtectionResult
                // Stores the result in the shared reference so code holding the same ObjectRef can
                // read it after the call; a later call overwrites an earlier value.
                ref.element = protectionResult
                return kotlin.Unit
            }
            15 -> {
                val delegate = capturedValue as LayoutDirectionDelegate
                val direction = o as LanguageDirection
                // Does nothing when the activity has no window or decor view. RTL sets layout
                // direction 1 and LTR sets 0, the values of View's right-to-left and left-to-right
                // layout constants.
                delegate.activity.window?.decorView?.let {
                    val layoutDirection = when (direction) {
                        LanguageDirection.RTL -> 1
                        LanguageDirection.LTR -> 0
                    }
                    it.layoutDirection = layoutDirection
                }
                return kotlin.Unit
            }
            16 -> {
                val delegate = capturedValue as SecureFlagDelegate
                val flags = o as Int
                val activity = delegate.activity
                // When flag 1 is reported set, FLAG_SECURE is added to the window; otherwise it is
                // cleared, so each call sets the state from the flags alone. With no window,
                // nothing changes.
                if (AccessibilityUtils.hasFlag(flags, 1)) {
                    activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
                return kotlin.Unit
            }
            // Runs the fragment's pending load actions for this trigger and returns their result.
            17 -> return ContentFragment.runPendingLoadActions(capturedValue as ContentFragment, o as LoadTrigger)
            18 -> {
                val fragment = capturedValue as EffectPlayerFragment
                val volume = o as Float
                // Sets the volume on every client, both on the client itself and on its player. A
                // client whose player is null still keeps the value on the client.
                val clientIterator = fragment.clients.iterator()
                while (clientIterator.hasNext()) {
                    val client = clientIterator.next() as EffectPlayerFragment.MusicPlayerClient
                    client.volume = volume
                    client.player?.setVolume(volume)
                }
                return kotlin.Unit
            }
            19 -> {
                val controller = capturedValue as NavigationController
                // The boolean is only cast and never used, so the content operation is built and
                // returned whatever its value.
                o as Boolean
                return controller.buildContentOp()
            }
            20 -> {
                val fragment = capturedValue as PeldeTixFragment
                val content = o as VideoContent.State
                // A Ready state selects its episode in the fragment's view model, and every other
                // state clears the selection.
                return if (content is VideoContent.State.Ready) {
                    (fragment.viewModel.value as PeldeTixViewModel).selectEpisode(content.episode)
                    kotlin.Unit
                } else {
                    (fragment.viewModel.value as PeldeTixViewModel).clearEpisode()
                    kotlin.Unit
                }
            }
            21 -> return TalmeNoFragment.bindDependencies(capturedValue as TalmeNoFragment, o as DiAware.Builder)
            22 -> {
                val viewModel = capturedValue as PlaylistViewModel
                // Only a successful rename offers its new name to toggleRequests; other results do
                // nothing, and true is returned either way.
                if (o is RenameResult.Ok) {
                    viewModel.toggleRequests.offer(o.name)
                }
                return true
            }
            23 -> {
                val binding = capturedValue as TemplateItemBinding
                val item = o as TemplateList.Item
                // Attaches the item to the root view as a tag under a fixed key. The icon then
                // switches between two drawables by selection state.
                binding.root.setTag(2131428440, item)
                val selected = item.isSelected
                binding.icon.setImageResource(if (selected) 2131231029 else 2131231028)
                val root = binding.root
                root.isSelected = selected
                root.isEnabled = item.isEnabled
                val editBtn = binding.editBtn
                // The edit button is visible (0) only for editable items, and gone (8) otherwise,
                // so it takes no layout space.
                editBtn.visibility = if (item.isEditable) 0 else 8
                binding.templateView.setTemplate(item.template)
                binding.linkView.setLink(item.link)
                return kotlin.Unit
            }
            24 -> {
                val fragment = capturedValue as TalmeNoWebFragment
                val event = o as NavigationEvent
                // Forwards the navigation event to the web fragment unchanged.
                fragment.send(event)
                return kotlin.Unit
            }
            25 -> return PlayerFragment.bindLazyDependencies(capturedValue as PlayerFragment, o as DiAware.Builder)
            26 -> {
                val viewModel = capturedValue as PlayerViewModelImpl
                o as NavigationEvent
                // Wraps a navigation block for this view model in the baby-mode check. The event's
                // value is not passed on, and this case returns null rather than Unit.
                viewModel.withBabyModeCheck(PlayerNavigationBlock(null, viewModel))
                return null
            }
            27 -> {
                val binding = capturedValue as PlayerVideoBinding
                val action = o as PlayerAction<*>
                // A Start or Stop action is rebuilt around the item's media only when the item is
                // a PlayerItemController, its release state is available and its media source is
                // Playable. Any other action type becomes Clear. For example, a Start whose media
                // has a Placeholder source yields null here and then becomes Clear below.
                var nextAction: PlayerAction<*>? = if (action is PlayerAction.Start<*>) {
                    val controller = (action.item as PlayerControlState) as? PlayerItemController
                    val media = controller
                        ?.takeIf { it.releaseState().isAvailable }
                        ?.releaseState()
                        ?.takeIf { it.isAvailable }
                        ?.media
                        ?.takeIf { it.source is MediaEntry.Source.Playable }
                    Options.optionOf(media).map { PlayerAction.Start(it) }.orNull()
                } else if (action is PlayerAction.Stop<*>) {
                    val controller = (action.item as PlayerControlState) as? PlayerItemController
                    val media = controller
                        ?.takeIf { it.releaseState().isAvailable }
                        ?.releaseState()
                        ?.takeIf { it.isAvailable }
                        ?.media
                        ?.takeIf { it.source is MediaEntry.Source.Playable }
                    Options.optionOf(media).map { PlayerAction.Stop(it) }.orNull()
                } else {
                    PlayerAction.Clear.create()
                }
                // Guarantees the player view always receives an action: a null from the Start or
                // Stop branch turns into Clear.
                if (nextAction == null) {
                    nextAction = PlayerAction.Clear.create()
                }
                binding.playerView.setAction(nextAction)
                // Artwork comes from the original action's item, not from nextAction, so an item
                // that was turned into Clear can still supply an image.
                val current = action.item as PlayerControlState?
                var artwork: Artwork? = null
                if (current != null) {
                    val controller = current as? PlayerItemController
                    if (controller != null) {
                        val media = controller.releaseState().media
                        // Artwork is computed only when the next action carries no item or the
                        // item's media is playable.
                        if (nextAction.item == null || media.source is MediaEntry.Source.Playable) {
                            val linkedSource = media.source as? MediaEntry.Source.Linked
                            val sourceLink = linkedSource?.link()
                            val images = media.images
                            // Picks the preferred image, then standard, then fallback, and a
                            // Linked source's link then replaces whichever was chosen. For
                            // example, with only a fallback image and a Linked source, the source
                            // link wins.
                            var artworkLink = images?.preferred
                                ?: if (images != null) {
                                    images.standard ?: images.fallback
                                } else if (images != null) {
                                    images.fallback
                                } else {
                                    null
                                }
                            if (sourceLink != null) {
                                artworkLink = sourceLink
                            }
                            if (artworkLink != null) {
                                artwork = Artwork(artworkLink)
                            }
                        }
                    }
                }
                val nextMedia = nextAction.item as MediaEntry?
                val shownArtwork = if (nextMedia?.source is MediaEntry.Source.Placeholder || nextAction is PlayerAction.Clear) {
                    artwork
                } else {
                    null
                }
                binding.playerView.setArtwork(shownArtwork)
                return kotlin.Unit
            }
            28 -> {
                val binding = capturedValue as SplashBinding
                val visible = o as Boolean
                val progressView = binding.progressView
                // Visible maps to 0 and hidden to 4, View.VISIBLE and View.INVISIBLE, so a hidden
                // progress view still takes its layout space.
                progressView.visibility = if (visible) 0 else 4
                return kotlin.Unit
            }
            else -> {
                // Handles every case number without a branch above. A null error makes the dialog
                // pop itself, and a non-null error leaves it open.
                val dialog: NavigationFragment = capturedValue as SplashErrorDialog
                val error = o as SplashError?
                if (error == null) {
                    dialog.sendPopSelf()
                }
                return kotlin.Unit
            }
        }
    }
}
