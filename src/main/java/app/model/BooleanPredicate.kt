/*
 * A function from T to Boolean; the empty companion lets extensions attach to the type name.
 */
package app.model

interface BooleanPredicate<in T> : Function1<T, Boolean> {
    companion object
}
