package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The launch (loader) screen's file, as app.content.LoaderModelMapper reads it into
 * app.model.LoaderScreen: the screen that follows ([launchScreenUrl]), the slideshow shown while
 * loading, the onboarding revision and the volumes of music, UI videos and UI sounds.
 */
@Serializable
data class LoaderModel(
    val launchScreenUrl: String,
    val slideshow: Slideshow = Slideshow(),
    val onboardingRevision: Long? = null,
    val backgroundMusicVolume: Float = 1f,
    val uiVideoVolume: Float = 1f,
    val uiSoundVolume: Float = 1f,
) {
    /** The slides shown while loading, each for [slideDuration], over [backgroundType]'s background. */
    @Serializable
    data class Slideshow(
        val slideDuration: SecondsEntity = SecondsEntity(3.0),
        val backgroundType: SlideshowBackground.Type = SlideshowBackground.Type.WHITE_TRANSPARENT_SPLASH,
        val colour: ColorEntity? = null,
        val backgroundImage: String? = null,
        val bottomShapeTexture: String? = null,
        val slides: List<VisualEntity> = emptyList(),
        val order: SlideshowOrder.Type = SlideshowOrder.Type.SEQUENTIAL,
    )
}

/** The background of the loader's slideshow. */
object SlideshowBackground {
    @Serializable
    enum class Type {
        @SerialName("whiteTransparentSplash") WHITE_TRANSPARENT_SPLASH,
        @SerialName("border") BORDER,
        @SerialName("color") COLOR,
    }
}

/** The order of the loader's slides. */
object SlideshowOrder {
    @Serializable
    enum class Type {
        @SerialName("sequential") SEQUENTIAL,
        @SerialName("random") RANDOM,
    }
}
