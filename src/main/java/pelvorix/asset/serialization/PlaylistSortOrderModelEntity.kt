package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One ordering rule of a playlist definition: the dotted key path [variable] and its direction. */
@Serializable
data class PlaylistSortOrderModelEntity(
    val variable: String,
    val direction: Order = Order.ASC,
) {
    @Serializable
    enum class Order {
        @SerialName("asc") ASC,
        @SerialName("desc") DESC,
    }
}
