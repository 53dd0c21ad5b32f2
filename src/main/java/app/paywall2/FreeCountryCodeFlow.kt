/*
 * Turns each Content value from a LiveValue source into a country code: the private collector
 * reads the config country, lowercases it and passes it downstream only if the free country list
 * contains it, otherwise null.
 */
package app.paywall2

import app.flow.LiveValue
import app.model.Content
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Provides the country code if it exists in the free countries list
 */
class FreeCountryCodeFlow(
    private val source: LiveValue<Content>,
    private val inputs: FreeCountryInputs,
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(
            FreeCountryCodeCollector(
                downstream = collector,
                inputs = inputs
            )
        )
    }

    private class FreeCountryCodeCollector(
        private val downstream: FlowCollector<String?>,
        private val inputs: FreeCountryInputs,
    ) : FlowCollector<Content> {

        override suspend fun emit(value: Content) {
            // Missing config or country gives an empty string; uppercase list entries never match.
            val countryCode = value.metadata.config?.country.orEmpty().lowercase()
            val result = countryCode.takeIf { it in inputs.freeCountryList.countries }
            downstream.emit(result)
        }
    }
}
