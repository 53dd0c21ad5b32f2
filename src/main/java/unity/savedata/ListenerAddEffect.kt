package unity.savedata

import eu.calmenix.mediabox.unity.activity.UnityActivity
import eu.calmenix.unity.NativeHelper.UnityCallback

/**
 * Adds the [listener] to the activity's list of callback listeners.
 */
internal class ListenerAddEffect(
  private val activity: UnityActivity,
  private val listener: UnityCallback
) : EffectBlock<Unit> {
  override suspend operator fun invoke() {
    // This has to run before the write message is sent, or an early callback would go unseen.
    activity.callbackListeners += listener
  }
}
