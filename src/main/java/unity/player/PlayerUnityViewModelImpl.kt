/*
 * Turns the release given to setPlayerState into download UI state. An accessible game release is
 * passed to GetUnityUseCase, and its shared results are mapped both to UnityDownloadState and to a
 * throttled error type. An inaccessible release skips loading and shows an error state that
 * carries only an image link. A path given to setDownloadPath feeds a separate preview link, which
 * takes priority over the link from the UI state. The release is saved to and restored from
 * PlayerUnityViewModelState.
 */
package unity.player

import android.os.Parcelable
import app.link.nav.linkOfFile
import app.content2.ScopedLauncher
import app.content2.andThen
import app.core.value.optionOf
import app.events3.MessageChannel
import app.file.repository.FileRepository
import app.flow.LiveValue
import app.flow3.shareInScope
import app.flow3.throttle
import app.io.asEffect
import app.io.toResultEffect
import app.model.ContentEntry
import app.model.Result
import app.model.ReleaseState
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import link.Link
import link.LinkSource
import errors.ErrorType as PlayerErrorType
import unity.usecase.GetUnityUseCase
import unity2.UnityArgs
import java.io.File

class PlayerUnityViewModelImpl(
    private val getUnityUseCase: GetUnityUseCase,
    fileManager: FileRepository,
    linkFactory: LinkSource,
    messageInSink: MessageChannel,
    savedState: PlayerUnityViewModelState?,
) : CoreViewModel(
    messageInSink,
), ParcelableState<Parcelable>, PlayerUnityViewModel {
    val fileManager = fileManager
    val linkFactory = linkFactory

    /**
     * With nothing saved, this falls back to a state with a null release.
     */
    val savedState = savedState ?: PlayerUnityViewModelState(null)

    private val releaseState = LiveValue(optionOf(this.savedState.unityRelease))

    /**
     * Inaccessible entries are dropped, so loading starts only for accessible releases, and an
     * equal entry is not emitted again.
     */
    private val releaseFlow: Flow<ContentEntry> = releaseState.mapNotNull {
        when (it.isAccessible) {
            true -> it.release
            false -> null
        }
    }.distinctUntilChanged()

    private val releaseDefinitionFlow: Flow<ReleaseDefinitionWithId> =
        releaseFlow.mapNotNull {
            // A payload that is not a game yields nothing, so no download is requested for it.
            val definition = it.payload as? ContentEntry.Payload.Game
                ?: return@mapNotNull null
            ReleaseDefinitionWithId(it.id, definition)
        }

    private val definitionFlow: Flow<ContentEntry.Payload.Game> = releaseDefinitionFlow.map { it.definition }

    /**
     * flatMapLatest cancels the previous use-case flow once a different id and definition pair
     * arrives. debounce(16) keeps only a result that stays unchanged for 16 ms, so a burst of
     * progress updates collapses into the last one.
     */
    private val debouncedReleaseFlow = releaseDefinitionFlow.distinctUntilChanged().flatMapLatest {
        getUnityUseCase(it.releaseId, it.definition.contentUrl)
    }.debounce(16)

    /**
     * Shared so that the error flow and the combined state reuse one collection of the use case
     * instead of each starting its own.
     */
    private val sharedUnpackResult = debouncedReleaseFlow.shareInScope(flowProvider)

    /**
     * A failure whose exception is a NullPointerException maps to TYPE_OTHER, and any other
     * failure maps to TYPE_DECODER. Loading and success emit nothing, and the result is then
     * throttled by 1000 ms and deduplicated.
     */
    private val errorTypeFlow = sharedUnpackResult
        .mapNotNull {
            when (it) {
                is Result.Failure<*> -> when (it.exception) {
                    is NullPointerException -> PlayerErrorType.TYPE_OTHER
                    else -> PlayerErrorType.TYPE_DECODER
                }
                else -> null
            }
        }
        .throttle(1000, true).distinctUntilChanged()

    private val combinedState: Flow<UnityDownloadState> = combine(
        definitionFlow,
        sharedUnpackResult,
    ) { definition: ContentEntry.Payload.Game, result: Result<UnityArgs> ->
        when (result) {
            is Result.Failure -> UnityDownloadState.Error(
                previewImageLink = definition.thumbnailUrl,
            )
            is Result.Loading -> {
                // Missing progress is reported as zero, so a Loading result with null progress
                // becomes Downloading(progress = 0F).
                UnityDownloadState.Downloading(
                    previewImageLink = definition.thumbnailUrl,
                    progress = result.progress ?: 0F,
                )
            }
            is Result.Success -> UnityDownloadState.Ok(
                previewImageLink = definition.thumbnailUrl,
                unityArgs = result.data,
            )
        }
    }.distinctUntilChanged()

    private val happyUiFlow: Flow<UnityDownloadState> = combinedState.shareInScope(flowProvider)

    private val linkInput = LiveValue<String?>(null)

    // While the release is not accessible, only its preview link is shown.
    private val uiFlow: Flow<UnityDownloadState> = releaseState
        .map { it.isAccessible }
        .distinctUntilChanged()
        .flatMapLatest { isAccessible ->
            when (isAccessible) {
                true -> happyUiFlow
                // The large image is preferred over the medium one, giving null when both are
                // missing. Each release change while access is denied emits a new Error.
                false -> releaseState.map { it.release }.map { entry ->
                    val links = entry.images
                    val name = links?.large ?: links?.medium
                    UnityDownloadState.Error(name)
                }
            }
        }

    private val resolvedImageFlow: Flow<Link?> = ResolvedImageFlow(linkInput, this)

    private val uiPreviewLinkFlow: Flow<Link?> = PreviewLinkFlow(uiFlow)

    /**
     * A resolved image from the download path wins, and the UI preview link is used only when it
     * is null.
     */
    private val previewLinkFlow = combine(
        resolvedImageFlow,
        uiPreviewLinkFlow,
    ) { resolvedImage, previewLink ->
        resolvedImage ?: previewLink
    }

    override fun onNavigateResumed() {
        super.onNavigateResumed()
        loadPreview()
    }

    private val countFlow: Flow<Int> = MutableStateFlow(1)

    /**
     * Returns early until a path has been set. Otherwise it launches an effect in flowProvider's
     * scope that builds a link to the file and then runs DeleteLinkFunction on it.
     */
    fun loadPreview() {
        val link = linkInput.getValueOrNull() ?: return
        val file = File(link)
        ScopedLauncher.launchProduction(
            linkFactory.linkOfFile(file)
                .toResultEffect()
                .andThen(DeleteLinkFunction(fileManager))
                .asEffect(),
            flowProvider,
        )
    }

    /**
     * Saves the current release, which may be null, so that a recreated instance restores it
     * through its constructor.
     */
    override fun getState(): Parcelable {
            val release = releaseState.getValueOrNull()
            return PlayerUnityViewModelState(release)
        }

    override val downloadState: Flow<UnityDownloadState>
        get() = uiFlow

    override val playerSettings: Flow<PlayerErrorType>
        get() = errorTypeFlow

    /**
     * loadPreview runs before the new path is stored, so it acts on the previously set path, if
     * any.
     */
    override fun setDownloadPath(path: String) {
        loadPreview()
        linkInput.setValue(path)
    }

    override val events: Flow<Link?>
        get() = previewLinkFlow

    override val currentPosition: Flow<Int>
        get() = countFlow

    /**
     * A release whose payload is not a game is ignored and leaves the previous release state in
     * place.
     */
    override fun setPlayerState(state: ReleaseState) {
        val release = state.release
        if (release.payload !is ContentEntry.Payload.Game) return
        val unityRelease = PlayerUnityRelease(
            release = release,
            isAccessible = state.isAccessible,
        )
        releaseState.setValue(unityRelease)
    }

    data class ReleaseDefinitionWithId(
        val releaseId: String,
        val definition: ContentEntry.Payload.Game,
    )

}
