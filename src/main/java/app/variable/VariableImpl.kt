/*
 * Mutable variable that follows a source variable's value until it is given its own. The state
 * starts as Options.EMPTY. While the state holds a Left, the flow and the value getter defer to
 * the source. Once setValue stores a Right, both report that stored value instead.
 */
package app.variable

import app.core.value.Options
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class VariableImpl<T: Any>(val source: MutableVariable<T>?) : MutableVariable<T> {
    private val state = MutableStateFlow<Either<Unit, T>>(Options.EMPTY)

    // While no own value is set, the source variable's values are followed.
    private val flow = state.flatMapLatest {
        // flatMapLatest drops the source subscription as soon as setValue changes the state.
        if (source != null && it is Either.Left) source.valueFlow() else flowOf(it)
    }


    override fun setValue(value: T) {
        state.value = value.right()
    }

    override val value: Either<Unit, T>
        get() {
            return when (val value = state.value) {
                is Either.Left -> either {
                    value.value
                    (source?.value ?: Options.EMPTY).bind()
                }

                is Either.Right -> value
            }
        }

    override fun valueFlow(): Flow<Either<Unit, T>> {
        return flow
    }

    override fun isConst(): Boolean {
        return false
    }
}
