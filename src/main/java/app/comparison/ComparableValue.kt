package app.comparison

/**
 * A variable value that orders itself against another resolved value; app.variable.ValueComparator
 * asks it before it compares plain values (Boolean, Long, Int, Float, Double of one type).
 */
interface ComparableValue<T> {
    operator fun compareTo(other: T): Int
}
