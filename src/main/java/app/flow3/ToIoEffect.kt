/*
 * Returns the flow's first element; an empty flow makes first() throw NoSuchElementException.
 */
package app.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class ToIoEffect(val value: Flow<Any>) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return value.first()
    }
}
