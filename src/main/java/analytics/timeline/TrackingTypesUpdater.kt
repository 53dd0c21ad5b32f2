/*
 * Turns a TrackingOptions into the set of enabled TrackingTypes and replaces the use case's
 * trackingTypes with it.
 */
package analytics.timeline

import java.util.LinkedHashSet

internal class TrackingTypesUpdater(private val useCase: TelleZoUseCase) :
    (TrackingOptions) -> Unit {

    override fun invoke(options: TrackingOptions) {
        // LinkedHashSet keeps insertion order, so ALL yields sessions, app lifecycles, deep links
        // and then screen views.
        useCase.trackingTypes = LinkedHashSet<TrackingType>().apply {
            if (options.sessions) {
                add(TrackingType.SESSIONS)
            }
            if (options.appLifecycles) {
                add(TrackingType.APP_LIFECYCLES)
            }
            if (options.deepLinks) {
                add(TrackingType.DEEP_LINKS)
            }
            if (options.screenViews) {
                add(TrackingType.SCREEN_VIEWS)
            }
        }
    }

}
