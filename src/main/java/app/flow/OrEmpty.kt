package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Each null list becomes an empty one. */
fun <T> Flow<List<T>?>.orEmpty(): Flow<List<T>> = map { it.orEmpty() }
