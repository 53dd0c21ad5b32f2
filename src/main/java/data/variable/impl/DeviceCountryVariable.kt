/*
 * Streams the device country code from the settings repository as nullable strings wrapped in
 * Either.Right. DeviceCountryFlow is built once at construction. Each collect passes the
 * repository elements through DeviceCountryFlowCollector, which casts and normalises them before
 * forwarding.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import usecase.DeviceCountryFlowUseCase

/**
 * Read-only device country. Reading value and setValue always throw, so values come only from
 * collecting valueFlow.
 */
class DeviceCountryVariable(deviceCountryFlowUseCase: DeviceCountryFlowUseCase) : MutableVariable<String?> {
  private val deviceCountryFlow = DeviceCountryFlow(deviceCountryFlowUseCase.settingsRepository.deviceCountry())
  override fun valueFlow(): Flow<Either<Unit, String?>> = deviceCountryFlow

  override val value: Either<Unit, String?>
    get() {
      throw IllegalStateException()
    }

  override fun isConst() = false

  override fun setValue(value: String?) {
    throw IllegalStateException()
  }

  private class DeviceCountryFlow(private val flow: Flow<Any?>) : Flow<Either<Unit, String?>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, String?>>) {
      flow.collect(DeviceCountryFlowCollector(collector))
    }

    private class DeviceCountryFlowCollector(private val collector: FlowCollector<Either<Unit, String?>>) :
      FlowCollector<Any?> {

      override suspend fun emit(value: Any?) {
        // Each element must be a non-null String, and the cast throws for null or any other type.
        val countryCode = value as String
        // An empty code maps to null, so "" gives Right(null) while "FR" gives Right("FR").
        collector.emit(
          countryCode.ifEmpty { null }.right()
        )
      }
    }
  }
}
