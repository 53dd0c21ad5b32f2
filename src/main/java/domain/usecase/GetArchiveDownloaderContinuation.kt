package domain.usecase

import arrow.core.flatMap
import app.flow3.RichResultScope
import app.link.nav.tryResolve
import link.Link
import link.ResolvedLink

class GetArchiveDownloaderContinuation(
    private val target: ResolvedLink,
    private val link: Link,
    private val downloader: GetArchiveDownloader,
    private val resolver: (ResolvedLink) -> suspend () -> ResolvedLink,
) {
    // Finds the link's folder in the target, downloads into it with full progress weight,
    // then runs the follow-up step built from the downloaded result.
    suspend operator fun invoke(scope: RichResultScope<ResolvedLink>): ResolvedLink {
        // Lookup and resolve are chained with flatMap, so bind receives the first failure of
        // either step.
        val resolved = scope.unboxEither(
            target.parseUrl(link.id + "/").flatMap { it.tryResolve() },
            null,
        )
        val downloaded = scope.track(downloader.zipManager.createFontFetcher(link, resolved, true), 1f)
        return scope.unboxResult(resolver(downloaded), null)
    }
}
