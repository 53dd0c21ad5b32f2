package asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page indicator's file (AssetsRepositoryImpl.pageIndicatorData, mapped by
 * app.content.PageIndicatorModelContinuation): its five image URLs, the spacing between its
 * marks ([size], a factor of their height) and where it stands ([position]).
 */
@Serializable
data class PageIndicatorLayout(
    val links: Links = Links(),
    val size: Float,
    val position: PageIndicatorSemantics = PageIndicatorSemantics.CENTER,
) {
    /** The image URLs; each may be left out. */
    @Serializable
    data class Links(
        val indicator: String? = null,
        val background: String? = null,
        val selectedIndicator: String? = null,
        val previous: String? = null,
        val next: String? = null,
    )
}

/** Where the page indicator stands on the screen. */
@Serializable
enum class PageIndicatorSemantics {
    @SerialName("topLeft") TOP_LEFT,
    @SerialName("center") CENTER,
    @SerialName("topRight") TOP_RIGHT,
    @SerialName("bottomRight") BOTTOM_RIGHT,
    @SerialName("bottomLeft") BOTTOM_LEFT,
}
