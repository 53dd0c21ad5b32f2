/*
 * Emits a constant false as the cast-connected value, without consulting any connection state.
 */
package player

import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<Boolean>.emitCastConnected(): Unit = emit(false)
