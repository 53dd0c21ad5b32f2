/*
 * Drives a web-archive player screen. A release passed to loadRelease becomes the view state, and
 * while that state is active its archive is fetched by id. The archive's load state, the base link
 * reported by the resource server and the archive settings are then combined into one UI state.
 * Inactive states show a preview with a cover image instead. Settings also yield an orientation
 * code, load errors become coarse error types, and the content state carries callbacks whose
 * screenshot outcomes come back through jsResultFlow.
 */
package app.player.web

import android.os.Parcelable
import arrow.core.Either
import effects.attempt
import errors.ErrorType
import app.flow.EventFlow
import app.flow.LiveValue
import flowext.asLiveValue
import flowext.flattenLatest
import flowext.throttle
import flowext.toStateFlow
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import link.Link
import app.events3.MessageChannel
import model.ReleaseEntry
import model.ReleaseState
import app.model.StorybookSettings
import model.WebArchiveLoadState
import permissions.PermissionManager
import domain.repository.ReleaseSources
import results.requireValue
import score.ClearContentScoreUseCase
import score.TrackContentScoreUseCase
import app.gallery.GalleryBitmapSaver
import app.gallery.SavedStateSaver
import app.gallery.StoragePermissionsProvider
import app.gallery.WebArchiveGet
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import viewstate.toViewModelState
import app.webserver.ResourceServer
import app.webview.JsBridgeNativeResult

