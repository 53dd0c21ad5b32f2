/*
 * Maps each epoch-millisecond value from upstream to whether the last successful sync, moved
 * forward by one time unit, falls at or before that moment. When no success has been recorded, it
 * emits false.
 */
package app.feedback

import app.account.StatusExtended
import datetime.QueryTimestamp
import app.datetime.TimeScale
import duration.DurationMath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import java.time.DateTimeException

class SubSyncStatusFlow(
	private val upstream: Flow<Long>,
	private val useCase: StatusExtended
) : Flow<Boolean> {

	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream
			.map {
				val referenceTime = QueryTimestamp.fromEpochMillis(it)
				val lastOkTimestamp = useCase.warning.lastOkTimestamp
				if (lastOkTimestamp == null)
					false
				else {
					// True once one unit has passed since the last successful sync
					val unit = TimeScale.DEFAULT
					val shiftedTimestamp = try {
						// The unit's nanosecond length is split into whole seconds and leftover
						// nanos, so the Instant is shifted in two steps.
						val offsetDuration = DurationMath.splitNanoseconds(unit.nanoseconds)
						val instant = lastOkTimestamp.instant
							.plusSeconds(offsetDuration.seconds)
							.plusNanos(offsetDuration.nanos)

						QueryTimestamp(instant)
					} catch (e: Exception) {
						// Date range and arithmetic overflow errors fall back to
						// QueryTimestamp.EMPTY, and any other exception is rethrown.
						when (e) {
							is DateTimeException, is ArithmeticException -> QueryTimestamp.EMPTY
							else -> throw e
						}
					}

					shiftedTimestamp <= referenceTime
				}
			}
			.collect(collector)
	}
}
