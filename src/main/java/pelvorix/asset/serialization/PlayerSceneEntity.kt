/*
 * Describes a player screen as a serializable data class in which every property has a default, so
 * keys missing from decoded input fall back to those values. Several defaults are computed from
 * properties declared earlier, so one URL or progress-bar model fills in related fields unless
 * they are given directly.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

@Serializable
data class PlayerSceneEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(PlayerSceneEntity::class),
    val backgroundVisual: VisualEntity = VisualEntity.defaultEntity(),
    val titleBannerModelUrl: String? = null,
    val titleBanner: PlayerSceneTitleBannerEntity? = titleBannerModelUrl?.let {
        PlayerSceneTitleBannerEntity(modelUrl = it)
    },
    val errorViewModelUrl: String? = null,
    val progressBarModel: ProgressBarEntity? = null,
    val loadingProgressBar: ProgressBarEntity? = progressBarModel,
    val playbackSeekBar: SeekBarEntity? = progressBarModel?.let { SeekBarEntity(progressBar = it) },
    val playerFrame: PlayerFrameEntity = PlayerFrameEntity(),
    val babyModeButtonUrl: String? = null,
    val babyModeAvailable: Boolean = babyModeButtonUrl != null,
    val pausesPlayerWhenInBackground: Boolean = true,
    val playerVolume: Float = 1.0f,
    val fullscreenModeAvailable: Boolean = true,
    val windowModeButtonUrl: String? = null,
    val fullscreenModeButtonUrl: String? = null,
    val closeButtonUrl: String? = null,
    val backwardButtonUrl: String? = null,
    val forwardButtonUrl: String? = null,
    val repeatButtonUrl: String? = null,
    val pauseButtonUrl: String? = null,
    val playButtonUrl: String? = null,
    val loadingProgressViewModelUrl: String? = null,
    val preventScreenCapture: Boolean = true,
    val launchImageContentMode: LaunchImageContentModeEntity = LaunchImageContentModeEntity.CENTER_CROP,
    val layoutOptions: LayoutOptions = LayoutOptions(),
) {

    @Serializable
    data class LayoutOptions(
        val screenInsets: ScreenInsetsEntity = ScreenInsetsEntity(),
        val playerButtonArrangement: ButtonArrangementEntity = ButtonArrangementEntity.CENTER,
        val topButtonArrangement: TopButtonArrangementEntity = TopButtonArrangementEntity.STANDARD,
    ) {

        companion object {
        }
    }

    companion object {
    }
}
