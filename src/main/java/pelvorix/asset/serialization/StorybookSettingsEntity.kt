package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * A storybook's settings file, as AssetsRepositoryImpl.storybookEffect reads it into
 * app.model.StorybookSettings; every field may be left out and then takes that model's default
 * (no [responsiveFrame]: the identity frame).
 */
@Serializable
data class StorybookSettingsEntity(
    val responsiveFrame: FitModeEntity? = null,
    val interactive: Boolean = true,
    val supportsLandscapeMode: Boolean = true,
    val supportsPortraitMode: Boolean = false,
    val waitForLoadingFinishedMessage: Boolean = false,
)
