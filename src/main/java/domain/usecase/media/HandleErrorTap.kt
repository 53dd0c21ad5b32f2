package domain.usecase.media

import app.io.throwIfFatal

/**
 * Runs [effect]; a failure is checked with [throwIfFatal] and then rethrown.
 *
 * @param effect the wrapped effect
 */
class HandleErrorTap<A>(private val effect: suspend () -> A) : suspend () -> A {
  override suspend fun invoke(): A =
    try {
      effect()
    } catch (e: Throwable) {
      e.throwIfFatal()
      // Non-fatal failures still reach the caller unchanged.
      throw e
    }
}
