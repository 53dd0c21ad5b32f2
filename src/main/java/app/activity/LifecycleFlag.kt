/*
 * Immutable holder of one boolean, enabled, exposed as a Java field.
 */
package app.activity

class LifecycleFlag(
    @JvmField val enabled: Boolean
)
