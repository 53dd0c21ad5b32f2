/*
 * A value that is either ready now as Resolved or arrives later through a Flow as Deferred.
 */
package app.model

import app.core.value.Valued
import kotlinx.coroutines.flow.Flow

sealed class Result2<out T> {
    class Deferred<T> (
        override val value: Flow<T>
    ) : Result2<T>(), Valued<Flow<T>>

    class Resolved<T>(
        override val value: T
    ) : Result2<T>(), Valued<T>
}
