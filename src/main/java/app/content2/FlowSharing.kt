package app.content2

import app.flow.LiveValue
import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.Flow

/** The flow shared by its collectors: one upstream collection while any of them is active. */
fun <T> Flow<T>.share(): LiveValue<T> = toSharedFlow(false)

/** A screen state shared the same way as [share]. */
fun <T> Flow<T>.shareState(): LiveValue<T> = toSharedFlow(false)

/** The flow shared by its collectors like [share], but keeping its last value after the last one stops. */
fun <T> Flow<T>.retainFlow(): LiveValue<T> = toSharedFlow(true)
