/*
 * Runs the source effect, passes its result to transform, then runs the returned effect.
 */
package app.io

internal suspend fun <A, B> flatMapEffect(source: IO<A>, transform: (A) -> IO<B>): B =
    transform(source())()
