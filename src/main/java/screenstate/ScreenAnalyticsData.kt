/*
 * Builds a fragment's analytics data. It takes the orientation from the configuration, then walks
 * from the fragment up through its parents to the first one that is a ScreenInfo. When such a
 * fragment is found, the data adds the user id, snapshots of the current and previous screens, and
 * that screen's features and actions.
 */
package screenstate

import account.AccountManager

import analytics.model.AnalyticsData

import android.content.res.Configuration

import androidx.fragment.app.Fragment

import domain.Orientation

import org.kodein.di.direct
import org.kodein.di.instance

import presentation.core.fragment.BaseFragment

/** Obtain the [AnalyticsData] describing the screen this fragment belongs to. */
@Suppress("ComplexMethod")
fun BaseFragment<*>.analyticsData(): AnalyticsData {
    // A fragment without a context, or any orientation other than portrait, counts as landscape.
    val orientation = context
        ?.resources
        ?.configuration
        ?.orientation
        ?.let { if (it == Configuration.ORIENTATION_PORTRAIT) Orientation.PORTRAIT else Orientation.LANDSCAPE }
        ?: Orientation.LANDSCAPE

    // The closest fragment in the hierarchy that describes its screen
    return when (val screenInfo = generateSequence<Fragment>(this) { it.parentFragment }
        .mapNotNull { it as? ScreenInfo }
        .firstOrNull()) {
        is ScreenInfo -> {

            // The user id is null when the account store has no current user. The media is set
            // only when the ScreenInfo is also a MediaProvider.
            AnalyticsData(
                orientation = orientation,
                userId = direct
                    .instance<AccountManager>().store
                    .currentUser()
                    ?.id,
                screenSnapshot = AnalyticsData.Snapshot(
                    screen = screenInfo.screen(),
                    playlist = screenInfo.playlist(),
                    playlistId = screenInfo.playlistId(),
                    media = (screenInfo as? MediaProvider)
                        ?.media()
                ),
                previousScreenSnapshot = screenInfo.previousScreenInfo?.let {
                    AnalyticsData.Snapshot(
                        screen = it.curScreen,
                        playlist = it.playlist,
                        playlistId = it.playlistId,
                        media = it.media
                    )
                },
                features = screenInfo.features(),
                actions = screenInfo.actions()
            )

        }
        else -> {
            // No ancestor describes its screen, so the data carries only the orientation.
            AnalyticsData(
                orientation = orientation
            )
        }
    }
}
