package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The axis along which a grid screen or scene scrolls its items (camel-case serial names, as the asset enums have). */
@Serializable
enum class ScrollDirection {
    @SerialName("horizontal") HORIZONTAL,
    @SerialName("vertical") VERTICAL,
}
