/*
 * Waits 250 milliseconds, then finishes the activity; cancellation during the wait skips
 * finishing.
 */
package unity.savedata

import eu.calmenix.mediabox.unity.activity.UnityActivity
import kotlinx.coroutines.delay

internal class QuitActivityCoroutine(
  private val activity: UnityActivity
) {
  suspend operator fun invoke() {
    delay(250L)
    activity.finish()
  }
}
