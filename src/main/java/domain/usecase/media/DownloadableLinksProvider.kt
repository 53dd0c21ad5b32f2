package domain.usecase.media

import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.Release
import app.model.ReleaseLinksCollector
import app.model.RequiredLink
import kotlinx.coroutines.flow.map
import link.LinkResolver

/**
 * Each release of [releaseFlow] by id, with the links that make it available offline (required:
 * the payload's own links; not required: its subtitles), as [ReleaseLinksCollector] lists them.
 */
class DownloadableLinksProvider(
    private val linkResolver: LinkResolver,
    releaseFlow: ReleaseFlowUseCase,
) {
    val downloadableLinks: LiveValue<Map<String, Pair<Release, List<RequiredLink>>>> = releaseFlow()
        .map { releases -> releases.associate { it.id to (it to ReleaseLinksCollector.invoke(it).toList()) } }
        .toSharedFlow(false)
}
