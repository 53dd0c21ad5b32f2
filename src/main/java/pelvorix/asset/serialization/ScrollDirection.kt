package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/** The axis along which a grid screen or scene scrolls its items. */
@Serializable
enum class ScrollDirection { HORIZONTAL, VERTICAL }
