/*
 * Runs one screenshot request by creating a listener with its result holder and chaining three
 * steps with flatMap: register the listener, send the CreateScreenshot message, then await the
 * holder. The finally block removes the listener again, so repeated requests do not pile up
 * callbacks.
 */
package unity.savedata

import app.content2.flatMap
import eu.calmenix.mediabox.unity.activity.UnityActivity
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class ScreenshotIoBracket(
  private val body: ScreenshotIoEffect,
  private val activity: UnityActivity
) {
  suspend operator fun invoke(): Any? {
    val (listener, resultHolder) = body()

    val effect = AddScreenshotListener(activity, listener)
      .flatMap(CreateScreenshotMessage(activity))
      .flatMap(ScreenshotResultAwaiter(resultHolder))

    return try {
      effect()
    } finally {
      // The listener is always unregistered, also when cancelled.
      withContext(NonCancellable) {
        RemoveScreenshotListener(activity, listener)()
      }
    }
  }
}
