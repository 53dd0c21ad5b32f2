package app.timing

/**
 * Clock abstraction; the unit and epoch of now() are left to each implementation.
 */
interface TimeSource {
  fun now(): Long
}
