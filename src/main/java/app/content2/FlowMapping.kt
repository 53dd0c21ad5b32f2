package app.content2

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flatMapLatest as switchLatest

/** Each value mapped by [transform]. */
fun <T, R> Flow<T>.mapFlow(transform: suspend (T) -> R): Flow<R> = map(transform)

/** The flow of the latest value; a new value cancels the flow of the one before. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T, R> Flow<T>.flatMapLatest(transform: suspend (T) -> Flow<R>): Flow<R> = switchLatest(transform)

/** [flow] switched to the flow that [transform] gives for its latest value. */
@JvmName("flatMapLatestOf")
fun <T, R> flatMapLatest(flow: Flow<T>, transform: suspend (T) -> Flow<R>): Flow<R> = flow.flatMapLatest(transform)

/** The effect that waits for the flow's first value. */
fun <T : Any> Flow<T>.toIoEffect(): app.flow3.ToIoEffect = app.flow3.ToIoEffect(this)

/** The flow's first value (waits for it). */
suspend fun <T> Flow<T>.awaitFirst(): T = first()

/** Collects [flow] here, handing each value to [action]; returns when the flow completes. */
suspend fun <T> collectIn(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collect(action)
