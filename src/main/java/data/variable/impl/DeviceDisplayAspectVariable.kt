/*
 * Streams the throttled display aspect ratio from the display repository as Either.Right floats.
 * The repository flow is exposed through asStateFlow and wrapped by DeviceDisplayAspectFlow, whose
 * collector casts each element and forwards it. value and setValue throw, so collecting valueFlow
 * is the only way to read it.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import usecase.DeviceDisplayAspectFlowUseCase

class DeviceDisplayAspectVariable(deviceDisplayAspectFlowUseCase: DeviceDisplayAspectFlowUseCase) : MutableVariable<Float?> {
  /**
   * As a StateFlow view, it gives a new collector the current aspect first and does not repeat
   * equal consecutive values.
   */
  private val deviceDisplayAspectFlow = deviceDisplayAspectFlowUseCase.displayRepository.displayAspectFlowThrottled.asStateFlow()
    .let(::DeviceDisplayAspectFlow)
  override fun valueFlow(): Flow<Either<Unit, Float?>> = deviceDisplayAspectFlow

  override val value: Either<Unit, Float?>
    get() = throw IllegalStateException()

  override fun isConst() = false

  override fun setValue(value: Float?) {
    throw IllegalStateException()
  }

  private class DeviceDisplayAspectFlow(private val flow: Flow<Any?>) : Flow<Either<Unit, Float?>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, Float?>>) {
      flow.collect(DeviceDisplayAspectFlowCollector(collector))
    }

    private class DeviceDisplayAspectFlowCollector(private val collector: FlowCollector<Either<Unit, Float?>>) :
      FlowCollector<Any?> {

      override suspend fun emit(value: Any?) {
        // A null or non-Float element makes the cast throw, so only non-null floats are emitted
        // even though the type allows null.
        val displayAspect = value as Float
        collector.emit(
          displayAspect.right()
        )
      }
    }
  }
}
