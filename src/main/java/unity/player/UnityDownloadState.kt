/*
 * Models the download of a Unity release as Downloading, Ok or Error; every state may carry a
 * preview image link, and only Downloading reports progress.
 */
package unity.player

import link.Link
import unity2.UnityArgs

sealed class UnityDownloadState {
    interface PreviewImageHolder {
        val previewImageLink: Link?
    }

    interface ProgressHolder {
        val progress: Float
    }

    data class Downloading(
        override val previewImageLink: Link?,
        override val progress: Float,
    ) : UnityDownloadState(), PreviewImageHolder, ProgressHolder

    /**
     * Ok is the only state that holds UnityArgs.
     */
    data class Ok(
        override val previewImageLink: Link?,
        val unityArgs: UnityArgs,
    ) : UnityDownloadState(), PreviewImageHolder

    data class Error(override val previewImageLink: Link?) : UnityDownloadState(), PreviewImageHolder
}
