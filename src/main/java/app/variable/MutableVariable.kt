/*
 * Extends Variable with writing. It also supplies a shared placeholder instance that reads as
 * empty and reports itself as constant.
 */
package app.variable

import app.core.value.Options
import arrow.core.Either
import kotlinx.coroutines.flow.Flow

interface MutableVariable<T> : Variable<T> {
    fun setValue(value: T)

    class Empty {
        companion object {
            /**
             * Shared placeholder whose value always reads as Options.EMPTY.
             */
            val EMPTY: MutableVariable<Any> = object : MutableVariable<Any> {
                override fun setValue(value: Any) {
                    TODO("Not yet implemented")
                }

                override val value: Either<Unit, Any>
                    get() {
                        return Options.EMPTY
                    }

                override fun valueFlow(): Flow<Either<Unit, Any>> {
                    TODO("Not yet implemented")
                }

                // Reports constant because the value getter returns the same Options.EMPTY on
                // every read.
                override fun isConst(): Boolean {
                    return true
                }
            }
        }
    }
}
