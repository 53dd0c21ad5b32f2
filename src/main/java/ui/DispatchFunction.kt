/*
 * Packs many unrelated callbacks into one Function1 type: the opcode fixed at construction picks a
 * branch, which casts target and the argument to the types that branch expects and returns its
 * result, or Unit when it only has side effects. A mismatched pairing fails with
 * ClassCastException only when invoked, and every opcode outside 0 to 28 falls to the episode
 * metadata branch.
 */
package ui

import android.view.View
import androidx.lifecycle.l0_2
import bridge.WebBridge
import com.google.android.gms.internal.cast.P_2
import config.AppConfig
import consent.ConsentCategory
import content.ContentFunction
import content.StoredValue
import content.ValueReader
import databinding.DetailBinding
import databinding.MainBinding
import databinding.OverlayBinding
import databinding.PlayerBinding
import databinding.PlaylistItemBinding
import databinding.StageItemBinding
import detail.DetailFragment
import device.CachedDeviceIdReference
import app.deviceid.DeviceIdProvider
import device.SaveDeviceIdEffect
import di.Scope
import di.Scopes
import effect.Effects
import history.HistoryEntry
import history.HistoryFilter
import host.HostLookup
import link.Link
import linkpreview.LinkActionHandler
import linkpreview.LinkPreviewPlayer
import loader.ItemLoadRequest
import loader.ItemLoader
import menu.MenuFragment
import model.PlayableContent
import model.PlaybackRequest
import model.ScreenInsets
import app.model.UserScore
import navigation.UriRouter
import org.kodein.type.generic
import playerui.PlayerControlsFragment
import playlist.PlaylistEditAction
import playlist.PlaylistEditItem
import playlistedit.PlaylistEditCallbacks
import presentation.feature.stage.widget.StageListView
import presentation.widget.EpisodeMetadataView
import presentation.widget.ProgressView
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerState
import privacy.PrivacySettingsFragment
import processed.ProcessedData
import processing.ProcessedDataSender
import processing.ProcessedDataUploader
import processing.SendProcessedDataTask
import processing.Tasks
import processing.UploadProcessedDataTask
import result.Results
import player.screen.PlayerScreen
import search.SearchQueryBuilder
import stage.StageItem
import tracking.PlaybackTracker
import util.Switcher
import util.Throwables
import visual.VisualModels
import app.background.VisualModel
import visualmodel.VisualModelItem
import java.lang.reflect.Constructor
import java.util.UUID

