/*
 * Pairs a lower and an upper value of the same type.
 */
package app.types2

internal data class ApproximationBounds<T>(val lower: T, val upper: T)
