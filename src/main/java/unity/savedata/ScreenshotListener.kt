/*
 * Unity callback that reacts only to screenshot outcomes, storing a path as Right or a failure as
 * Left in the shared holder; it ignores every other callback.
 */
package unity.savedata

import app.flow.LiveValue
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import eu.calmenix.unity.NativeHelper

internal class ScreenshotListener(
  private val resultHolder: LiveValue<Either<Throwable, String>>
) : NativeHelper.UnityCallback {
  override fun onLoadingFailed() {
    // no op
  }

  override fun onUnloadingFailed() {
    // no op
  }

  override fun onCreateScreenshotSucceeded(path: String) {
    // The reported file path becomes the successful value that ScreenshotResultAwaiter reads from
    // the holder.
    resultHolder.value = path.right()
  }

  override fun onLoadingSucceeded() {
    // no op
  }

  override fun onCreateScreenshotFailed() {
    // Unity passes no detail here, so a fixed IllegalStateException marks the failure.
    resultHolder.value = IllegalStateException("Failed to create a screenshot!").left()
  }

  override fun initializeApi(apiGameObjectName: String) {
    // no op
  }

  override fun onUnloadingSucceeded() {
    // no op
  }

  override fun onSaveDataWritten() {
    // no op
  }

  override fun onGameExitRequested() {
    // no op
  }

  override fun onGameUserScoreSaveRequested(score: Double) {
    // no op
  }
}
