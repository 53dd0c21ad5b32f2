package app.timing

import android.os.SystemClock

/**
 * Clock abstraction; the unit and epoch of now() are left to each implementation.
 */
interface TimeSource {
  fun now(): Long
}

/** The device's monotonic clock: milliseconds since boot, deep sleep included. */
object ElapsedRealtimeSource : TimeSource {
  override fun now(): Long = SystemClock.elapsedRealtime()
}
