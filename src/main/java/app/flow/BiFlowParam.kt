/*
 * Pairs a request value with the deferred its handler completes.
 */
package app.flow

import kotlinx.coroutines.CompletableDeferred

data class BiFlowParam<T, R>(val deferred: CompletableDeferred<R>, val value: T)
