/*
 * Maps each archive download state to a launch-argument state. Loading progress and failures are
 * forwarded. A success is built into UnityArgs from the archive file, a data folder under the
 * tertiary release source and a content language, and any non-fatal exception during that becomes
 * a Failure.
 */
package unity.usecase

import app.link.nav.linkToFile
import app.model.Result
import app.content2.toIoEffect
import app.model.Content
import app.util.either.getOrThrow
import arrow.core.Either
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import unity2.UnityArgs

class UnpackReleaseFlowCollector(
    private val downstream: FlowCollector<Result<UnityArgs>>,
    private val useCase: GetUnityUseCase,
    private val releaseId: String,
    private val link: Link,
) : FlowCollector<Result<ResolvedLink>> {

    override suspend fun emit(value: Result<ResolvedLink>) {
        when (value) {
            is Result.Loading -> {
                downstream.emit(Result.Loading(value.progress))
            }

            is Result.Failure -> {
                downstream.emit(Result.Failure(value.exception))
            }

            is Result.Success -> {
                val text: Either<Throwable, UnityArgs> = Either.catch {
                    // A non-null raw value wins; otherwise the content metadata's language is used.
                    val languageTag = value.data.raw
                        ?: (useCase.contentFlowUseCase.contentFlow.toIoEffect().invoke() as Content)
                            .metadata
                            .language
                    // The link folder is resolved relative to the tertiary source, and getOrThrow
                    // turns a Left into an exception that Either.catch captures.
                    val applicationInfo = useCase.linkFsRepository
                        .getTertiaryRelease()
                        .let { GetUnityUseCase.resolveLinkFolder(link, it) }
                        .getOrThrow()
                    val apkPath = value.data.linkToFile()
                        .getOrThrow()
                        .absolutePath
                    // The folder is created before its path is used. The result of mkdirs is
                    // ignored, so a folder that already exists is accepted.
                    val localizationsPath = applicationInfo.linkToFile()
                        .getOrThrow()
                        .apply(File::mkdirs)
                        .absolutePath
                    UnityArgs(
                        releaseId = releaseId,
                        bundlePath = apkPath,
                        dataPath = localizationsPath,
                        contentLanguage = languageTag,
                    )
                }
                // Right becomes Success and Left becomes Failure, so downstream only sees Result
                // values.
                when (text) {
                    is Either.Right -> downstream.emit(Result.Success(text.value))
                    is Either.Left -> downstream.emit(Result.Failure(text.value))
                }
            }
        }
    }
}
