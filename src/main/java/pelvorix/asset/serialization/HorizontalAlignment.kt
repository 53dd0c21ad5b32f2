package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/** Where a text layer's lines sit across the layer's width. */
@Serializable
enum class HorizontalAlignment { CENTER, START, END }
