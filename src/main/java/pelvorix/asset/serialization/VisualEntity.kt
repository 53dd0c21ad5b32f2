package pelvorix.asset.serialization

import kotlinx.serialization.Serializable
import settings.items.mediaTypeFor

@Serializable
data class VisualEntity(val url: String, val mediaType: String? = url.mediaTypeFor()) {

    /**
     * A one-argument call resolves to this constructor, so mediaType becomes "image/solidcolor"
     * instead of url.mediaTypeFor().
     */
    constructor(url: String) : this(url, "image/solidcolor")

    companion object {
        fun defaultEntity(): VisualEntity = VisualEntity("?color=000000")
    }
}
