/*
 * Times a suspending effect that returns Either and logs both its result and the elapsed
 * milliseconds under the navigation category, then returns that result unchanged.
 */
package presentation.feature.navigation

import app.flow3.LogCategory
import timber.log.Timber
import arrow.core.Either

class MeasureEffect<T>(public val effect: suspend () -> Either<Throwable, T>) : suspend () -> Either<Throwable, T> {
    public override suspend fun invoke(): Either<Throwable, T> {
        val time = System.currentTimeMillis()
        val result = effect.invoke()
        // Wall-clock difference, so a start of 1000 and an end of 1250 log 250ms.
        val time2 = System.currentTimeMillis() - time
        Timber.tag(LogCategory.NAVIGATION.name).i(
            "[VM] Loading the model[" + result + "] took " + time2 + "ms."
        )
        return result
    }
}
