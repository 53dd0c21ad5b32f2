/*
 * Builds a flow of results for fetching an archive into a directory. `invoke` bundles the links,
 * this downloader and the caller's `process` step into a continuation, then runs it inside
 * flowOfRichResult. The nested LocalizationOverlaySystem supplies such a step: it derives the
 * mount list from the locale state flow and guards it with ErrorHandlingCoroutine. It then chains
 * ArchiveCopyCoroutine to move the mounts' files into the directory.
 */
package domain.usecase

import app.content2.FlowCollectUtils
import app.content2.andThen
import app.font.FontFamilyFactory
import app.font.FontFetcherFactory
import app.flow3.flowOfRichResult
import app.io.IO
import app.model.Result
import app.model.RootMount
import domain.repository.RepositoryProvider
import kotlinx.coroutines.flow.Flow
import link.Link
import link.ResolvedLink

class GetArchiveDownloader(
    val zipManager: FontFetcherFactory,
) : ArchiveDownloadUseCase {

    override fun invoke(resourceLink: Link, dirLink: ResolvedLink, process: (ResolvedLink) -> suspend () -> ResolvedLink): Flow<Result<ResolvedLink>> {
        val downloadBlock = GetArchiveDownloaderContinuation(dirLink, resourceLink, this, process)
        // The continuation is invoked with the flowOfRichResult lambda's receiver, so its work
        // happens only when that flow runs it.
        return flowOfRichResult { downloadBlock(this) }
    }

    class LocalizationOverlaySystem(
        val localeRepository: RepositoryProvider,
        val rootFinder: FontFamilyFactory,
    ) : Function1<ResolvedLink, suspend () -> ResolvedLink> {

        override fun invoke(dirLink: ResolvedLink): suspend () -> ResolvedLink {
            // Each locale state value is handed to a kind-0 DispatchFunction capturing this system
            // and the directory link.
            val localizedArchives = localeRepository.localeStateFlowES.andThen { DispatchFunction(0, this, dirLink)(it) as IO<Any?> }
            // The cast lets the guarded block's Any? result feed the copy step. If the block
            // fails, the fallback empty list reaches ArchiveCopyCoroutine. It then moves nothing
            // and returns a copy of `dirLink` with a null locale.
            @Suppress("UNCHECKED_CAST")
            return FlowCollectUtils.andThen(ErrorHandlingCoroutine(localizedArchives) as IO<List<RootMount>>, ArchiveCopyCoroutine(dirLink))
        }
    }
}
