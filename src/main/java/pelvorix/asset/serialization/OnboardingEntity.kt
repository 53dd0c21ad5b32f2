/*
 * Describes an onboarding screen for serialization. It holds the required content, which is one of
 * three kinds, along with background color, optional close, skip and music URLs, progress bar and
 * layout insets.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content has no default, so decoded input must include it. If metadata is absent, the
 * ScreenRouteRegistry lookup runs at construction.
 */
@Serializable
public data class OnboardingEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(OnboardingEntity::class),
    val backgroundColor: ColorEntity = ColorEntity.BLACK,
    val content: Content,
    val closeButtonUrl: String? = null,
    val skipButtonUrl: String? = null,
    val backgroundMusicUrl: String? = null,
    val progressBarModel: ProgressBarEntity? = ProgressBarEntity(),
    val layoutOptions: LayoutOptions = LayoutOptions()
) {

    /**
     * View options specific to the layout of this screen
     */
    @Serializable
    public data class LayoutOptions(
        val screenInsets: ScreenInsetsEntity = ScreenInsetsEntity()
    )
    /**
     * The content of the Onboarding screen
     */
    @Serializable
    public sealed interface Content {
        /**
         * The SerialName value, not the class name, becomes the sealed-type discriminator, so
         * changing it breaks previously encoded data.
         */
        @Serializable
        @SerialName("cmsEpisode")
        public data class CmsEpisode(val episodeName: String) : Content
        /**
         * Discriminator "video"; carries only the video URL.
         */
        @Serializable
        @SerialName("video")
        public data class Video(val videoUrl: String) : Content
        /**
         * Discriminator "webPage"; carries only the page URL.
         */
        @Serializable
        @SerialName("webPage")
        public data class WebPage(val webPageUrl: String) : Content
    }
}
