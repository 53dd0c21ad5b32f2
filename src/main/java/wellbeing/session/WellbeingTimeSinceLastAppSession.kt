package wellbeing.session

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.usage.repository.AppUsageRepository
import sharing.sharedState
import app.io.asEffect
import app.variable.MutableVariable

/**
 * A [MutableVariable] whose value is the number of seconds since the latest app session.
 */
class WellbeingTimeSinceLastAppSession(
  private val appUsageRepository: AppUsageRepository
) : MutableVariable<Any> {
  /** The seconds since the latest app session, passed through [sharedState]. */
  private val timeSinceLastSession =
      TimeSinceLastSessionMapper(LatestAppSessionLookup(appUsageRepository.getAllFlow().asEffect())::invoke)::invoke
          .sharedState(false)

  /** The [Lazy] [Flow] which maps the [timeSinceLastSession] values to [Either.Right] ones. */
  private val flowDelegate = lazy { TimeSinceLastSessionFlow(timeSinceLastSession) }

  /**
   * The flow is built on first access and reused afterwards; each collection collects the shared
   * seconds upstream anew.
   */
  override fun valueFlow(): Flow<Either<Unit, Any>> = flowDelegate.value

  /**
   * Only the flow carries values: reading or assigning this property always throws
   * IllegalStateException.
   */
  override val value: Either<Unit, Any>
    get() = throw IllegalStateException()

  override fun setValue(value: Any) = throw IllegalStateException()

  /**
   * Not constant, since the seconds grow as time passes.
   */
  override fun isConst() = false

  /**
   * A [Flow] which maps the [Long] values of [upstream] to [Either.Right] ones.
   *
   * @property upstream the [Flow] of [Long] values to be mapped.
   */
  private class TimeSinceLastSessionFlow(private val upstream: Flow<Long>) :
      Flow<Either<Unit, Long>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, Long>>) {
      upstream.collect(MappingCollector(collector))
    }

    private class MappingCollector(private val downstream: FlowCollector<Either<Unit, Long>>) :
        FlowCollector<Long> {
      override suspend fun emit(value: Long) {
        // Every value is wrapped as Right, so this flow never emits Left.
        downstream.emit(value.right())
      }
    }
  }
}
