/*
 * Casts the stored source to the type its caseId expects and returns one value derived from it: a
 * downloader factory, a playlist path string, a rectangle's centre, a navigation argument, a child
 * count, a view, a player, or the result of firing a dialog callback. Nothing is cached, so each
 * invoke recomputes its value. A source of the wrong type for its caseId throws
 * ClassCastException, and any caseId outside 0 to 14 is treated as a VisualWidget.
 */
package data.asset_delivery_play.worker

import app.core.activity.CoreActivity
import app.anchor.AnchorViewHolder
import app.album.AlbumFragment
import app.model.Point2d
import app.webscreen.WebScreenApiBridgeFactory
import app.webview2.TalmeNoWebFragment as WebFragment
import data.variable.impl.VariablePlaylistName
import app.background.Rectangle
import kotlinx.coroutines.flow.Flow
import presentation.feature.content.ContentFragment
import presentation.feature.fakeweb.FakeWebFragment
import presentation.feature.wheel.widget.WheelSectorVideoView
import presentation.widget.layout.AnchorLayout
import presentation.widget.visual.VisualWidget
import app.ui.click.LicenseDetailsFragment
import splash.error.SplashErrorDialog
import onboarding.OnboardingFragment

// Shared function object: caseId selects which value is produced from source.
class ContentSupplier(private val source: Any, private val caseId: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> {
                val preloader = source as ContentPreloader
                // Wraps the preloader's cache data source factory in a media3 downloader factory;
                // the second argument is whatever N1.f_2(1) returns.
                androidx.media3.exoplayer.offline.DefaultDownloaderFactory(
                    preloader.cacheDataSourceFactory, N1.f_2(
                        1
                    )
                )
            }

            1 -> {
                val p = source as VariablePlaylistName
                val key = p.playlistKey

                // Takes the first run of digits in the key, so "list12b3" gives 12 and
                // ".userPlaylist[12]"; no digits, or digits too large for an Int, give index 0.
                val index =
                    Regex("\\d+").find(key)?.value?.toIntOrNull() ?: 0

                return ".userPlaylist[$index]"
            }

            2 -> {
                val rect = source as Rectangle
                // Midpoint of the two edges, e.g. left 10, right 30, top 0, bottom 20 gives (20,
                // 10).
                Point2d(
                    (rect.right + rect.left) / 2f,
                    (rect.bottom + rect.top) / 2f
                )
            }

            3 -> (source as LicenseDetailsFragment).navArgument

            4 -> {
                // Drops an empty first entry (if more follow) and an empty last entry
                val list = source as List<CharSequence>
                // Returns a view over the original list, not a copy; ["", "a", ""] gives ["a"],
                // [""] gives an empty list, and ["", ""] gives subList(1, 1), also empty.
                if (list.isEmpty()) emptyList() else list.subList(
                    if (list.first()
                            .isEmpty() && list.size > 1
                    ) 1 else 0,
                    if (list.last()
                            .isEmpty()
                    ) list.lastIndex else list.lastIndex + 1
                )
            }

            5 -> source as CoreActivity
            6 -> (source as AlbumFragment).navArgument
            // The holder's root view must be an AnchorLayout, otherwise the cast throws.
            7 -> ((source as AnchorViewHolder).binding.rootView as AnchorLayout).childCount
            8 -> (source as FakeWebFragment).navArgument
            9 -> (source as OnboardingFragment).navArgument
            10 -> listOf(((source as WebFragment).viewModel) as WebScreenApiBridgeFactory)
            11 -> source as Flow<*>
            12 -> (source as ContentFragment).binding.contentView
            13 -> (source as WheelSectorVideoView).player
            14 -> {
                (source as SplashErrorDialog).callback?.invoke()
                // Returns Unit whether or not a callback was set.
                Unit
            }

            else -> (source as VisualWidget).childCount
        }
    }
}
