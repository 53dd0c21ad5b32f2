package screenstate

import analytics.model.AnalyticsData

import android.os.Parcelable

import app.model.PlaylistId
import app.model.LinkHolder

import navigation.PreviousScreenAware

/**
 * Implemented by a fragment, or one of its parents, that describes its screen for analytics.
 * The screens override the properties; the functions give the same values under the names the
 * screen snapshot reads (playlist() is the screen's state, playlistId() its playlist).
 */
interface ScreenInfo : PreviousScreenAware {
    val playlist: PlaylistId?
    /**
     * Extra screen attributes, passed unchanged into the analytics data.
     */
    val parameters: Map<String, Any>
    val currentScreen: LinkHolder
    val filters: Set<AnalyticsData.Filter>
    val screenState: Parcelable?

    fun playlist(): Parcelable? = screenState
    fun playlistId(): PlaylistId? = playlist
    fun screen(): Parcelable = currentScreen
    fun features(): Map<String, Any> = parameters
    /** No screen of this version declares actions; its states go in [filters]. */
    fun actions(): Set<AnalyticsData.Action> = emptySet()
}
