/*
 * Describes a payload of pages and their navigation, page and button styling as nested immutable
 * data classes that both kotlinx.serialization and Moshi can read. The file-level annotation makes
 * every Colour property use ColourSerializer under kotlinx.serialization, so no field needs its
 * own annotation. Every @Json name equals its property name, so both libraries see the same keys.
 * Style holds NavigationStyle and PageStyle, and PageStyle in turn holds a ButtonStyle.
 */
@file:UseSerializers(ColourSerializer::class)

package data.resources.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model.Colour
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Neither pages nor style has a default, so a payload that lacks either key cannot be decoded.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class TalmeNoEntity(
    @Json(name = "pages") val pages: List<Page>,
    @Json(name = "style") val style: Style
) {
    /**
     * The type field is a plain string and is not limited to any set of values here.
     */
    @Serializable
    @JsonClass(generateAdapter = true)
    data class Page(
        @Json(name = "id") val id: String,
        @Json(name = "title") val title: String,
        @Json(name = "type") val type: String,
        @Json(name = "url") val url: String
    )

    @Serializable
    @JsonClass(generateAdapter = true)
    data class Style(
        @Json(name = "navigationStyle") val navigationStyle: NavigationStyle,
        @Json(name = "pageStyle") val pageStyle: PageStyle
    )

    /**
     * headerTitlesUppercased is the only optional field in the tree; a payload that omits it
     * decodes with null, not false.
     */
    @Serializable
    @JsonClass(generateAdapter = true)
    data class NavigationStyle(
        @Json(name = "headerBackgroundColor") val headerBackgroundColor: Colour,
        @Json(name = "headerTextColor") val headerTextColor: Colour,
        @Json(name = "headerTitlesUppercased") val headerTitlesUppercased: Boolean? = null,
        @Json(name = "backgroundColor") val backgroundColor: Colour,
        @Json(name = "selectionBackgroundColor") val selectionBackgroundColor: Colour,
        @Json(name = "textColor") val textColor: Colour,
        @Json(name = "selectionTextColor") val selectionTextColor: Colour,
        @Json(name = "dividerColor") val dividerColor: Colour,
        @Json(name = "fontUrl") val fontUrl: String
    )

    @Serializable
    @JsonClass(generateAdapter = true)
    data class PageStyle(
        @Json(name = "backgroundColor") val backgroundColor: Colour,
        @Json(name = "textColor") val textColor: Colour,
        @Json(name = "detailTextColor") val detailTextColor: Colour,
        @Json(name = "textFontUrl") val textFontUrl: String,
        @Json(name = "dividerRowColor") val dividerRowColor: Colour,
        @Json(name = "dividerLineColor") val dividerLineColor: Colour,
        @Json(name = "buttonStyle") val buttonStyle: ButtonStyle
    )

    /**
     * outlineWidth and cornerRadius are read as plain Floats with no range check, so a negative
     * value passes through unchanged.
     */
    @Serializable
    @JsonClass(generateAdapter = true)
    data class ButtonStyle(
        @Json(name = "backgroundColor") val backgroundColor: Colour,
        @Json(name = "disabledBackgroundColor") val disabledBackgroundColor: Colour,
        @Json(name = "titleColor") val titleColor: Colour,
        @Json(name = "disabledTitleColor") val disabledTitleColor: Colour,
        @Json(name = "outlineColor") val outlineColor: Colour,
        @Json(name = "disabledOutlineColor") val disabledOutlineColor: Colour,
        @Json(name = "outlineWidth") val outlineWidth: Float,
        @Json(name = "cornerRadius") val cornerRadius: Float,
        @Json(name = "fontUrl") val fontUrl: String
    )
}
