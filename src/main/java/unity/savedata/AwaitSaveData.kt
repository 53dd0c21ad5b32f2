package unity.savedata

import app.flow.LiveValue

/**
 * Awaits the deferred value to be set.
 */
internal class AwaitSaveData(private val deferred: LiveValue<Unit>) : EffectL<Unit, Unit> {
  /**
   * Suspends until onSaveDataWritten2 sets the value, with no timeout of its own.
   */
  override fun invoke(value: Unit) = deferred.awaitValue()
}
