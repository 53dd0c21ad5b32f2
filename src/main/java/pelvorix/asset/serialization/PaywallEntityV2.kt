package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable
import pelvorix.asset.serialization.PaywallEntity.WindowSettings

/**
 * Second version of the paywall entity, with an optional native paywall, an optional web page paywall
 * and the related links.
 */
@Serializable
data class PaywallEntityV2(

    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(PaywallEntityV2::class),

    val nativePaywall: NativePaywall? = null,
    val webPagePaywall: WebPagePaywall? = null,

    /**
     * A link to a terms of service page.
     */
    val termsOfServiceUrl: String? = null,

    /**
     * A link to a privacy policy page.
     */
    val privacyPolicyUrl: String? = null,

    /**
     * A link to an account management page.
     */
    val accountManagementUrl: String? = null,

    /**
     * A link to the support page.
     */
    val supportUrl: String? = null,

) {

    /**
     * Native layout of the paywall. The window settings, all four buttons, both text styles and
     * the marker have no default, so decoding fails when any of them is missing. The three flags
     * default to false, so data without them decodes with those features off.
     */
    @Serializable
    data class NativePaywall(

        val windowSettings: WindowSettings,
        val artwork: VisualEntity = VisualEntity.defaultEntity(),
        val backgroundMusicUrl: String? = null,

        val primaryProductButton: PrimaryProductButton,
        val secondaryProductButton: SecondaryProductButton,

        val auxiliaryButton: Button,
        val closeButton: Button,

        val headlineText: TextStyleEntity,
        val detailText: TextStyleEntity,

        val activeProductMarker: ActiveProductMarker,

        val displayUseAccountAsProduct: Boolean = false,

        val requestStoreRatingAfterPurchase: Boolean = false,

        /**
         * Requests store rating after login.
         */
        val requestStoreRatingAfterLogin: Boolean = false,
    ) {

        /**
         * Both label colors fall back to white when absent.
         */
        @Serializable
        data class PrimaryProductButton(
            val button: Button,
            val priceLabelColor: ColorEntity = ColorEntity.WHITE,
            val savingsLabelColor: ColorEntity = ColorEntity.WHITE,
        )

        @Serializable
        data class SecondaryProductButton(
            val button: Button,
        )

        @Serializable
        data class ActiveProductMarker(
            val outline: OutlineEntity? = null,
        )

    }

    /**
     * The url and window settings must be present. The window settings type is the one shared with
     * PaywallEntity.
     */
    @Serializable
    data class WebPagePaywall(
        val url: String,
        val windowSettings: WindowSettings,
        val loadingIndicatorColor: ColorEntity = ColorEntity.BLACK,
        val backgroundMusicUrl: String? = null,
    )

    /**
     * A paywall button: its fill, title colour, outline and corner radius (the defaults are those
     * of the first paywall version's buttons).
     */
    @Serializable
    data class Button(
        val backgroundColor: ColorEntity = ColorEntity.BLUE,
        val titleColor: ColorEntity = ColorEntity.WHITE,
        val outline: OutlineEntity? = null,
        val cornerRadius: Float = 10f,
    )

    /**
     * Used for both the headline and the detail text. The color falls back to white when absent.
     */
    @Serializable
    data class TextStyleEntity(
        val fontUrl: String? = null,
        val color: ColorEntity = ColorEntity.WHITE,
    )

}
