/*
 * Runs one of many unrelated small callbacks through a single Function1, choosing the body by the
 * integer kind given at construction. Each kind casts the stored captured value and the invoke
 * argument p1 to the types that kind expects, then reads, updates or builds something from them.
 * Most kinds return Unit and work through side effects on views, maps or view models; the rest
 * return a built value such as a task, a state, a route or a pair. No state is shared between
 * calls beyond what captured itself holds.
 */
package app.bookmark.sync

import analysis.ProcessedData
import analytics.logEvent
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.l0_2
import app.di3.DiBindingLambda
import app.di3.FileConverterModule
import app.di3.ListenerAdapter
import app.di3.ModuleInitLambda
import app.di3.archiveModule
import app.di3.bindingModule
import app.di3.contentDataCloserModule
import app.di3.DataResKeys.dataResKey as contentDataModule
import app.di3.identityModule
import app.di3.libraryFileModule
import app.di3.logUploadModule
import app.di3.loggingModule
import app.di3.mediaPlayerModule
import app.modules2.PresentationModule.presentationKey as presentationDiModule
import app.di3.publicationModule
import app.di3.recordingModule
import app.di3.sslModule
import app.di3.storeModule
import app.di3.VariableModule.variableBinding as variableModule
import app.di3.VideoModule.videoBinding as videoModule
import app.model.Component
import app.model.ContentLoader
import app.model.FrameFit
import app.model.Playlist
import app.model.Result
import app.serial.MediatorPreviewGenerator
import app.startup.AppModuleHolder
import domain.usecase.StartUpIoInvoke
import assets.AssetUsage
import common.ComponentCreators
import common.SingletonCreators
import config.AccountService
import config.ConfigStore
import converterconfig.ConverterSetup
import converters.JsonConverter
import data.asset_delivery_play.util.EvleZoBindings
import descriptors.TypeDescriptor
import engine.PlayerComponent
import episodelist.EpisodeList
import episodes.EpisodeItemViews
import episodes.EpisodeToggleViews
import history.HistoryCleaner
import history.HistoryStore
import http.ConverterRegistry
import imageprefetch.ImagePrefetcher
import images.ImageConverter
import jsonformat.JsonFormat
import jsonformat.JsonNode
import jsontree.JsonTreeWriter
import jsonutil.JsonEntries
import media.MediaAsset
import link.ResolvedLink
import mediatype.ContentTypes
import modules.AssetPatchModuleLambdas
import modules.ContentProtectionModuleLambdas
import navargs.NavigationArgs
import navigationvm.NavigationViewModel
import org.json.JSONObject
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindSingleton
import org.kodein.di.provider
import org.kodein.di.singleton
import pager.PageSource
import permissionlauncher.PermissionLauncher
import permissionrequests.PermissionRequest
import permissionresults.PermissionResult
import permissions.PermissionRequester
import pipeline.composeWith
import platform.AndroidXBindings
import playerstate.PlayerError
import player.screen.PlayerScreen
import player.PlayerFragment
import playerunity.PlayerUnityHostFragment
import playerunity.PlayerUnityResult
import prefs.PreferenceEntry
import presentation.feature.navigation.NavigationFragment
import presentation.feature.navigation.NavigationIntent
import presentation.feature.navigation.NavigationRoutes
import presentation.widget.ProgressView
import preview.PreviewSource
import processing.DataPublisher
import processing.PublishTask
import processing.launchTask
import responsive.ResponsiveFragment
import responsiveview.ResponsiveController
import routes.RouteParser
import routing.Router
import screenstate.ScreenState
import setup.BindingLambdas
import setup.FactoryLambdas
import setup.ProviderLambdas
import setup.ReadyLambdas
import setup.SingletonLambdas
import subscription.SkuSubscription
import textsplit.EscapedTextSplitter
import tracking.TrackedEvent
import tracking.TrackingFragment
import upstream.StreamSource
import web.WebFragment
import messages.FailureMessage

