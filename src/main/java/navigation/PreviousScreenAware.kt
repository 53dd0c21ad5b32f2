package navigation

import screenstate.AnalyticsScreenSnapshot

/** Knows the screen that was shown before it (the host hands it over when it opens or reveals a screen). */
interface PreviousScreenAware {
    val previousScreenInfo: AnalyticsScreenSnapshot?
}
