/*
 * Downloads an archive for a link into the primary release folder and post-processes the unpacked
 * directory. The processing runs the localization overlay step, then converts images found in it.
 * The download's loading, failure and success results are turned into LoadState values for
 * collectors. A success is read into a state by ReadModelIo. An exception during that read becomes
 * a failed state.
 */
package app.gallery

import app.content2.andThen
import app.content2.toIoEffect
import app.file.repository.childrenRecursive
import app.file.repository.FileRepository
import app.model.Content
import app.model.LoadState
import app.model.Result
import arrow.core.Either
import domain.repository.ReleaseSources
import domain.repository.StoreFlows
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader as ArchiveDownloader
import domain.usecase.media.ContentHolderFlowProvider
import file.convert.FileConverterProcessor as CompositeFileConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import link.Link
import link.LinkSource
import link.ResolvedLink
import talmeno.gate.ReviewGateway

class WebArchiveGet internal constructor(
    val getArchiveUseCase: ArchiveDownloadUseCase,
    val getArchiveLoSystemProcessor: ArchiveDownloader.LocalizationOverlaySystem,
    val fileManager: FileRepository,
    internal val fileConverterProcessor: CompositeFileConverter,
    val linkFactory: LinkSource,
    val linkFsRepository: ReleaseSources,
    val savedStateRepository: ReviewGateway,
    val assetsRepository: StoreFlows,
    val contentFlowUseCase: ContentHolderFlowProvider
) : (Link) -> Flow<LoadState> {

    /**
     * Options keyed by source extension; only "webp" has an entry, which targets lossless PNG.
     */
    val optionsByFormat = mapOf(Pair("webp", ConversionOptions()))

    /**
     * Every instance carries the same fixed values, since no field can be set.
     */
    class ConversionOptions {
        val format: String = "png"
        val lossless: Boolean = true
        /** False: the file is converted (true would only give it the new extension). */
        val moveOnly: Boolean = false
    }

    override fun invoke(link: Link): Flow<LoadState> {
        // Fetched once per invocation so that the download and ReadModelIo both work in the same
        // folder.
        val baseFolder = linkFsRepository.getPrimaryRelease()

        // For each unpacked directory, the overlay processor runs first and its resolved link is
        // passed on to convertWebArchiveImagesIfAny.
        val getArchiveLoSweb =
            getArchiveUseCase.invoke(
                link,
                baseFolder,
                { dir -> getArchiveLoSystemProcessor(dir).andThen(::convertWebArchiveImagesIfAny) }
            )

        // Results are kept as Result until the final map, so a read failure can be emitted
        // alongside download failures. A Loading with null progress is then mapped to
        // LoadState.Loading(0f).
        return flow<Result<LoadState>> {
            getArchiveLoSweb.collect {
                when (it) {
                    is Result.Failure -> emit(Result.Failure(it.exception))
                    is Result.Loading -> emit(Result.Loading(it.progress))
                    is Result.Success -> {
                        val archiveResult = it.data
                        // Either.catch turns an exception from the language lookup or the model
                        // read into an emitted Result.Failure rather than letting it escape the
                        // flow.
                        when (val result = Either.catch {
                            // Without a language of its own the archive takes the one of the current content.
                            val htmlLang =
                                archiveResult.raw
                                    ?: (contentFlowUseCase.contentFlow.toIoEffect().invoke() as Content).metadata.language
                            // Gets the same link id and base folder the download used, plus the
                            // language resolved above.
                            ReadModelIo(
                                this@WebArchiveGet,
                                archiveResult,
                                link.id,
                                htmlLang,
                                baseFolder
                            ).readModelIo()
                        }) {
                            is Either.Right -> emit(Result.Success(result.value))
                            is Either.Left -> emit(Result.Failure(result.value))
                        }
                    }
                }
            }
        }.map {
            // Turns the loading results into states for the screen.
            when (it) {
                is Result.Failure -> LoadState.Failed(it.exception)
                is Result.Loading -> LoadState.Loading(it.progress ?: 0f)
                is Result.Success -> it.data
            }
        }
    }

    /**
     * Both steps are wrapped in suspend lambdas, so no listing or conversion happens until the
     * returned function is invoked. The recursive listing starts from the resolved link and is
     * handed whole to ConvertWebArchiveImages.
     */
    fun convertWebArchiveImagesIfAny(resolvedLink: ResolvedLink): suspend () -> ResolvedLink =
        suspend {
            // Folders (their links end in "/") are listed; the files are what gets converted.
            childrenRecursive(listOf(resolvedLink), { it.url.endsWith("/") }, fileManager)
        }.andThen { items ->
            suspend { ConvertWebArchiveImages(resolvedLink, this).convertWebArchiveImagesIfAny(items) }
        }
}
