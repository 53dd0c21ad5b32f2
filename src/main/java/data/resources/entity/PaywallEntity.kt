/*
 * Holds a paywall's colours, artwork, sizes and links; the annotation makes Moshi resolve this
 * type's adapter to PaywallEntityJsonAdapter in this package.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass
import app.model.Colour

@JsonClass(generateAdapter = true)
data class PaywallEntity(
    val backgroundColor: Colour,
    val artwork: VisualEntity,
    val textColor: Colour,
    val fontUrl: String?,
    val buttonBorderColor: Colour?,
    val buttonBorderWidth: Float?,
    val buttonColor: Colour,
    val buttonTitleColor: Colour,
    val cornerRadius: Float?,
    val buttonCornerRadius: Float?,
    val termsOfServiceUrl: String,
    val privacyPolicyUrl: String,
)
