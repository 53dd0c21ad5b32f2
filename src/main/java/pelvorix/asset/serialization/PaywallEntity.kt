/*
 * Describes a paywall screen's look and legal or support links as a kotlinx.serialization data
 * class. The flat styling fields at the top level also serve as defaults: when windowSettings or
 * nativePaywall is not supplied, it is built from the fields declared above it, so those fields
 * must stay declared first. The window is either a dialog or fullscreen, told apart in JSON by a
 * windowMode key. The native and web-page paywall settings are both nullable and are set
 * independently.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
data class PaywallEntity(
  val metadata: MetadataEntity = ScreenRouteRegistry.findByClass<PaywallEntity>(),
  val backgroundColor: ColorEntity = ColorEntity.WHITE,
  val cornerRadius: Float = 0f,
  val artwork: VisualEntity = VisualEntity.defaultEntity(),
  val textColor: ColorEntity = ColorEntity.BLACK,
  val fontUrl: String? = null,
  val buttonBorderColor: ColorEntity = ColorEntity.BLACK,
  val buttonBorderWidth: Float = 2f,
  val buttonColor: ColorEntity = ColorEntity.BLUE,
  val buttonTitleColor: ColorEntity = ColorEntity.WHITE,
  val buttonCornerRadius: Float = 10f,
  val displayUseAccountAsProduct: Boolean = false,
  // Defaults below are derived from the top-level styling fields.
  val windowSettings: WindowSettings = WindowSettings.Dialog(backgroundColor, cornerRadius),
  val nativePaywall: NativePaywall? = NativePaywall(
    artwork,
    textColor,
    fontUrl,
    buttonBorderColor,
    buttonBorderWidth,
    buttonColor,
    buttonTitleColor,
    buttonCornerRadius,
    displayUseAccountAsProduct,
  ),
  val webPagePaywall: WebPagePaywall? = null,
  val termsOfServiceUrl: String? = null,
  val privacyPolicyUrl: String? = null,
  val accountManagementUrl: String? = null,
  val supportUrl: String? = null,
) {

  /**
   * The windowMode value, dialog or fullscreen, picks the subtype, and any other value fails to
   * decode.
   */
  @JsonClassDiscriminator("windowMode")
  @Serializable
  sealed interface WindowSettings {

    @Serializable
    @SerialName("dialog")
    data class Dialog(
      val backgroundColor: ColorEntity = ColorEntity.WHITE,
      val cornerRadius: Float = 0f,
    ) : WindowSettings

    /**
     * This mode has no corner radius, so the top-level cornerRadius has no effect here.
     */
    @Serializable
    @SerialName("fullscreen")
    data class Fullscreen(
      val backgroundColor: ColorEntity = ColorEntity.WHITE
    ) : WindowSettings
  }

  /**
   * A derived default copies the nine top-level fields it shares and leaves both store-rating
   * flags false, so they can be true only when this object is given explicitly.
   */
  @Serializable
  data class NativePaywall(
    val artwork: VisualEntity = VisualEntity.defaultEntity(),
    val textColor: ColorEntity = ColorEntity.BLACK,
    val fontUrl: String? = null,
    val buttonBorderColor: ColorEntity = ColorEntity.BLACK,
    val buttonBorderWidth: Float = 2f,
    val buttonColor: ColorEntity = ColorEntity.BLUE,
    val buttonTitleColor: ColorEntity = ColorEntity.WHITE,
    val buttonCornerRadius: Float = 10f,
    val displayUseAccountAsProduct: Boolean = false,
    val requestStoreRatingAfterPurchase: Boolean = false,
    val requestStoreRatingAfterLogin: Boolean = false,
  )

  /**
   * The url field has no default, so a webPagePaywall object without it fails to decode.
   */
  @Serializable
  data class WebPagePaywall(
    val url: String,
    val backgroundColor: ColorEntity = ColorEntity.WHITE,
    val loadingIndicatorColor: ColorEntity = ColorEntity.BLACK,
  )
}
