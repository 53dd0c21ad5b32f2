/*
 * Emits the provider's isReady flag each time the inverted upstream emits, latching it from its
 * initial true to false. Upstream true, false, true yields true, false, false.
 */
package app.presentation.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StickyFlow(
    private val upstream: InvertedFlow,
    private val provider: PlaylistReadyProvider
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { source ->
            // Once cleared, the ready state stays false
            if (source == false) provider.isReady = false
            collector.emit(provider.isReady)
        }
    }
}
