/*
 * Merges each list of optional Bundles from the source flow into one Bundle, which a private
 * collector emits downstream; any null entry makes that emission null.
 */
package app.navigation

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BundleArgsFlow(
    private val source: Flow<List<Bundle?>>
) : Flow<Bundle?> {

    override suspend fun collect(collector: FlowCollector<Bundle?>) {
        source.collect(BundleArgsMapper(collector))
    }

    private class BundleArgsMapper(
        private val downstream: FlowCollector<Bundle?>
    ) : FlowCollector<List<Bundle?>> {

        override suspend fun emit(result: List<Bundle?>) {
            // Fold the list: If any element is null, the
            // total result is null. Otherwise, putAll.
            val flattened: Bundle? = result.fold(Bundle() as Bundle?) { acc, bundle ->
                if (bundle == null || acc == null) {
                    null
                } else {
                    // putAll overwrites existing keys, so a repeated key keeps the later bundle's
                    // value; an empty list emits an empty Bundle.
                    acc.apply { putAll(bundle) }
                }
            }

            downstream.emit(flattened)
        }
    }
}
