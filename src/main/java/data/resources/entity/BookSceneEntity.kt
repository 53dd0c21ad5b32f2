/*
 * Describes a book-style scene read from JSON, with its pages, the backgrounds behind them,
 * optional background music, and a set of buttons and indicators. Pages carry a backgroundId
 * string, and Backgrounds carry an id along with anchors, layers and an optional left seam. The
 * nested data classes use generated Moshi adapters, and the enum is read through its @Json names.
 */
package data.resources.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSceneEntity(
        // The url to the background music.
        val backgroundMusicUrl: String?,

        val pageRepetitionMode: PageRepetitionMode,
        val pageButtons: PageButtons?,
        val pages: List<Page>,
        val backgrounds: List<Background>,
        val closeButton: ButtonEntity,
        val pageIndicator: PageIndicatorEntity?,
        val gridButton: ButtonEntity?,
        val chromecastButton: ButtonEntity?,
        val bookmarkModeButton: ButtonEntity,
        val gridSceneUrl: String?,
        val episodeLinkModelUrl: String,
        val bookmarkButton: ButtonEntity?
) {

    @JsonClass(generateAdapter = false)
    enum class PageRepetitionMode {
        @Json(name = "loop") LOOP,

        @Json(name = "stretch") STRETCH,

        @Json(name = "repeatLast") REPEAT_LAST,

        @Json(name = "clamp") CLAMP
    }

    /**
     * Both size values are non-null Floats, but either page button may be missing.
     */
    @JsonClass(generateAdapter = true)
    data class PageButtons(
            val heightFactor: Float,
            val aspectRatio: Float,
            val previousPage: ButtonEntity?,
            val nextPage: ButtonEntity?
    )

    @JsonClass(generateAdapter = true)
    data class Page(
            val backgroundId: String,
            val foregroundParallaxFactor: Float
    )

    @JsonClass(generateAdapter = true)
    data class Background(
            val id: String,
            val anchors: List<RectangleEntity>,
            val leftSeam: Seam?,
            val layers: List<VisualEntity>
    )

    @JsonClass(generateAdapter = true)
    data class Seam(
            val imageUrl: String,
            val parallaxFactor: Float
    )
}
