package screenstate

import analytics.model.AnalyticsData

import android.os.Parcelable

import app.model.PlaylistId
import app.model.Screen

import navigation.PreviousScreenAware

/**
 * Implemented by a fragment, or one of its parents, that describes its screen for analytics.
 */
interface ScreenInfo : PreviousScreenAware {
    fun playlist(): Parcelable?
    fun playlistId(): PlaylistId?
    fun screen(): Screen
    /**
     * Extra screen attributes, passed unchanged into the analytics data.
     */
    fun features(): Map<String, Any>
    fun actions(): Set<AnalyticsData.Action>
}
