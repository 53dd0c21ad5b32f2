package app.content

import app.coroutine.DispatcherHolder
import app.file.repository.ContentLoader
import app.flow.launch
import app.flow.mapFlow
import app.io.DispatchOnContinuation
import settings.items.getOrThrow
import com.google.android.gms.internal.cast.P_2
import domain.repository.TrackingFlowFactory
import link.Link
import link.ResolvedLink
import serialization.DecodeOptions
import serialization.Serializer
import pelvorix.asset.serialization.OfflineMappingEntity

internal class OfflineMappingFlowSource(
    private val jsonRepository: ContentLoader,
    private val serializer: Serializer
) : TrackingFlowFactory {
    /**
     * Each remote URL is parsed against link, not resolvedLink. Mapping keys are kept unchanged. A
     * single unparsable URL throws inside the flow mapping; it is not skipped.
     */
    override fun create(link: Link, resolvedLink: ResolvedLink): DispatchOnContinuation {
        return P_2.m(jsonRepository.get(resolvedLink, 3), serializer, OfflineMappingEntity::class, DecodeOptions())
            .mapFlow { entity ->
                entity.mapping.mapValues { (_, remoteUrl) ->
                    link.parseUrl(remoteUrl).getOrThrow()
                }
            }.launch(DispatcherHolder.dispatcher)
    }
}
