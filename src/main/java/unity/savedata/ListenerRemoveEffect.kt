package unity.savedata

import eu.calmenix.mediabox.unity.activity.UnityActivity
import eu.calmenix.unity.NativeHelper.UnityCallback

/**
 * Removes the [listener] from the activity's list of callback listeners.
 */
internal class ListenerRemoveEffect(
  private val activity: UnityActivity,
  private val listener: UnityCallback
) : EffectBlock<Unit> {
  override suspend operator fun invoke() {
    // The bracket calls this from finally, so it runs after success, failure or cancellation.
    activity.callbackListeners -= listener
  }
}
