/*
 * Builds the asynchronous source for an offline URL mapping. The content for the resolved link is
 * fetched and decoded as an OfflineMappingEntity. Each mapped remote URL is then parsed against
 * the original link, and the work runs on the shared dispatcher.
 */
package app.content

import app.coroutine.DispatcherHolder
import app.file.repository.ContentLoader
import app.io.DispatchOnContinuation
import app.io.createDispatchedScope
import app.io.map
import app.util.either.getOrThrow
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
    override fun create(link: Link, resolvedLink: ResolvedLink): DispatchOnContinuation {
        // The keys are kept as they are. A single unparseable remote URL makes getOrThrow throw
        // for the whole map instead of dropping that entry.
        return jsonRepository.get(resolvedLink, 3)
            .map { ModelLoader.fetchModel(OfflineMappingEntity::class.java, it, serializer, DecodeOptions()) }
            .map { entity ->
                entity.mapping.mapValues { (_, remoteUrl) ->
                    link.parseUrl(remoteUrl).getOrThrow()
                }
            }.createDispatchedScope(DispatcherHolder.dispatcher)
    }
}