/** Shared function object; [opcode] selects which callback runs on [target]. */
class DispatchFunction(private val target: Any, private val opcode: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (opcode) {
        0 -> {
            val loader = target as ItemLoader
            val id = arg as String
            // Looks the id up in the loader's registry and wraps the result in a request that
            // carries the loader itself.
            ItemLoadRequest(loader.registry.get(id), null, false, loader)
        }
        1 -> {
            val reader = target as ValueReader
            // A null stored value, or a null value from the converted result, both become the
            // empty string, so this branch never returns null.
            val value = arg as StoredValue?
            value?.let { P_2.o(it, reader.source, StoredValue::class) }
                ?.let { Results.valueOrNull(it) as String? } ?: ""
        }
        2 -> {
            val sender = target as ProcessedDataSender
            val processedData = arg as ProcessedData
            // Opcodes 2 and 3 differ only in task type; each launch uses the scope and dispatcher
            // owned by its target.
            Tasks.launch(sender.scope, sender.dispatcher, SendProcessedDataTask(processedData, null))
        }
        3 -> {
            val uploader = target as ProcessedDataUploader
            val processedData = arg as ProcessedData
            Tasks.launch(uploader.scope, uploader.dispatcher, UploadProcessedDataTask(processedData, null))
        }
        4 -> {
            val provider = target as DeviceIdProvider
            val storedDeviceId = arg as String
            // Precedence is cached id, then the stored id unless blank, then a new random UUID
            // that is also cached, all while holding the provider's monitor.
            val deviceId = synchronized(provider) {
                provider.cachedDeviceId
                    ?: storedDeviceId.takeUnless { it.isBlank() }
                    ?: UUID.randomUUID().toString().also { CachedDeviceIdReference(provider).set(it) }
            }
            var effect: Function1<*, *> = Effects.just(deviceId)
            // The save effect is added only when the resolved id differs: stored "abc" with
            // nothing cached keeps a plain effect, while a blank stored id yields a new UUID to
            // save.
            if (deviceId != storedDeviceId) {
                effect = SaveDeviceIdEffect(effect, null, provider.repository)
            }
            effect
        }
        5 -> {
            val data = target as MutableMap<String, Any?>
            val e = arg as Throwable
            // Overwrites any earlier error keys in the map; errorMessage may be null when the
            // throwable has no message.
            data["error"] = true
            data["errorMessage"] = e.message
            data["errorStackTrace"] = Throwables.stackTrace(e)
            Unit
        }
        6 -> {
            val bridge = target as WebBridge
            val score = (arg as UserScore?)?.value
            bridge.userScore = score
            // A null score clears the field and sends the text "null" instead of skipping the
            // send.
            bridge.send("_setUserScore", score?.toString() ?: "null")
            Unit
        }
        7 -> {
            val builder = target as SearchQueryBuilder
            val keywords = arg as List<*>
            // Each keyword passes through ContentFunction opcode 7 on the same builder; an empty
            // list yields an empty string.
            keywords.joinToString(",", transform = ContentFunction(builder, 7))
        }
        8 -> {
            val binder = target as ProgressView.Binder
            val playerScreen = arg as PlayerScreen
            playerScreen.progress?.let { binder.bind(it) }
            Unit
        }
        9 -> {
            val constructor = target as Constructor<*>
            val e = arg as Throwable
            // Builds, but does not throw, a throwable of the constructor's class with the
            // original's message and the original as cause.
            constructor.newInstance(e.message, e) as Throwable
        }
        10 -> {
            val fragment = target as PrivacySettingsFragment
            val enabled = arg as Boolean
            fragment.consentManager.setEnabled(ConsentCategory.CORE, enabled)
            Unit
        }
        11 -> {
            (target as () -> Any?).invoke()
            // Runs the function for its effects and returns true whatever it produced; the
            // argument is ignored.
            true
        }
        12 -> (target as UriRouter).route(arg as String)
        13 -> DetailFragment.onScopeEvent(target as DetailFragment, arg as Scope.Event)
        14 -> {
            val binding = target as DetailBinding
            val visualModel = arg as VisualModel
            // Replaces the whole visual model list with a one-item list; opcode 24 does the same
            // on the player binding.
            binding.visualModelView.setVisualModelList(VisualModels.listOf(VisualModelItem(visualModel, null)))
            Unit
        }
        15 -> {
            val handler = target as LinkActionHandler
            val link = arg as Link
            // Without a matching target the link is dropped; otherwise the target's action becomes
            // a custom open-link action for it.
            handler.findTarget(link)?.let {
                it.action.value = PlayerAction.Custom(LinkActionHandler.OpenLink(link))
            }
            Unit
        }
        16 -> {
            val previewPlayer = target as LinkPreviewPlayer
            // A non-null link hands the player a media source built from a request carrying only
            // that link, a null link stops it, and with no player nothing happens.
            val link = arg as Link?
            previewPlayer.playerHolder.player?.let { player ->
                if (link != null) {
                    player.K(previewPlayer.mediaSourceFactory(PlaybackRequest(null, link, emptyList()), null))
                    player.h()
                } else {
                    player.stop()
                    player.m()
                }
            }
            Unit
        }
        17 -> {
            val filter = target as HistoryFilter
            val entry = arg as HistoryEntry
            // Keeps an entry only if it has a position and no filter entry shares its id, so id 5
            // is rejected when filter.entries already holds id 5.
            entry.position != null && filter.entries.none { it.id == entry.id }
        }
        18 -> {
            val fragment = target as MenuFragment
            // Ignores the argument; when no host is found nothing is dismissed.
            HostLookup.find(fragment)?.let { it.controller().dismiss() }
            Unit
        }
        19 -> {
            val binding = target as StageItemBinding
            val content = arg as StageItem.Content
            // Only linked content gets an open action for its link; any other content gets a fresh
            // None action.
            if (content !is StageItem.Content.Linked) {
                binding.playerView.setAction(PlayerAction.None.create())
            } else {
                binding.playerView.setAction(PlayerAction.Open(content.link))
            }
            Unit
        }
        20 -> {
            val binding = target as MainBinding
            val visible = arg as Boolean
            // Toolbar and navigation panel always share one visibility, and GONE rather than
            // INVISIBLE releases their layout space when hidden.
            binding.toolbarContainer.visibility = if (visible) View.VISIBLE else View.GONE
            binding.navPanel.visibility = if (visible) View.VISIBLE else View.GONE
            Unit
        }
        21 -> {
            val callbacks = target as PlaylistEditCallbacks
            when (val action = arg as PlaylistEditAction) {
                is PlaylistEditAction.Open -> callbacks.onOpen(action.item)
                is PlaylistEditAction.Rename -> callbacks.onRename(action.item)
                is PlaylistEditAction.Remove -> callbacks.onRemove(action.item)
                is PlaylistEditAction.Add -> callbacks.onAdd(action.item)
            }
            Unit
        }
        22 -> {
            val binding = target as PlaylistItemBinding
            val model = arg as PlaylistEditItem
            binding.root.setTag(2131428440, model)
            binding.linkView.setLink(model.link)
            Unit
        }
        23 -> {
            (target as Switcher).set(!(arg as Boolean), true)
            Unit
        }
        24 -> {
            val binding = target as PlayerBinding
            val visualModel = arg as VisualModel
            binding.visualModelView.setVisualModelList(VisualModels.listOf(VisualModelItem(visualModel, null)))
            Unit
        }
        25 -> {
            val scope = target as Scope
            // Config is required from the scope, while the tracker lookup may yield null before
            // the factory combines them.
            val config: AppConfig = Scopes.direct(scope).instance(generic<AppConfig>())
            PlaybackTracker.Factory.create(
                Scopes.direct(scope).instanceOrNull(generic<PlaybackTracker>(), null),
                config
            )
        }
        26 -> {
            val fragment = target as PlayerControlsFragment
            val state = arg as PlayerState
            // The tracker hears every state change, even with null content; onContentChanged needs
            // both fragment and content, and only Playing counts as playing.
            val content = state.content as PlayableContent?
            val playing = state is PlayerState.Active.Playing
            l0_2.l(fragment)?.tracker?.onStateChanged(content?.id, playing)
            val playerFragment = l0_2.l(fragment)
            if (playerFragment != null && content != null) {
                playerFragment.onContentChanged(content, playing)
            }
            Unit
        }
        27 -> {
            // Returns the item held by the child's tag, or null when the tag is not a holder.
            val tag = (target as StageListView).getChildAt(arg as Int).tag
            (tag as? StageListView.Holder)?.item
        }
        28 -> {
            (target as OverlayBinding).insetsView.setScreenInsets(arg as ScreenInsets)
            Unit
        }
        else -> EpisodeMetadataView.bindEvent(target as EpisodeMetadataView, arg as Scope.Event)
    }
}
