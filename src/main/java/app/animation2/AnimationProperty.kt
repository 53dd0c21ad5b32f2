/*
 * Wraps one mutable float in a data class, so equality compares that value.
 */
package app.animation2

public data class AnimationProperty(var value: Float)
