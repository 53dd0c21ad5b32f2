/*
 * Receives each result from ForegroundScrollListener. It stores the nearest page index in a shared
 * IntRef, sends the background position to xProgress and the foreground position to yProgress, and
 * reports the page to the fragment's view model.
 */
package app.album

import app.album.flow.ProgressHolder
import app.album.flow.ProgressSetter
import app.album.page.AlbumForegroundPage
import kotlin.jvm.internal.Ref

class ScrollSceneHandler(
    val indexRef: Ref.IntRef,
    xProgress: ProgressHolder,
    yProgress: ProgressHolder,
    val albumFragment: AlbumFragment
) : Function4<Int, AlbumForegroundPage, Float, Float, Unit> {

    val xProgress: ProgressSetter = xProgress

    val yProgress: ProgressSetter = yProgress

    override fun invoke(index: Int, pageForeground: AlbumForegroundPage, foregroundPosition: Float, backgroundPosition: Float) {
        indexRef.element = index
        xProgress.setProgress(backgroundPosition)
        yProgress.setProgress(foregroundPosition)
        albumFragment.viewModel.updatePage(index, pageForeground)
    }
}
