package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import kotlinx.serialization.Serializable

/**
 * Theming of the splash screen error screens.
 *
 * @param buttonCornerRadius can be used to adjust the corner radius of the buttons on Splash Error Screens.
 * @param primaryActionButtonForegroundColor - Text color of the main action button on Error Screens.
 * @param primaryActionButtonBackgroundColor - Color of the main action button on Error Screens.
 * @param secondaryActionButtonForegroundColor - Text color of the secondary action button on Error Screens.
 * @param secondaryActionButtonBackgroundColor - Color of the secondary action button on Error Screens.
 * @param helpButtonUrl the url opened by the help button.
 * @param supportUrl the url of the support information.
 */
@Serializable
data class SplashScreenErrorEntity(
    val fontUrl: String? = null,
    val supportUrl: String? = null,
    val buttonCornerRadius: Float = 10f,
    val backgroundCornerRadius: Float = 0f,
    val backgroundColor: ColorEntity = ColorEntity.WHITE,
    val textColor: ColorEntity = ColorEntity.BLACK,
    val noInternetConnectionVisual: VisualEntity? = null,
    val serverProblemVisual: VisualEntity? = null,
    val clientOutdatedVisual: VisualEntity? = null,
    val offlineDataErasedVisual: VisualEntity? = null,
    val unsupportedRegionVisual: VisualEntity? = null,
    val unknownErrorVisual: VisualEntity = VisualEntity.defaultEntity(),
    val primaryActionButtonForegroundColor: ColorEntity = ColorEntity.WHITE,
    val primaryActionButtonBackgroundColor: ColorEntity = ColorEntity.BLUE,
    val secondaryActionButtonForegroundColor: ColorEntity = ColorEntity.WHITE,
    val secondaryActionButtonBackgroundColor: ColorEntity = ColorEntity.BLUE,
    val helpButtonUrl: String? = null,
)
