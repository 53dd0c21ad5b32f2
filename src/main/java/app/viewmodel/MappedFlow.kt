/*
 * Turns a flow of Either results into a flow of the successes only. Each Right value is passed
 * downstream, and each Left is dropped without its error being raised.
 */
package app.viewmodel

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MappedFlow<T : Any>(val f: Flow<Either<Throwable, T>>) : Flow<T> {
  override suspend fun collect(collector: FlowCollector<T>) {
    f.collect(NotNullCollector(collector))
  }

  private class NotNullCollector<T : Any>(val c: FlowCollector<T>) : FlowCollector<Either<Throwable, T>> {
    override suspend fun emit(value: Either<Throwable, T>) {
      val t = when (value) {
        is Either.Right -> value.value
        is Either.Left -> null
      }
      t?.let { c.emit(it) }
    }
  }
}
