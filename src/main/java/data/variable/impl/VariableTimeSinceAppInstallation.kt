/*
 * Reports the seconds elapsed since app installation, as a variable that cannot be set. getValue
 * takes the installation time from the use case. valueFlow maps each installation time emitted by
 * the preference stream. Both paths convert milliseconds to seconds and subtract that from the
 * current epoch seconds.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import installation.AppInstallationDateUseCase
import installation.PreferenceFlow
import installation.SessionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock

class VariableTimeSinceAppInstallation(
  appInstallationDateFlowUseCase: SessionSource,
  private val appInstallationDateUseCase: AppInstallationDateUseCase,
) : MutableVariable<Long> {

  /**
   * Built once at construction; every valueFlow() call returns this same flow instance.
   */
  private val flow = TimeSinceInstallationFlow(
    PreferenceFlow(
      dataStore = appInstallationDateFlowUseCase.preferences.installationDateEntry(),
    ),
  )

  override fun valueFlow(): Flow<Either<Unit, Long>> = flow

  /**
   * Example: an installation time of 1,000,000,000,000 ms becomes 1,000,000,000 s; at
   * 1,000,086,400 epoch seconds the result is 86,400.
   */
  override fun getValue(): Either<Unit, Long> =
    secondsSince(appInstallationDateUseCase() / 1000).right()

  override fun setValue(value: Long) {
    throw IllegalStateException()
  }

  override fun isConst(): Boolean = true

  private inner class TimeSinceInstallationFlow(
    private val preferenceFlow: PreferenceFlow,
  ) : Flow<Either<Unit, Long>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, Long>>) {
      preferenceFlow.collect(TimeSinceInstallationMapper(collector))
    }
  }

  // Converts the stored installation time in milliseconds into elapsed seconds.
  private inner class TimeSinceInstallationMapper(
    private val collector: FlowCollector<Either<Unit, Long>>,
  ) : FlowCollector<Long> {
    /**
     * Elapsed time is computed when each value arrives, so an emitted figure does not advance
     * until the preference stream emits again.
     */
    override suspend fun emit(value: Long) {
      collector.emit(secondsSince(value / 1000).right())
    }
  }

  companion object {
    /**
     * Integer division has already dropped the sub-second milliseconds of the installation time.
     */
    private fun secondsSince(since: Long): Long =
      Clock.System.now().epochSeconds - since
  }
}
