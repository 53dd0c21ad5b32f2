package app.model

import java.io.Serializable

/**
 * Both coordinates share one Number type, and java.lang.Number is itself Serializable.
 */
data class Point2d<T: Number> (val x: T, val y: T): Serializable

/** The name some files give a [Point2d] (PageIndicator's gravity, album layout sizes). */
typealias FloatVector<T> = Point2d<T>
