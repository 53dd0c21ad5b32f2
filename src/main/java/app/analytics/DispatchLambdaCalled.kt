package app.analytics

import analytics.model.AnalyticsData
import analytics.model.TordaRixLoadedEvent
import domain.analytics.session.SessionAnalytics
import app.analytics.OptOutParamsFlow as SendContentPackLoaded
import app.analytics.OptOutSnapshotFlow as SendSessionAnalytics

/**
 * The kinds of the R8 dispatcher DispatchLambda that something builds: 0, the content-pack-loaded
 * send (OptOutParamsFlow), and 1, the session flush (SessionAnalyticsWorker through
 * OptOutSnapshotFlow). The others stand in DispatchLambda.kt, out of the build.
 */
class DispatchLambda(
  private val kind: Int,
  private val target: Any?,
  private val extra: Any?,
) : (Any?) -> Any? {
  /**
   * Each branch casts target, extra and processedData without checks, so a kind paired with the
   * wrong objects throws ClassCastException.
   */
  override fun invoke(processedData: Any?): Any? = when (kind) {
    0 -> {
      val target = target as SendContentPackLoaded
      val pack = extra as TordaRixLoadedEvent
      val data = processedData as AnalyticsData
      target.trackers.sendIo(target.data) {
        sendRevenue(
          data = data,
          name = pack.fileName,
          type = pack.mediaType,
          index = pack.size,
          time = pack.downloadTimeSeconds,
        )
      }
    }

    1 -> {
      val target = target as SendSessionAnalytics
      val data = extra as SessionAnalytics.Snapshot
      val analyticsData = processedData as AnalyticsData
      // Session data goes to the repositories together with the opt-out flow use case.
      target.repositories.sendIo(target.optOutFlowUseCase) { sendSessionSnapshot(analyticsData, data) }
    }

    else -> throw IllegalArgumentException("DispatchLambda kind $kind")
  }
}
