package unity.savedata

import app.flow.LiveValue
import eu.calmenix.unity.NativeHelper.UnityCallback

/**
 * [UnityCallback] implementation that hooks up to the [onSaveDataWritten2] callback by
 * completing a deferred value.
 */
internal class SaveDataCallback(private val result: LiveValue<Unit>) : UnityCallback {
  /**
   * Every callback except onSaveDataWritten2 is ignored, because this listener exists only to
   * observe a finished save.
   */
  override fun initializeApi2(apiGameObjectName: String) {
    // no-op
  }

  override fun onGameUserScoreSaveRequested2(score: Double) {
    // no-op
  }

  override fun onLoadingSucceeded2() {
    // no-op
  }

  override fun onCreateScreenshotFailed2() {
    // no-op
  }

  override fun onGameExitRequested2() {
    // no-op
  }

  override fun onCreateScreenshotSucceeded2(path: String) {
    // no-op
  }

  override fun onLoadingFailed2() {
    // no-op
  }

  override fun onUnloadingFailed2() {
    // no-op
  }

  override fun onSaveDataWritten2() {
    // This is the only place that completes the awaited value.
    result.setValue(Unit)
  }

  override fun onUnloadingSucceeded2() {
    // no-op
  }
}
