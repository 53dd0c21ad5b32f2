package wellbeing.session

import kotlinx.datetime.Instant
import model.AppUsageRecord

/**
 * A lookup function that returns, for the [AppUsageRecord] with the latest
 * [AppUsageRecord.timestamp] in the [upstream] list, its timestamp plus its [AppUsageRecord.duration].
 * If the list is empty, the lookup returns `null`.
 *
 * @property upstream a suspending function returning a [List] of [AppUsageRecord] instances
 * representing app sessions.
 */
internal class LatestAppSessionLookup(
  private val upstream: suspend () -> List<AppUsageRecord>
) {
  /**
   * Returns the [Instant] computed from the latest [upstream] entry, or `null` if [upstream] has
   * no entries.
   */
  suspend operator fun invoke(): Instant? {
    val sessions = upstream()
    // When several records share the latest timestamp, the first of them in list order is used.
    val latestSession = sessions.maxByOrNull { it.timestamp }
    // The result is the latest timestamp shifted by that record's key.
    return latestSession?.let { it.timestamp + it.duration }
  }
}
