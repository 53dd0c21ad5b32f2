/*
 * Implements the (album, bitmap) screenshot callback by building a PNG gallery-save effect from
 * the view model and passing it, with the album name, to saveCallback.
 */
package app.player.web

import android.graphics.Bitmap
import app.io.FlatMapEffect

class ScreenshotSaver(
    private val viewModel: PlayerWebArchiveViewModelImpl,
    private val saveCallback: (String, FlatMapEffect) -> Unit,
) : ((String, Bitmap) -> Boolean) {
    override fun invoke(albumName: String, bitmap: Bitmap): Boolean {
        val effect: FlatMapEffect = viewModel.saveBitmapToGalleryUseCase
            .toSharedFlow("image/png", bitmap)
        saveCallback(albumName, effect)
        // Always true: the outcome of the save is not checked here.
        return true
    }
}
