package analytics.model

import android.os.Parcelable

/**
 * What an analytics event knows about where it happened: the screen (and the one before it), the
 * orientation and user, and what the screen asked to be measured. A screen builds it
 * (screenstate.analyticsData()); app.analytics.PreProcessDataAnalytics fills [attributes],
 * [variables] and the values of the requested [keys] into [extra] before the trackers send it.
 */
data class AnalyticsData(
    val orientation: Enum<*>? = null,
    val userId: String? = null,
    val screenSnapshot: Snapshot? = null,
    val previousScreenSnapshot: Snapshot? = null,
    val features: Map<String, Any> = emptyMap(),
    val actions: Set<Action> = emptySet(),
    val extra: Map<String, Any?> = emptyMap(),
    val keys: Set<Key> = emptySet(),
    val attributes: Map<String, String>? = null,
    val variables: List<Variable>? = null,
    val deviceClass: Enum<*>? = null,
) {

    /** One screen: what it shows, from which playlist, and the media playing on it. */
    data class Snapshot(
        val screen: Parcelable,
        val playlist: Parcelable? = null,
        val playlistId: Parcelable? = null,
        val media: MediaInfo.Item? = null,
    )

    /** A value that is worked out when the event is sent, asked for through [keys]. */
    enum class Key {
        OFFLINE_MODE_ENABLED,
        CONTENT_PLAYLIST_DOWNLOADED_COUNT,
        NATIVE_ANALYTICS_PENDING_EVENTS_COUNT,
        SUBSCRIPTION_ID,
        SUBSCRIPTION_TYPE,
        SEEN_LATEST_ONBOARDING,
    }

    /** What a screen reports about itself. */
    enum class Feature { OFFLINE_MODE_ENABLED }

    /** A state a screen is shown in. */
    enum class Filter { Error, NoData }

    /** Something the user can do on a screen. */
    enum class Action

    /** A variable of the app's configuration, sent with the event. */
    data class Variable(val name: String, val value: String?)
}
