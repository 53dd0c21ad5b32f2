package domain.usecase

import arrow.core.flatMap
import app.flow3.RichResultScope
import link.Link
import link.ResolvedLink
import link.LinkResolver

class GetArchiveDownloaderContinuation(
    private val target: ResolvedLink,
    private val link: Link,
    private val downloader: GetArchiveDownloader,
    private val resolver: (ResolvedLink) -> suspend () -> ResolvedLink,
) {
    // Finds the link's folder in the target, downloads into it with full progress weight,
    // then runs the follow-up step built from the downloaded result.
    suspend operator fun invoke(scope: RichResultScope): ResolvedLink {
        // Lookup and resolve are chained with flatMap, so bind receives the first failure of
        // either step.
        val resolved = scope.bind(
            target.lookup(link.id + "/").flatMap { LinkResolver.resolve(it) },
            null,
        )
        val downloaded = scope.track(downloader.archives.download(link, resolved, true), 1f)
        return scope.execute(resolver(downloaded), null)
    }
}
