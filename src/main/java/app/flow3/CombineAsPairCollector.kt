/*
 * Pairs the latest values of two flows whenever either one emits.
 */
package app.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

infix fun <T1, T2> Flow<T1>.combineAsPair(other: Flow<T2>): Flow<Pair<T1, T2>> =
    combine(this, other) { first, second -> Pair(first, second) }
