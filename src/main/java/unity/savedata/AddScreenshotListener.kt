/*
 * Registers the given callback in the activity's callbackListeners, so it can receive screenshot
 * results from Unity.
 */
package unity.savedata

import eu.calmenix.mediabox.unity.activity.UnityActivity
import eu.calmenix.unity.NativeHelper

internal class AddScreenshotListener(
  private val activity: UnityActivity,
  private val listener: NativeHelper.UnityCallback
) {
  suspend operator fun invoke() {
    activity.callbackListeners.add(listener)
  }
}
