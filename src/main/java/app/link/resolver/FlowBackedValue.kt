/*
 * A variable that is not constant and gets its values only from the wrapped flow. Reading value
 * directly throws IllegalStateException through error(), and setValue always throws.
 */
package app.link.resolver

import app.variable.MutableVariable
import arrow.core.Either
import kotlinx.coroutines.flow.Flow

internal class FlowBackedValue(private val flow: Flow<Either<Unit, Any?>>) : MutableVariable<Any?> {
    override fun valueFlow(): Flow<Either<Unit, Any?>> = flow

    override val value: Either<Unit, Any?>
        get() = error("getValue() method is not supported!")
    override fun setValue(value: Any?) = throw IllegalStateException()

    override fun isConst(): Boolean = false
}
