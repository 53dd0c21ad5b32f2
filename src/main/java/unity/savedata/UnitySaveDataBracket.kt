package unity.savedata

import app.flow.LiveValue
import eu.calmenix.mediabox.unity.activity.UnityActivity
import eu.calmenix.unity.NativeHelper.UnityCallback
import kotlinx.coroutines.NonCancellable

/**
 * Implements a bracket for waiting for the [UnityCallback.onSaveDataWritten2] callback.
 */
internal class UnitySaveDataBracket(
  private val block: EffectBlock<Pair<UnityCallback, LiveValue<Unit>>>,
  private val activity: UnityActivity
) : EffectBlock<Unit> {
  override suspend operator fun invoke() {
    // The setup runs before the try block, so if it throws there is no listener to remove.
    val (listener, signal) = block()
    try {
      // The listener is registered before WriteSaveData is sent, so an early onSaveDataWritten2 is
      // not missed.
      val writer = ListenerAddEffect(activity, listener).flatMap(SaveDataWriter(activity))
      val awaiter = writer.flatMap(AwaitSaveData(signal))
      awaiter()
    } finally {
      // The listener is removed even when the caller has been cancelled.
      flatRun(NonCancellable) { ListenerRemoveEffect(activity, listener)() }
    }
  }
}
