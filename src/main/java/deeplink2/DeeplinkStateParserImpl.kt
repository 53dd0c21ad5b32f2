/*
 * Pulls named state variables out of a deeplink URI, using the state-variable patterns fetched for
 * the index link. parse turns the intent's data URI into a string and chains it into parseUri,
 * which builds one DeeplinkState.
 */
package deeplink2

import android.content.Intent
import app.io.flatMap
import app.io.IO
import org.kodein.di.DirectDI
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import org.kodein.di.instance
import queryparams.UrlDecoder

class DeeplinkStateParserImpl(directDI: DirectDI) : DeeplinkStateParser {
    private val assetsRepository: StoreFlows = directDI.instance()
    private val linkRepository: FlowProvider = directDI.instance()

    override fun parse(intent: Intent): IO<DeeplinkState> =
        suspend {
            // A missing data URI fails with IllegalArgumentException before any patterns are
            // fetched.
            intent.data?.toString()
                ?: throw IllegalArgumentException("Deeplink intent must contain a URI!")
        }
            .flatMap(::parseUri)

    override fun parseUri(uri: String): suspend () -> DeeplinkState {
        return suspend {
            val link = linkRepository.deepLinkingIndexLink()
            val patterns = assetsRepository.patternsFor(link)()

            val variables = patterns.stateVariables.mapNotNull { variable ->
                runCatching {
                    variable
                        .pattern
                        .find(uri)
                        ?.groupValues
                        ?.getOrNull(variable.group)
                        ?.let(UrlDecoder::decode)
                        ?.let { value ->
                            // With a lookup table, values missing from it drop the variable
                            val values = variable.values
                            if (values != null) values[value] else value
                        }
                }.getOrNull()
                    ?.let { DeeplinkState.Variable(variable.name, it) }
            }

            // If no variable matches, the state holds an empty list.
            DeeplinkState(variables)
        }
    }
}
