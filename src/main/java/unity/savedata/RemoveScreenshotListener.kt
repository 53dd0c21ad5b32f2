/*
 * Unregisters the given callback from the activity's callbackListeners, undoing
 * AddScreenshotListener so it stops receiving Unity callbacks.
 */
package unity.savedata

import eu.calmenix.mediabox.unity.activity.UnityActivity
import eu.calmenix.unity.NativeHelper

internal class RemoveScreenshotListener(
  private val activity: UnityActivity,
  private val listener: NativeHelper.UnityCallback
) {
  suspend operator fun invoke() {
    activity.callbackListeners.remove(listener)
  }
}
