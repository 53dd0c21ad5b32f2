package media.cache.exoplayer

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import link.LinkResolver
import link.LinkSource

/**
 * How a media data source picks its source for a spec (ResolvingDataSource's resolver; kind 0 is the
 * media source factory's): a local network address is read by the upstream source as it is; any other
 * URL is parsed against the app's link source and resolved, then read upstream when the resolved link
 * is remote, else locally ([transformSpec]).
 */
@UnstableApi
class MediaSourceFunction(
    private val kind: Int,
    private val linkSource: LinkSource,
    private val linkResolver: LinkResolver,
) : (DataSource, DataSource, DataSpec) -> suspend () -> ResolvingDataSource.Resolution {
    override fun invoke(upstream: DataSource, local: DataSource, spec: DataSpec): suspend () -> ResolvingDataSource.Resolution =
        when (kind) {
            0 -> transformSpec(upstream, local, spec, linkSource, linkResolver)
            else -> throw IllegalArgumentException("MediaSourceFunction kind $kind")
        }
}
