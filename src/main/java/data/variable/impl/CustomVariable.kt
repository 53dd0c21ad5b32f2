/*
 * Binds one named custom variable to the device state repository: reads stream its stored values,
 * and writes hand a save to a launcher on the IO dispatcher. The key given at construction selects
 * both the flow that is read and the slot that is written. CustomFlow forwards each stored value
 * unchanged as Either.Right.
 */
package data.variable.impl

import app.content2.ScopedLauncher
import app.variable.MutableVariable
import arrow.core.Either
import data.usermodel.repository.CustomVariableFlow
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Dispatchers

class CustomVariable(
  private val key: String,
  private val variableRepository: DeviceStateRepository,
) : MutableVariable<Any?> {

  private val customFlow: Flow<Either<Unit, Any?>> =
    CustomFlow(variableRepository.getCustomVariable(key))

  override fun valueFlow(): Flow<Either<Unit, Any?>> = customFlow

  /**
   * Synchronous reads throw, so values come only from valueFlow.
   */
  override val value: Either<Unit, Any?>
    get() = throw IllegalStateException()

  override fun isConst() = false

  override fun setValue(value: Any?) {
    // The write is started asynchronously, not awaited here
    ScopedLauncher.launchProduction(
      variableRepository.saveVariableValue(value, key),
      Dispatchers.IO
    )
  }

  class CustomFlow(private val flow: CustomVariableFlow) : Flow<Either<Unit, Any?>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, Any?>>) {
      flow.collect(CustomFlowCollector(collector))
    }

    private class CustomFlowCollector(private val collector: FlowCollector<Either<Unit, Any?>>) :
      FlowCollector<Any?> {

      override suspend fun emit(value: Any?) {
        // No cast or conversion happens here, so any value, null included, is passed on as Right.
        collector.emit(
          Either.Right(value)
        )
      }
    }
  }
}
