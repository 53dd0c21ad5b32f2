/*
 * Turns a deeplink URI into a Deeplink route. It fetches the pattern set for the index link, takes
 * one decoded capture for each link pattern, and then picks a release or stack route in a fixed
 * priority order. parseIntent passes the result of ParseIntentUriEffect on to parseUri.
 */
package deeplink2

import android.content.Intent
import app.io.flatMap
import app.io.IO
import app.model.DeeplinkPatterns
import org.kodein.di.DirectDI
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import org.kodein.di.instance
import queryparams.UrlDecoder

class DeeplinkRouteParserImpl(directDI: DirectDI) : DeeplinkRouteParser {
    private val assetsRepository: StoreFlows = directDI.instance()
    private val linkRepository: FlowProvider = directDI.instance()

    override fun parseIntent(intent: Intent): IO<Deeplink> =
        ParseIntentUriEffect(intent).flatMap(::parseUri)

    override fun parseUri(uri: String): suspend () -> Deeplink {
        return suspend {
            val link = linkRepository.deepLinkingIndexLink()
            val patterns = assetsRepository.patternsFor(link)()

            // Each pattern adds its key paired with the URL-decoded first capture group of its
            // first match. Patterns that don't match or have no group are skipped, and if two
            // patterns share a key, toMap keeps the last one.
            val values = patterns.linkPatterns.mapNotNull { property ->
                property.pattern.find(uri)
                    ?.groupValues
                    ?.getOrNull(1)
                    ?.let(UrlDecoder::decode)
                    ?.let { property.key to it }
            }.toMap()

            val stackId = values[DeeplinkPatterns.Link.Key.DEEP_LINK_ID]
            // An episode name wins over a release id, which wins over a stack id. For example, a
            // URI yielding both EPISODE_INTERNAL_NAME and DEEP_LINK_ID gives a Release titled by
            // that name and carrying that stack id.
            val route = when {
                !values[DeeplinkPatterns.Link.Key.EPISODE_INTERNAL_NAME].isNullOrBlank() ->
                    Deeplink.Release(
                        stackId,
                        Deeplink.Release.Identifier.Title(
                            values.getValue(DeeplinkPatterns.Link.Key.EPISODE_INTERNAL_NAME)
                        )
                    )

                !values[DeeplinkPatterns.Link.Key.RELEASE_ID].isNullOrBlank() ->
                    Deeplink.Release(
                        stackId,
                        Deeplink.Release.Identifier.Id(
                            values.getValue(DeeplinkPatterns.Link.Key.RELEASE_ID)
                        )
                    )

                !stackId.isNullOrBlank() ->
                    Deeplink.Stack(stackId)

                else ->
                    null
            }

            // Throws IllegalArgumentException when none of the three keys has a non-blank value.
            requireNotNull(route)
        }
    }
}
