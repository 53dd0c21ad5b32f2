/*
 * Stores the progress of core.performVariableOperations across suspensions. resume saves the
 * incoming result, sets the sign bit of label, and re-enters the operation.
 */
package presentation.feature.navigation

import java.util.Iterator

class PerformVariableOperationsContinuation(
    private val core: NavigationCoreImpl
) {
    var label = 0
    var owner: NavigationCoreImpl? = null
    var iterator: Iterator<*>? = null
    var result: Any? = null

    suspend fun resume(result: Any?): Any {
        this.result = result
        label = label or Int.MIN_VALUE
        return core.performVariableOperations(null)
    }
}
