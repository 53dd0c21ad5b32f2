package unity.savedata

import app.flow.LiveValue
import eu.calmenix.unity.NativeHelper.UnityCallback

/**
 * [UnityCallback] implementation that hooks up to the [onSaveDataWritten] callback by
 * completing a deferred value.
 */
internal class SaveDataCallback(private val result: LiveValue<Unit>) : UnityCallback {
  /**
   * Every callback except onSaveDataWritten is ignored, because this listener exists only to
   * observe a finished save.
   */
  override fun initializeApi(apiGameObjectName: String) {
    // no-op
  }

  override fun onGameUserScoreSaveRequested(score: Double) {
    // no-op
  }

  override fun onLoadingSucceeded() {
    // no-op
  }

  override fun onCreateScreenshotFailed() {
    // no-op
  }

  override fun onGameExitRequested() {
    // no-op
  }

  override fun onCreateScreenshotSucceeded(path: String) {
    // no-op
  }

  override fun onLoadingFailed() {
    // no-op
  }

  override fun onUnloadingFailed() {
    // no-op
  }

  override fun onSaveDataWritten() {
    // This is the only place that completes the awaited value.
    result.setValue(Unit)
  }

  override fun onUnloadingSucceeded() {
    // no-op
  }
}