/**
 * The opt-ins cover flatMapLatest and sample, which the flows below use.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal class PlayerWebArchiveViewModelImpl(
    private val webServer: ResourceServer,
    private val linkFsRepository: ReleaseSources,
    private val permissionManager: PermissionManager,
    private val trackContentScoreUseCase: TrackContentScoreUseCase,
    private val clearContentScoreUseCase: ClearContentScoreUseCase,
    private val saveBitmapToGalleryUseCase: GalleryBitmapSaver,
    private val saveBitmapToGalleryPermissionsUseCase: StoragePermissionsProvider,
    private val webArchiveSaveState: SavedStateSaver,
    private val webArchiveGet: WebArchiveGet,
    private val messageInSink: MessageChannel,
    savedState: PlayerWebArchiveViewModelState?,
) : CoreViewModel(messageInSink), ParcelableState,
    ArchiveViewModel {
    /**
     * Without saved state, a state holding a null release is used, and viewStateFlow below takes
     * its first value from it.
     */
    private val savedState = savedState ?: PlayerWebArchiveViewModelState(null)

    /**
     * A new id is made for each instance, passed to the server in init and exposed unchanged
     * through sessionIdFlow.
     */
    private val sessionId = UUID.randomUUID().toString()
    override val sessionIdFlow = flowOf(sessionId)

    /**
     * This stays null until the server reports a base link, and while it is null a ready archive
     * shows Connecting.
     */
    private val currentLinkState = LiveValue<Link?>(null)

    private val viewStateFlow =
        LiveValue<WheelViewModel>(this.savedState.storybookRelease.toViewModelState())

    // Only the release of an active view state is loaded.
    private val releaseFlow = viewStateFlow.mapNotNull { state ->
        state.page.takeIf { state.archiveAction }
    }.distinctUntilChanged()

    /**
     * Pairs the release with its content cast to WebArchive. Any other content type, or null
     * content, throws ClassCastException here, and that exception reaches whatever collects this
     * flow.
     */
    private val releaseWithArchiveFlow = releaseFlow.map { release ->
        val content = release.content
        if (content !is ReleaseEntry.Content.WebArchive) {
            val simpleName = content?.javaClass?.simpleName
            throw ClassCastException(
                "${simpleName ?: ""} can not be casted to ${ReleaseEntry.Content.WebArchive::class.java}!"
            )
        }
        release to content
    }

    /**
     * Each distinct release and archive pair starts a fetch by archive id, and a newer pair
     * cancels the previous fetch. sample(16L) passes on only the latest state in each 16 ms
     * window, which thins rapid progress updates.
     */
    private val loadStateFlow = releaseWithArchiveFlow.distinctUntilChanged()
        .flatMapLatest { (_, webArchive) ->
            webArchiveGet(webArchive.archiveId)
        }
        .sample(16L)
        .asLiveValue(viewModelScope)

    /**
     * Only Error states emit. A NullPointerException cause becomes TYPE_OTHER and any other cause
     * becomes TYPE_IO.
     */
    override val errorFlow: Flow<ErrorType> = loadStateFlow.mapNotNull { state ->
        if (state is WebArchiveLoadState.Error) {
            if (state.error is NullPointerException) ErrorType.TYPE_OTHER else ErrorType.TYPE_IO
        } else {
            null
        }
    }.throttle(1000L, true).distinctUntilChanged()

    /**
     * Only Ready states supply settings. The StorybookSettings(0) emitted on start lets the
     * combine below and orientationFlow produce values before the archive is ready.
     */
    override val settingsFlow: Flow<StorybookSettings> = loadStateFlow
        .mapNotNull { (it as? WebArchiveLoadState.Ready)?.settings }
        .onStart { emit(StorybookSettings(0)) }
        .distinctUntilChanged()

    // 0 when both flags are set, 2 for landscape only, 1 otherwise.
    override val orientationFlow: Flow<Int> = settingsFlow.map { settings ->
        if (settings.isFullscreen && settings.isLandscape) 0 else if (settings.isLandscape) 2 else 1
    }

    /**
     * Each screenshot request made through the content state's callbacks emits one
     * JsBridgeNativeResult here.
     */
    override val jsResultFlow = EventFlow<JsBridgeNativeResult>()

    /**
     * Nothing is produced until all four inputs have emitted once. Each combination yields a flow
     * of UI states rather than a single state, and these flows are then flattened into one stream.
     */
    private val happyUiFlow = combine(
        currentLinkState,
        settingsFlow,
        releaseWithArchiveFlow,
        loadStateFlow,
    ) { baseLink, settings, (release, webArchive), loadState ->
        val uiState: PlayerWebArchiveUiState = when (loadState) {
            is WebArchiveLoadState.Error -> PlayerWebArchiveUiState.Preview(release, webArchive.link)
            is WebArchiveLoadState.Loading ->
                PlayerWebArchiveUiState.Loading(release, webArchive.link, loadState.progress)

            is WebArchiveLoadState.Ready -> if (baseLink == null) {
                // The archive is ready, but there is no base link yet to build the page URL from.
                PlayerWebArchiveUiState.Connecting(release, webArchive.link)
            } else {
                // Saving runs in viewModelScope, so the page's call returns at once and the state
                // is stored against the current load state.
                val saveState: (String) -> Unit = { state ->
                    viewModelScope.launch {
                        webArchiveSaveState(loadState, state)
                    }
                }
                // Records a score for this release without blocking the caller.
                val trackScore: (Int) -> Unit = { score ->
                    viewModelScope.launch {
                        trackContentScoreUseCase(release, score)
                    }
                }
                // Runs the action and reports its outcome back to the page.
                val saveScreenshotIo: (String, suspend () -> Any?) -> Unit = { callbackId, action ->
                    viewModelScope.launch {
                        // attempt turns a thrown error into Either.Left. Success reports "null"
                        // with "true", and failure reports the quoted message with "false". The
                        // message falls back from localizedMessage to message to a fixed text.
                        val result = when (val outcome = attempt(action).invoke()) {
                            is Either.Right -> JsBridgeNativeResult(callbackId, "null", "true")
                            is Either.Left -> {
                                val error = outcome.value
                                val message =
                                    error.localizedMessage ?: error.message ?: "Something went wrong"
                                JsBridgeNativeResult(callbackId, jsQuote(message), "false")
                            }
                        }
                        jsResultFlow.tryEmit(result)
                    }
                }
                // This saves under the file name the page supplies, while saveScreenshotToGallery
                // below passes null instead.
                val saveScreenshot: (String, String, String) -> Unit = { callbackId, image, fileName ->
                    saveScreenshotIo(callbackId) {
                        saveBitmapToGalleryUseCase(image, fileName)
                    }
                }
                val saveScreenshotToGallery: (String, String) -> Unit = { callbackId, image ->
                    saveScreenshotIo(callbackId) {
                        saveBitmapToGalleryUseCase(image, null)
                    }
                }
                // rootPath is joined to "index.html" by plain concatenation, so "game/" gives
                // "game/index.html" before it is resolved against the base link, while "game"
                // would give "gameindex.html".
                val indexUrl = baseLink.resolve(loadState.rootPath + "index.html").requireValue().asString()
                if (settings.hasStartScreen) {
                    // The start screen stays until the user starts the archive.
                    val isStarted = LiveValue(false)
                    // isStarted is created anew on every combination, so any new input emission
                    // resets it to false and brings the start screen back.
                    return@combine isStarted.distinctUntilChanged().map<Boolean, PlayerWebArchiveUiState> { started ->
                        if (started) {
                            PlayerWebArchiveUiState.Content(
                                release,
                                saveState,
                                saveScreenshot,
                                saveScreenshotToGallery,
                                trackScore,
                                loadState.title,
                                loadState.description,
                                indexUrl,
                            )
                        } else {
                            // The start callback sets isStarted, which switches this inner flow to
                            // Content with the same callbacks. Intro itself receives no screenshot
                            // callbacks.
                            PlayerWebArchiveUiState.Intro(
                                release,
                                webArchive.link,
                                { isStarted.value = true },
                                saveState,
                                trackScore,
                                loadState.title,
                                loadState.description,
                                indexUrl,
                            )
                        }
                    }
                }
                // Without a start screen, the content is shown directly.
                PlayerWebArchiveUiState.Content(
                    release,
                    saveState,
                    saveScreenshot,
                    saveScreenshotToGallery,
                    trackScore,
                    loadState.title,
                    loadState.description,
                    indexUrl,
                )
            }

            else -> PlayerWebArchiveUiState.Preview(release, webArchive.link)
        }
        // Wrapping the chosen state in a one-value flow gives both branches the same return type.
        flowOf(uiState)
    }.flattenLatest().distinctUntilChanged().toStateFlow(viewModelScope)

    /**
     * When archiveAction turns false, happyUiFlow is dropped and a preview follows every
     * view-state change instead.
     */
    override val uiFlow = viewStateFlow
        .map { it.archiveAction }
        .distinctUntilChanged()
        .flatMapLatest { isActive ->
            if (isActive) {
                happyUiFlow
            } else {
                viewStateFlow.map { it.page }.map { release ->
                    val covers = release.covers
                    // Prefers the large cover, then the medium one. For example, covers with no
                    // large image and a medium image give the medium image, and no covers give
                    // null.
                    val cover = when {
                        covers?.large != null -> covers.large
                        covers != null -> covers.medium
                        else -> null
                    }
                    PlayerWebArchiveUiState.Preview(release, cover)
                }
            }
        }

    /**
     * Each permission change re-checks the storage permissions. The one-slot buffer with
     * DROP_LATEST keeps a single pending change while a check runs and drops newer ones.
     */
    override val galleryPermissionFlow = permissionManager.permissionChanges()
        .buffer(1, BufferOverflow.DROP_LATEST)
        .map {
            val permissions = saveBitmapToGalleryPermissionsUseCase()
            permissionManager.arePermissionsGranted(permissions)
        }
        .toStateFlow(viewModelScope)

    /**
     * Only loadRelease sets this value.
     */
    private val progressState = LiveValue(0)
    override val progressFlow = progressState

    init {
        // Serves the release sources under this session's id. Each base link the server reports is
        // stored in currentLinkState, which moves Connecting states on to Intro or Content.
        webServer.serve(
            viewModelScope,
            linkFsRepository.serve(),
            sessionId,
            object : ResourceServer.BaseLinkListener {
                override fun onBaseLink(baseLink: Link) {
                    currentLinkState.value = baseLink
                }
            },
        )
    }

    /**
     * Stores the current view state, which a later instance receives through its savedState
     * parameter.
     */
    override fun saveState(): Parcelable = PlayerWebArchiveViewModelState(viewStateFlow.valueOrNull())

    override fun loadRelease(release: ReleaseState) {
        val page = release.page
        // Releases without web-archive content are ignored, so the view state and progress keep
        // their previous values.
        if (page.content !is ReleaseEntry.Content.WebArchive) {
            return
        }
        // openUrl becomes archiveAction, so the archive loads only when it is true, and a preview
        // is shown otherwise.
        viewStateFlow.value = WheelViewModel(
            page = page,
            archiveAction = release.openUrl,
        )
        progressState.value = release.progress
    }

    override fun restoreState(url: String) {
    }
}
