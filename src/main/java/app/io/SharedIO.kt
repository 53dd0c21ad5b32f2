/*
 * Wraps an effect so concurrent callers share one in-flight run, with the last Either result kept
 * in cache.
 */
package app.io

import app.effects.unwrapEither
import arrow.core.Either
import kotlinx.coroutines.Deferred

class SharedIO<T>(
    internal val io: IO<T>,
    internal val cached: Boolean
) : suspend () -> SharedValue<T> {
    internal var deferred : Deferred<Either<Throwable, T>>? = null
    internal val cache = VolatileObjectRef<Either<Throwable, T>>()
    /**
     * A Left from invokeShared goes through unwrapEither.
     */
    override suspend fun invoke(): SharedValue<T> = unwrapEither { invokeShared() }()
}
