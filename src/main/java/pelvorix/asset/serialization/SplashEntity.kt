package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * The splash screen's file ("splash_screen"), as app.content.SplashScreenMapper reads it into
 * app.splash.SplashScreen: its decor (background colour, intro video or image, sound, skip button,
 * progress bar), the theming of its start-up error dialog, how long it shows at least, whether it
 * opens a due onboarding, and the screen that follows ([succeedingNavigation], or the first of
 * [alternativeSucceedingNavigation] whose conditions hold). Only succeedingNavigation is required.
 */
@Serializable
data class SplashEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(SplashEntity::class),
    val backgroundColor: ColorEntity = ColorEntity.BLACK,
    val introVideo: String? = null,
    val introImage: String? = null,
    val soundUrl: String? = null,
    val skipButtonUrl: String? = null,
    val progressBarModel: ProgressBarEntity? = null,
    val launchErrorMessageModel: SplashScreenErrorEntity = SplashScreenErrorEntity(),
    val minimumDisplayDuration: SecondsEntity = SecondsEntity(0.0),
    val automaticallyShowOnboardingOnLaunch: Boolean = true,
    val succeedingNavigation: String,
    val alternativeSucceedingNavigation: List<ConditionalNavigation> = emptyList(),
    val layoutOptions: LayoutOptions = LayoutOptions(),
) {
    /** A screen that follows the splash instead of succeedingNavigation when all [conditions] hold. */
    @Serializable
    data class ConditionalNavigation(
        val url: String,
        val conditions: List<ConditionEntity> = emptyList(),
    )

    /** View options specific to the layout of this screen. */
    @Serializable
    data class LayoutOptions(
        val screenInsets: ScreenInsetsEntity = ScreenInsetsEntity(),
    )
}
