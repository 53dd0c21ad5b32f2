package domain.usecase

import app.content2.CoroutineUtils
import app.content2.FlowCollectUtils
import app.content2.FlowUtils
import app.font.FontFamilyFactory
import app.font.FontFetcherFactory
import app.flow3.FlowOfRichResultCollector
import domain.repository.RepositoryProvider
import link.Link
import link.ResolvedLink

class GetArchiveDownloader(
    val zipManager: FontFetcherFactory,
) : ArchiveDownloadAction {

    /**
     * Builds the download flow. The continuation receives dirLink, resourceLink, this downloader
     * and the process callback.
     */
    override fun invoke(resourceLink: Link, dirLink: ResolvedLink, process: Function1<Any?, Any?>): Any? {
        val downloadBlock = GetArchiveDownloaderContinuation(dirLink, resourceLink, this, process)
        return CoroutineUtils.buildFlow(FlowOfRichResultCollector(downloadBlock))
    }

    class LocalizationOverlaySystem(
        val localeRepository: RepositoryProvider,
        val rootFinder: FontFamilyFactory,
    ) : Function1<ResolvedLink, Any?> {

        override fun invoke(dirLink: ResolvedLink): Any? {
            // Each emitted locale list becomes an "archive" font family under dirLink (kind 0).
            // Failures turn into an empty list before ArchiveCopyCoroutine is chained on with
            // andThen.
            val localizedArchives = FlowUtils.mapResult(localeRepository.locales(), DispatchFunction(0, this, dirLink))
            return FlowCollectUtils.andThen(ErrorHandlingCoroutine(localizedArchives), ArchiveCopyCoroutine(dirLink))
        }
    }
}
