/*
 * Holds one shared Any instance; @JvmField exposes it as a static field.
 */
package app.flow3

object SentinelHolder {
    @JvmField
    val sentinel = Any()
}
