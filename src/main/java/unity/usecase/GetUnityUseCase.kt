/*
 * Builds a flow of launch arguments for a release. The archive use case downloads the link against
 * the secondary release source, and UnpackReleaseFlow turns each archive state into a Result of
 * UnityArgs. The collector reads this class's public dependencies and the companion's folder
 * resolver.
 */
package unity.usecase

import app.link.nav.tryResolve
import app.model.Result
import arrow.core.Either
import arrow.core.flatMap
import domain.repository.FlowProvider
import domain.repository.ReleaseSources
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader as ArchiveDownloader
import domain.usecase.media.ContentHolderFlowProvider
import kotlinx.coroutines.flow.Flow
import link.Link
import link.ResolvedLink
import unity2.UnityArgs

class GetUnityUseCase(
    val getArchiveUseCase: ArchiveDownloadUseCase,
    val getArchiveLoSystemProcessor: ArchiveDownloader.LocalizationOverlaySystem,
    val linkFsRepository: ReleaseSources,
    val linkRepository: FlowProvider,
    val contentFlowUseCase: ContentHolderFlowProvider,
) : (String, Link) -> Flow<Result<UnityArgs>> {

    override fun invoke(releaseId: String, link: Link): UnpackReleaseFlow {
        val secondaryRelease = linkFsRepository.getSecondaryRelease()
        val originArchiveFlow = getArchiveUseCase(
            link,
            secondaryRelease,
            getArchiveLoSystemProcessor,
        )
        return UnpackReleaseFlow(originArchiveFlow, this, releaseId, link)
    }

    companion object {
        fun resolveLinkFolder(
            link: Link,
            linkFs: ResolvedLink,
        ): Either<Throwable, ResolvedLink> {
            // The link id gets a trailing slash before it is parsed against linkFs. A parse
            // failure and a failed tryResolve both come back as Left.
            return linkFs.parseUrl(link.id + "/").flatMap(Link::tryResolve)
        }
    }
}
