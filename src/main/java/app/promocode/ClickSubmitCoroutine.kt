package app.promocode

import app.content2.FileIoUtils
import app.io.throwIfFatal
import arrow.core.Either
import presentation.feature.navigation.NavigationEvent as NavigationIntent
import kotlin.coroutines.CoroutineContext

// Runs the submit request, then reports its outcome on [context]; a failure while reporting is swallowed
// unless fatal, and the request's result is returned either way.
class ClickSubmitCoroutine(
  private val block: suspend () -> Any?,
  private val context: CoroutineContext,
  private val viewModel: PromoCodeViewModelImpl
) {
  suspend operator fun invoke(): Any? {
    // The request runs in the caller's context; only the reporting below switches to context.
    val result = block()
    try {
      FileIoUtils.withContext(context) {
        val either = result as Either<*, *>
        // Success needs Right holding true; Left or Right(false) shows the error.
        val success = either is Either.Right && either.value as Boolean
        viewModel.errorVisible.value = !success
        if (success) {
          viewModel.navigation.post(NavigationIntent.Close)
        }
      }
    } catch (th: Throwable) {
      // Fatal throwables are rethrown; others are dropped so the result is still returned.
      throwIfFatal(th)
    }
    return result
  }
}
