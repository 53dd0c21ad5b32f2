/*
 * Holds the enabled power keys as one immutable set inside a LiveValue. Every change replaces the
 * whole set with a new one. The same KeysNonEmptyFlow instance is handed to every caller, and it
 * maps each set the LiveValue emits to whether any key is enabled.
 */
package app.powermanager

import app.flow.LiveValue
import app.power.PowerKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PowerManagerImpl : PowerManager {
    private val keysState = LiveValue<Set<PowerKey>>(emptySet())
    private val keysNonEmpty = KeysNonEmptyFlow(upstream = keysState)

    override fun keysNonEmptyFlow(): KeysNonEmptyFlow = keysNonEmpty

    override val keys: Set<PowerKey>
        get() = keysState.value

    override fun releaseKeys(keys: Set<PowerKey>) {
        // Keys in the argument that are not currently enabled are ignored.
        keysState.value = keysState.value - keys
    }

    override fun updateKey(key: PowerKey, enable: Boolean) {
        val current = keysState.value
        // Enabling a key that is already present, or disabling an absent one, produces an equal
        // set.
        keysState.value = if (enable) current + key else current - key
    }

    class KeysNonEmptyFlow(
        private val upstream: LiveValue<Set<PowerKey>>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(NonEmptyMapCollector(downstream = collector))
        }

        private class NonEmptyMapCollector(
            private val downstream: FlowCollector<Boolean>,
        ) : FlowCollector<Set<PowerKey>> {
            override suspend fun emit(value: Set<PowerKey>) {
                // For example, an empty set emits false and {key} emits true.
                downstream.emit(value.isNotEmpty())
            }
        }
    }
}
