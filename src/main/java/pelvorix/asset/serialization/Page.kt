package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page of the parental area that a settings item opens (app/mapper/SectionMapper): its [kind]
 * picks the destination, [path] is resolved against the area's link, [sectors] are the conditions
 * under which it shows, [icon] its icon id.
 */
@Serializable
data class Page(
    val id: String,
    @SerialName("type") val kind: Kind = Kind.INVALID,
    val title: String,
    val path: String,
    val icon: String? = null,
    val sectors: List<SectorLabelSpec> = emptyList(),
) {
    /**
     * The page's destination: a web page, a content selection, the settings, the icon picker
     * (serial names those of the parental area page type).
     */
    @Serializable
    enum class Kind {
        @SerialName("WebPage") WEB,
        @SerialName("ContentSelection") FACET,
        @SerialName("Settings") SETTINGS,
        @SerialName("IconPicker") ICON_SELECT,
        @SerialName("Unknown") INVALID,
    }
}
