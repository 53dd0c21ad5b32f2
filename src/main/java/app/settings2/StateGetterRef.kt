/*
 * Supplies a flow on demand, asking the holder anew per invocation.
 */
package app.settings2

import kotlinx.coroutines.flow.Flow

internal class StateGetterRef(private val holder: TotalSizeGetter) : () -> Flow<*> {
    override fun invoke(): Flow<*> = holder.get() as Flow<*>
}
