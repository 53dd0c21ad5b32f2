/*
 * Pairs a fresh result holder with a ScreenshotListener that writes into it, so each request
 * observes only its own callbacks.
 */
package unity.savedata

import app.flow.LiveValue
import arrow.core.Either

internal class ScreenshotIoEffect {
  suspend operator fun invoke(): Pair<ScreenshotListener, LiveValue<Either<Throwable, String>>> {
    val resultHolder = LiveValue<Either<Throwable, String>>()
    val listener = ScreenshotListener(resultHolder)
    return listener to resultHolder
  }
}
