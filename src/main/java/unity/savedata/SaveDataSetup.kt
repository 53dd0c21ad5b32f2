package unity.savedata

import app.flow.LiveValue
import eu.calmenix.unity.NativeHelper.UnityCallback

/**
 * Create the listener and the deferred value for waiting for the [UnityCallback.onSaveDataWritten2]
 * callback.
 */
internal object SaveDataSetup : EffectBlock<Pair<UnityCallback, LiveValue<Unit>>> {
  override suspend operator fun invoke(): Pair<UnityCallback, LiveValue<Unit>> {
    // A fresh value and listener are made on each call, so separate waits never share a
    // completion.
    val result = LiveValue<Unit>(0)
    val listener = SaveDataCallback(result)
    return listener to result
  }
}
