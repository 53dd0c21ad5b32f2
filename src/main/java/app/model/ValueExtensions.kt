/*
 * Converts between Result2 and Flow: a resolved value becomes a one-item flow, and any flow
 * becomes Deferred.
 */
package app.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

fun <T> Result2<T>.asFlow(): Flow<T> {
    return when (this) {
        is Result2.Deferred -> value
        is Result2.Resolved -> flowOf(value)
    }
}

fun <T> Flow<T>.toValue(): Result2.Deferred<T> {
    return Result2.Deferred(this)
}
