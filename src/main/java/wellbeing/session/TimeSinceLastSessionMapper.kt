package wellbeing.session

import kotlin.time.DurationUnit
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * An [upstream] mapper that transforms a nullable [Instant] to the time (in seconds) from it until
 * right now (i.e., as of the invocation).
 *
 * @property upstream the suspending function returning the instant from which the time until
 * right now should be computed.
 */
internal class TimeSinceLastSessionMapper(
  private val upstream: suspend () -> Instant?
) {
  /** Returns the seconds from [upstream]'s instant until right now, or `0` if there is none. */
  suspend operator fun invoke(): Long {
    val subject = upstream()
    val now = Clock.System.now()
    // Seconds are truncated toward zero, e.g. 90.9 s gives 90; an instant in the future gives a
    // negative count. No instant gives 0.
    return subject?.let { now - it }?.toLong(DurationUnit.SECONDS) ?: 0L
  }
}
