package app.player.web

import android.graphics.Bitmap
import app.model.ContentEntry
import link.Link

/**
 * State of the player screen.
 */
sealed class PlayerState {

    /**
     * Release that is being played.
     */
    abstract val release: ContentEntry

    /**
     * Shows the preview image.
     */
    data class Preview(
        override val release: ContentEntry,
        override val previewImageLink: Link?,
    ) : PlayerState(), PreviewHolder

    /**
     * Shows the preview and the download progress.
     */
    data class Downloading(
        override val release: ContentEntry,
        override val previewImageLink: Link?,
        override val progress: Float,
    ) : PlayerState(), PreviewHolder, Progressive

    /**
     * Loads the player view while the preview is shown.
     * [onLoadingFinished] is called once loading is done.
     */
    data class Loading(
        override val release: ContentEntry,
        override val previewImageLink: Link?,
        val onLoadingFinished: () -> Unit,
        val onSaveState: (String) -> Unit,
        val onSaveUserScore: (Double?) -> Unit,
        val savedState: String?,
        val contentLanguage: String?,
        val webViewUrl: String,
    ) : PlayerState(), PreviewHolder

    /**
     * The player view is displayed.
     */
    data class Ok(
        override val release: ContentEntry,
        val onSaveState: (String) -> Unit,
        val onSaveScreenshotBase64: (String, String, String) -> Boolean,
        val onSaveScreenshotBitmap: (String, Bitmap) -> Boolean,
        val onSaveUserScore: (Double?) -> Unit,
        val savedState: String?,
        val contentLanguage: String?,
        val webViewUrl: String,
    ) : PlayerState()

    /**
     * Shows the preview image after a failure.
     */
    data class Error(
        override val release: ContentEntry,
        override val previewImageLink: Link?,
    ) : PlayerState(), PreviewHolder

    /**
     * Implemented by every state that still shows the preview: Preview, Downloading, Loading and
     * Error. Ok does not, because there the player view takes the place of the preview.
     */
    interface PreviewHolder {
        /**
         * Nullable in every implementing state, so the screen must handle a release that has no
         * preview link.
         */
        val previewImageLink: Link?
    }

    /**
     * Only Downloading implements this, so progress exists only while downloading.
     */
    interface Progressive {
        val progress: Float
    }
}