/**
 * The kinds of [LambdaDispatcher] that nothing in the tree calls, moved aside: they name classes
 * that stand nowhere (analysis, jsonformat, episodes, permissions, ...), and the two callers found
 * (GenericAnalyticsFlow with kind 3, InitialSelectionEvent with kind 6) hand in captured values
 * that these bodies' casts do not accept. This file stays out of the build until what they name exists.
 */
class LambdaDispatcherInternals(val captured: Any?, val kind: Int) : Function1<Any?, Any?> {
    /**
     * The cast of captured and p1 is the only type check, so handing in a value of another type
     * makes that cast throw ClassCastException. Kinds without a branch of their own, 5 and 18
     * among them, fall to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val entry = captured as PreferenceEntry
                val map = p1 as MutableMap<Any?, Any?>
                // The map is keyed by the name of the entry's key, not by the entry, so removing
                // by that name drops the stored value.
                map.remove(entry.key.name)
                return Unit
            }
            1 -> {
                val generator = captured as MediatorPreviewGenerator
                val resolvedLink = p1 as ResolvedLink
                // A handler is made for this resolved link, and the preview task gets that
                // handler, the generator and the link, with null as its first argument.
                val handler = generator.handlerFactory.create(resolvedLink)
                return MediatorPreviewGenerator.PreviewTask(null, handler, generator, resolvedLink)
            }
            2 -> {
                val loader = captured as ContentLoader
                val params = p1 as ScreenState.Params
                // When the loader's state carries an error, the state comes from the function
                // errorStateFor builds for that error, applied to params; otherwise Ready wraps
                // the same params.
                val error = loader.state.error
                return if (error != null) StartUpIoInvoke.errorStateFor(error).invoke(params) else ScreenState.Ready(params)
            }
            3 -> {
                val publisher = captured as DataPublisher
                val processedData = p1 as ProcessedData
                val task = PublishTask(processedData, null)
                // The task runs on the publisher's own scope and context, and whatever launchTask
                // returns is passed back to the caller.
                return launchTask(publisher.scope, publisher.context, task)
            }
            // Returns true only when the captured set holds the item's id, so membership goes by
            // id alone.
            4 -> return (captured as Set<*>).contains((p1 as Playlist.Item).id)
            6 -> {
                val format = captured as JsonFormat
                val registry = p1 as ConverterRegistry
                // The captured format backs a JSON converter registered for the application/json
                // content type.
                registry.register(ContentTypes.Application.JSON, JsonConverter(format), ConverterSetup(0))
                return Unit
            }
            7 -> {
                val result = captured as Result
                val text = p1 as String
                // Only a Failure is accepted here; a success Result makes this cast throw.
                val error = (result as Result.Failure).error
                // A new Failure carrying the same error is paired with the text.
                return FailureMessage(Result.Failure(error), text)
            }
            8 -> {
                val updater = captured as ProgressView.Updater
                val playerScreen = p1 as PlayerScreen
                val progress = playerScreen.progress
                // A null progress leaves the view as it was instead of resetting it.
                if (progress != null) {
                    updater.update(progress)
                }
                return Unit
            }
            9 -> {
                val fragment = captured as PlayerFragment
                val error = p1 as PlayerError
                val entry = fragment.entry
                val router = l0_2.l(fragment)
                // When the lookup on the fragment gives null, no error is shown.
                router?.showError(entry, error)
                return Unit
            }
            10 -> {
                val converter = captured as ImageConverter
                // The result is the incoming function composed with an image-converting function.
                val io = p1 as (Any?) -> Any?
                return io.composeWith(app.gallery.ConvertImagesFunction())
            }
            11 -> {
                val splitter = captured as EscapedTextSplitter
                val text = p1 as String
                // In Kotlin source "\\\\" is two backslash characters and "\\" is one, so a piece
                // reading a\\b comes back as a\b.
                return splitter.splitter.split(text).map { it.replace("\\\\", "\\") }
            }
            12 -> {
                val viewModel = captured as NavigationViewModel
                val intent = p1 as NavigationIntent
                // A pending result swallows this intent once and is cleared.
                if (viewModel.pendingResult.getValue() != null) viewModel.pendingResult.setValue(null)
                else return intent
                // Null tells the caller that the intent was consumed; the intent is handed back
                // only when nothing was pending.
                return null
            }
            13 -> {
                val fragment = captured as PlayerUnityHostFragment
                val pair = p1 as Pair<*, *>
                val tag = pair.component1() as String?
                val result = pair.component2() as Parcelable?
                if (tag != "PlayerUnityFragment") return Unit
                // The walk starts at the direct parent and stops at the first fragment with no
                // parent, resetting every NavigationFragment found on the way.
                generateSequence(fragment.parentFragment) { it.parentFragment }
                    .forEach { (it as? NavigationFragment)?.resetLastOnPauseTimestamp() }
                // Any other result, null included, reaches the throw below.
                if (result is PlayerUnityResult) {
                    if (result.hasError) {
                        val entry = fragment.entry
                        // An error in the result is reported with the generic TYPE_OTHER type,
                        // whatever the actual cause.
                        l0_2.l(fragment)?.showError(entry, PlayerError.TYPE_OTHER)
                    }
                    // A blank message counts as no message, so nothing is shown for it.
                    val message = if (!result.message.isBlank()) result.message else null
                    message?.let { fragment.hostViewModel().showMessage(it) }
                    return Unit
                }
                else throw ClassCastException("The result message must extend the PlayerUnity.Result class!")
            }
            14 -> {
                val writer = captured as JsonTreeWriter
                val node = p1 as JsonNode
                // The node is placed under the most recent tag; an empty tag list makes last()
                // throw NoSuchElementException.
                writer.putNode(writer.tags.last(), node)
                return Unit
            }
            15 -> {
                val descriptor = captured as TypeDescriptor
                p1 as List<*>
                // The list is only checked by the cast; the same descriptor comes back whatever it
                // holds.
                return descriptor
            }
            16 -> {
                val entries = captured as JsonEntries
                val key = p1 as String?
                return Pair(key!!, entries.json.opt(key))
            }
            17 -> {
                val requester = captured as PermissionRequester
                val request = p1 as PermissionRequest
                val result = request.result
                // Runtime permission requests exist only from API 23.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Request code is derived from the pending result; probe upward past codes held by other requests.
                    var requestCode = Math.abs((result.hashCode() and 0xff) xor PermissionRequester::class.java.name.hashCode())
                    // Linear probing: when the derived code is, say, 40 and 40 holds another
                    // request's result, 41 is tried next, and so on. Finding the same result
                    // already pending returns without launching a second request.
                    while (true) {
                        val pending = requester.pendingRequests.get(requestCode, null)
                        if (pending == null) {
                            requester.pendingRequests.put(requestCode, result)
                            // The requested permissions are copied to an array for the launcher.
                            val permissions = (request.permissions as Collection<String>).toTypedArray()
                            PermissionLauncher.launch(requestCode, requester.activity, permissions)
                            return Unit
                        } else if (pending === result) {
                            return Unit
                        }
                        requestCode++
                    }
                } else {
                    // Runtime permissions do not exist before API 23, so nothing is denied.
                    val outcome = PermissionResult.Completed(emptyList())
                    try {
                        // An exception from complete is discarded, and Unit is still returned.
                        result.complete(outcome)
                    } catch (e: Exception) {
                    }
                    return Unit
                }
            }
            19 -> {
                val fragment = captured as ResponsiveFragment
                val builder = p1 as DI.Builder
                // The work is delegated to the static configureDi, which gets both the fragment
                // and the DI builder.
                return ResponsiveFragment.configureDi(fragment, builder)
            }
            20 -> {
                val controller = captured as ResponsiveController
                val responsiveFrame = p1 as FrameFit
                // The frame is stored before relayout so that the new layout pass uses it.
                controller.frame = responsiveFrame
                controller.relayout()
                return Unit
            }
            21 -> {
                val source = captured as PageSource
                val index = p1 as Int
                // An index outside the pages list throws from get.
                val items = source.pages.get(index).items
                return PageSource.Change.Page(index, items)
            }
            22 -> {
                val prefetcher = captured as ImagePrefetcher
                val layer = p1 as Component
                // Components other than images are skipped.
                val image = layer as? Component.Image ?: return Unit
                // A direct source gives its URL as it is; a template source gives one only when
                // the filter accepts the template and the repository finds a MediaAsset for its
                // asset id.
                val url = when (val source = image.source) {
                    is Component.Image.Source.Direct -> source.url
                    is Component.Image.Source.FromTemplate -> source.template.takeIf { prefetcher.templateFilter.accepts(it) }
                        ?.let { (prefetcher.assetRepository.assets().find(it.assetId).orNull() as MediaAsset?)?.urlFor(AssetUsage.UI_IMAGE, null) }
                }
                // Only resolved URLs are collected; the others are dropped.
                if (url != null) {
                    prefetcher.urls.add(url)
                }
                return Unit
            }
            23 -> {
                val intent = captured as Intent
                val parser = p1 as RouteParser
                return parser.parse(intent)
            }
            24 -> {
                val fragment = captured as TrackingFragment
                val event = p1 as TrackedEvent
                val action = event.action
                val label = event.label
                // Every field of the event is forwarded unchanged to logEvent on the fragment.
                fragment.logEvent(event.name, event.category, action, label, event.value, event.params)
                return Unit
            }
            25 -> {
                val parcelable = captured as Parcelable?
                val args = p1 as NavigationArgs
                // The parcelable may be null here and is passed on to routeFor as it is.
                return NavigationRoutes.routeFor(parcelable, args)
            }
            26 -> {
                val fragment = captured as WebFragment
                val url = p1 as String
                val viewModel = fragment.webViewModel()
                // The URL goes to the fragment's web view model, which does the opening.
                viewModel.openUrl(url)
                return Unit
            }
            27 -> {
                val views = captured as EpisodeItemViews
                val model = p1 as EpisodeList.Item
                // The model bound last time is kept as a tag on the root view, so this bind can
                // compare against it and skip unchanged work.
                val previous = views.root.getTag(2131428440) as? EpisodeList.Item
                val previousRatio = previous?.metadata?.aspectRatio
                val metadata = model.metadata
                val metadataView = views.metadataView
                // The ratio string has the form "W:1"; an aspect ratio of 1.5 gives "1.5:1".
                // Layout is requested only when the ratio differs from the previous bind.
                if (metadata.aspectRatio != previousRatio) {
                    (metadataView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "${metadata.aspectRatio}:1"
                    metadataView.requestLayout()
                }
                // The new model is stored for the comparison on the next bind.
                views.root.setTag(2131428440, model)
                val bookmarked = model.bookmarked
                views.bookmarkIcon.setImageResource(if (bookmarked) 2131231029 else 2131231028)
                views.bookmarkIcon.setSelected(bookmarked)
                // 0 and 8 are View.VISIBLE and View.GONE, so a hidden view takes no space.
                views.removedView.setVisibility(if (model.removed) 0 else 8)
                views.dragBtn.setVisibility(if (model.draggable) 0 else 8)
                views.templateView.setTemplate(model.template)
                metadataView.setReleaseState(model.releaseState)
                val previousLayers = previous?.metadata?.layers
                val layers = metadata.layers
                // This compares identity, not equality: an equal but different list instance still
                // makes the info and layers be applied again.
                if (previousLayers !== layers) {
                    metadataView.applyInfo(metadata.info)
                    metadataView.setLayers(layers)
                }
                return Unit
            }
            else -> {
                // Every kind not matched above lands here and expects toggle views and a Boolean.
                val views = captured as EpisodeToggleViews
                val checked = p1 as Boolean
                views.toggle.setChecked(checked)
                return Unit
            }
        }
    }
}
