/*
 * Holds one shared plain object, LOCK, that callers can use as a common monitor.
 */
package app.locks

object GlobalLock {

  @JvmField
  val LOCK: Any = Any()

}
