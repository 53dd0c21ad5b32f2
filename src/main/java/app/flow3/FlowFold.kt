/*
 * Yields true only while every given flow's latest value is true, skipping repeated results.
 */
package app.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

fun foldAsAnd(flows: List<Flow<Boolean>>) : Flow<Boolean> {
    return if (flows.isEmpty()) { // Default value if flows list is empty
        // An empty conjunction is vacuously true.
        flowOf(true)
    } else {
        flow<Boolean>(FoldAsAnd(flows)).distinctUntilChanged()
    }
}
