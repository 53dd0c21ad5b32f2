package app.flow3

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A flow that emits the awaited value of this [Deferred] unless it is null. */
fun <T : Any> Deferred<T?>.asNonNullableFlow(): Flow<T> = flow {
    // A null value ends the flow with no emission, and a failed Deferred throws here.
    await()?.let { nonNullValue -> emit(nonNullValue) }
}
