/*
 * Converts a decoded mirror config entity into the MirrorConfig model mirror by mirror, turning
 * its url filters into regexes and building an optional probe link and rate limit.
 */
package app.content

import pelvorix.asset.serialization.MirrorConfigEntity
import app.core.value.RateLimit as CoreRateLimit
import app.link.nav.tryResolve
import app.model.MirrorConfig
import arrow.core.flatMap
import kotlin.time.Duration.Companion.seconds
import link.Link

internal suspend fun mirror_config(value: MirrorConfigEntity, parent: Link): MirrorConfig {
    // A maxRequestsPerMinute of 30 becomes a limit of 30 requests per 60 seconds, with id
    // "mirror:" plus the mirror id.
    return MirrorConfig(
        mirrors = value.mirrors.map { m ->
            MirrorConfig.Mirror(
                id = m.id,
                original = m.original,
                target = m.target,
                urlFilter = MirrorConfig.Mirror.UrlFilter(
                    include = m.urlFilter.include.map { Regex(it) },
                    exclude = m.urlFilter.exclude.map { Regex(it) },
                ),
                probeLink = m.probeUrl?.let { probePath ->
                    // Resolve the probe url, by taking the target and setting a new path on it.
                    parent.parseUrl("https://${m.target}/").flatMap { partialLink ->
                        partialLink.parseUrl(probePath)
                    }.flatMap(Link::tryResolve).getOrNull()
                },
                rateLimit = m.maxRequestsPerMinute?.let { maxRequestsPerMinute ->
                    CoreRateLimit(
                        id = "mirror:${m.id}",
                        requests = maxRequestsPerMinute.toInt(),
                        period = 60.seconds,
                    )
                },
            )
        },
    )
}
