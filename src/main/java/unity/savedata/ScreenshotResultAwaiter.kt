/*
 * Ignores its Unit input and turns the shared result holder into an effect through
 * AccessibilityUtils.toFlow and SharedHelpers.toEffect.
 */
package unity.savedata

import app.accessibility.AccessibilityUtils
import app.content2.SharedHelpers
import app.flow.LiveValue
import arrow.core.Either

internal class ScreenshotResultAwaiter(
  private val resultHolder: LiveValue<Either<Throwable, String>>,
) : (Unit) -> Any? {
  override fun invoke(p1: Unit): Any? {
    return SharedHelpers.toEffect(AccessibilityUtils.toFlow(resultHolder))
  }
}
