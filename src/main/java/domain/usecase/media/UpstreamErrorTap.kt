package domain.usecase.media

import app.io.throwIfFatal
import app.model.ContentConfig

/**
 * Runs [block]; a failure is passed to [throwIfFatal] and then re-thrown to the caller.
 */
class UpstreamErrorTap(private val block: suspend () -> Any?, private val errorTap: ContentConfig.Outcome) {

  suspend operator fun invoke(): Any? {
    try {
      return block()
    } catch (t: Throwable) {
      // Fatal throwables are handled by throwIfFatal; any other failure is re-thrown below
      // unchanged.
      throwIfFatal(t)
      throw t
    }
  }

}
