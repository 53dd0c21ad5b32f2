/*
 * Turns the release handed to loadRelease into screen states for the storybook player.
 * releaseState feeds loadFlow, which fetches the archive only for an accessible web-page release
 * and is shared with one replayed value, so eventFlow and stateFlow read a single fetch. A
 * complete archive becomes a page state only after the server started in init publishes its base
 * link; until then stateFlow emits nothing for it. onLoadError raises pageFailed, which turns any
 * state into Error until loadRelease gets a different item. Screenshot saves run in the background
 * and answer the page through jsResultFlow.
 */
package app.player.web

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import app.events3.MessageChannel
import app.gallery.GalleryBitmapSaver
import app.gallery.SavedStateSaver
import app.gallery.StoragePermissionsProvider
import app.gallery.WebArchiveGet
import app.model.ContentEntry
import app.model.LoadState
import app.model.ReleaseState
import app.model.StorybookSettings
import app.permission.PermissionManager
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import app.webserver.ResourceServer
import app.webview.JsBridgeNativeResult
import contentscore.ClearContentScoreUseCase
import domain.repository.ReleaseSources
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import link.Link
import score.TrackContentScoreUseCase

/**
 * The web archive (storybook) player's view model: downloads the current release's archive,
 * serves its folder on the local resource server and tells the screen what to show ([PlayerState]).
 * The page's saved data, its user score and its screenshots come back through the state's callbacks.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class PlayerWebArchiveViewModelImpl(
    private val webServer: ResourceServer,
    private val linkFsRepository: ReleaseSources,
    private val permissionManager: PermissionManager,
    private val trackContentScoreUseCase: TrackContentScoreUseCase,
    private val clearContentScoreUseCase: ClearContentScoreUseCase,
    val saveBitmapToGalleryUseCase: GalleryBitmapSaver,
    private val saveBitmapToGalleryPermissionsUseCase: StoragePermissionsProvider,
    private val webArchiveSaveState: SavedStateSaver,
    private val webArchiveGet: WebArchiveGet,
    messageInSink: MessageChannel,
    savedState: PlayerWebArchiveViewModelState?,
) : CoreViewModel(messageInSink), ParcelableState<PlayerWebArchiveViewModelState>, ArchiveViewModel {

    /** A new random id per instance; the same id goes to the server and to sessionIdFlow. */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Emits the id once; the storybook fragment stores it as the token its web view client uses.
     */
    override val sessionIdFlow: Flow<String> = flowOf(sessionId)

    /**
     * Starts from the saved state's release, so a restored view model shows it again before
     * loadRelease is called.
     */
    private val releaseState = MutableStateFlow(savedState?.storybookRelease)

    /** The local server's address, once it listens. */
    private val baseLink = MutableStateFlow<Link?>(null)

    /** The page's completion messages for its screenshot requests. */
    override val jsResultFlow = MutableSharedFlow<JsBridgeNativeResult>(extraBufferCapacity = 8)

    /**
     * distinctUntilChanged keeps an equal item from restarting the fetch, and flatMapLatest drops
     * the previous item's fetch when a new one arrives; SharingStarted.Lazily starts on the first
     * collector and keeps running after that.
     */
    private val loadFlow: Flow<Pair<ContentEntry, LoadState?>> = releaseState.filterNotNull()
        .distinctUntilChanged()
        .flatMapLatest { item ->
            val payload = item.release.payload
            // An inaccessible release, or one with no web page, shows its preview only.
            if (!item.isAccessible || payload !is ContentEntry.Payload.WebPage) {
                // A null load state means preview only; stateFlow maps it to Preview.
                flowOf(item.release to null)
            } else {
                webArchiveGet(payload.contentUrl).map { item.release to it }
            }
        }
        .shareIn(flowProvider, SharingStarted.Lazily, 1)

    /**
     * Only a completed load carries settings, and equal settings in a row are emitted once.
     */
    override val eventFlow: Flow<StorybookSettings> = loadFlow
        .mapNotNull { (it.second as? LoadState.Complete)?.settings }
        .distinctUntilChanged()

    /** Set when the page failed to load; a new release clears it. */
    private val pageFailed = MutableStateFlow(false)

    /**
     * For a complete load the page URL is the base link without its trailing slash, a slash,
     * relativePath without its leading slash, then index.html. Example: relativePath "/pack/"
     * gives base + "/pack/index.html", and a null relativePath gives base + "/index.html".
     */
    override val stateFlow: Flow<PlayerState> = loadFlow.flatMapLatest { (release, load) ->
        val preview = release.images?.let { it.large ?: it.medium }
        when (load) {
            // The preview is the large image when present, else the medium one, else null.
            null -> flowOf(PlayerState.Preview(release, preview))
            is LoadState.Loading -> flowOf(PlayerState.Downloading(release, preview, load.progress))
            is LoadState.Failed -> flowOf(PlayerState.Error(release, preview))
            is LoadState.Complete -> baseLink.filterNotNull().flatMapLatest { base ->
                val url = base.url.trimEnd('/') + "/" + load.relativePath.orEmpty().trimStart('/') + "index.html"
                // Launched without waiting, and saved under the archive's name.
                val onSaveState: (String) -> Unit = { data ->
                    flowProvider.launch { (webArchiveSaveState(load.name, data) as suspend () -> Any?).invoke() }
                }
                val onSaveUserScore: (Double?) -> Unit = { score ->
                    flowProvider.launch {
                        // A null score clears the release's stored score instead of tracking one.
                        if (score == null) clearContentScoreUseCase(release) else trackContentScoreUseCase(release, score)
                    }
                }
                // With the flag off, the Ok state is emitted at once.
                if (load.settings.waitForLoadingFinishedMessage) {
                    // The preview stays until the page reports that it has loaded.
                    val loaded = MutableStateFlow(false)
                    // Flips once from Loading to Ok when the page calls the Loading state's
                    // callback; a new base link or load starts with a fresh false flag.
                    loaded.map { finished ->
                        if (finished) ok(release, onSaveState, onSaveUserScore, load, url)
                        else PlayerState.Loading(release, preview, { loaded.value = true }, onSaveState, onSaveUserScore,
                            load.savedState, load.contentLanguage, url)
                    }
                } else {
                    flowOf(ok(release, onSaveState, onSaveUserScore, load, url))
                }
            }
        }
    }.combine(pageFailed) { state, failed ->
        if (failed) PlayerState.Error(state.release, state.release.images?.let { it.large ?: it.medium }) else state
    }.shareIn(flowProvider, SharingStarted.Lazily, 1)

    /**
     * Bundles the callbacks into the Ok state: the third argument saves an image sent as base64
     * text, the fourth saves a ready bitmap as PNG.
     */
    private fun ok(
        release: ContentEntry,
        onSaveState: (String) -> Unit,
        onSaveUserScore: (Double?) -> Unit,
        load: LoadState.Complete,
        url: String,
    ) = PlayerState.Ok(
        release,
        onSaveState,
        { key, base64, mediaType ->
            saveScreenshot(key, mediaType) {
                // Only the text after the first comma is decoded, so a data URL prefix such as
                // data:image/png;base64, is dropped, and text without a comma is decoded whole.
                val bytes = Base64.decode(base64.substringAfter(","), Base64.DEFAULT)
                // Null when the bytes are not an image; saveScreenshot then fails with Unreadable
                // image.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
        },
        { key, bitmap -> saveScreenshot(key, "image/png") { bitmap } },
        onSaveUserScore,
        load.savedState,
        load.contentLanguage,
        url,
    )

    /**
     * Writes the image to the gallery and reports to the page under [key]: the JS literal null and
     * true on success, the error's message and false on failure. Returns true: the request was taken.
     */
    private fun saveScreenshot(key: String, mediaType: String, bitmap: () -> Bitmap?): Boolean {
        flowProvider.launch {
            // Any throw inside, including the check and error calls, becomes a failure result that
            // is reported to the page.
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    check(permissionManager.areAllGranted(saveBitmapToGalleryPermissionsUseCase())) { "Permission denied" }
                    val image = bitmap() ?: error("Unreadable image")
                    val resolver = saveBitmapToGalleryUseCase.context.contentResolver
                    val values = ContentValues().apply {
                        // Example: key shot1 with image/png gives the file name shot1.png.
                        put(MediaStore.Images.Media.DISPLAY_NAME, "$key.${mediaType.substringAfter('/')}")
                        put(MediaStore.Images.Media.MIME_TYPE, mediaType)
                        // On API 29 and up the entry stays pending while the bytes are written and
                        // is published by the update below.
                        if (Build.VERSION.SDK_INT >= 29) put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: error("No gallery")
                    GalleryBitmapSaver.compressBitmap(saveBitmapToGalleryUseCase, image, mediaType,
                        resolver.openOutputStream(uri) ?: error("No gallery"))
                    if (Build.VERSION.SDK_INT >= 29) {
                        resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
                    }
                }
            }
            // With no collector the result is dropped; with a slow one, up to eight results wait
            // in the buffer before emit suspends.
            jsResultFlow.emit(
                result.fold(
                    { JsBridgeNativeResult(key, "null", "true") },
                    { JsBridgeNativeResult(key, jsQuote(it.message ?: "Something went wrong"), "false") },
                )
            )
        }
        // True as soon as the save is launched, before its outcome is known.
        return true
    }

    /** The text as a single-quoted JS string literal. */
    private fun jsQuote(text: String): String = "'" + text
        .replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\u2028", "\\u2028")
        .replace("\u2029", "\\u2029") + "'"

    init {
        // The server gets the same sessionId, and its callback fills baseLink, which Complete
        // loads wait for.
        webServer.serve(flowProvider, linkFsRepository.getPrimaryRelease(), sessionId) { link ->
            baseLink.value = link
        }
    }

    /**
     * Only the release is saved; a restored instance gets a new sessionId and fetches the archive
     * again.
     */
    override fun getState() = PlayerWebArchiveViewModelState(releaseState.value)

    override fun onLoadError() {
        pageFailed.value = true
    }

    override fun loadRelease(release: ReleaseState) {
        val item = PlayerWebArchiveRelease(release.isAccessible, release.release)
        // Clears a failure only for an item not equal to the current one, so loading the same
        // release with the same access keeps the Error.
        if (item != releaseState.value) pageFailed.value = false
        releaseState.value = item
    }
}
