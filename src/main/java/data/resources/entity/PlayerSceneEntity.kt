/*
 * Describes one player screen as data that Moshi reads from JSON: eight properties must be present
 * and non-null, while the background, error view, progress bar and two of the buttons may be null
 * or absent.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayerSceneEntity(
    val backgroundVisual: VisualEntity?,
    val titleBannerModelUrl: String,
    val errorViewModelUrl: String?,
    val progressBarModel: ProgressBarEntity?,
    val babyModeButtonModel: ButtonEntity,
    val windowModeButtonModel: ButtonEntity?,
    val chromecastButtonModel: ButtonEntity?,
    val closeButtonModel: ButtonEntity,
    val backwardButtonModel: ButtonEntity,
    val forwardButtonModel: ButtonEntity,
    val repeatButtonModel: ButtonEntity,
    val pauseButtonModel: ButtonEntity,
    val playButtonModel: ButtonEntity
)
