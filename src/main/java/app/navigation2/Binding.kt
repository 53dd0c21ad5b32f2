package app.navigation2

import android.os.Parcelable
import app.model.Colour
import app.model.DensityPoint
import link.Link

/**
 * The parental area's screen model (screen snapshots name it "parental_area"). Its pages and
 * styles come from the parental area's config (data's TalmeNoEntity); so far the screens read
 * only the page style, [Holder].
 */
interface Binding : Parcelable {

    /**
     * The style of the parental area's pages, as the style bindings (app.talmeno.SurfaceStyleBindings)
     * and the screens that take it read it: the page [background], its [text], [detail] text and
     * [accent] colours, the [surface] of rows and cards, the text font and the buttons' [style].
     */
    data class Holder(
        val background: Colour,
        val text: Colour,
        val detail: Colour,
        val accent: Colour,
        val surface: Colour,
        val fontLink: Link?,
        val style: ButtonStyle,
    )

    /** A parental area button in its enabled and disabled states. */
    data class ButtonStyle(
        val background: Colour,
        val backgroundDisabled: Colour,
        val text: Colour,
        val textDisabled: Colour,
        val outline: Colour,
        val outlineDisabled: Colour,
        val outlineWidth: DensityPoint,
        val cornerRadius: DensityPoint,
        val fontLink: Link?,
    )

    /**
     * The parental area menu's navigation style (the config's NavigationStyle): the header's
     * background and text, the list background, the selected row's background and text, the rows'
     * text and divider colours, and the menu font.
     */
    data class Style(
        val headerBackground: Colour,
        val headerText: Colour,
        val headerTitlesUppercased: Boolean,
        val background: Colour,
        val selectionBackground: Colour,
        val selectionText: Colour,
        val text: Colour,
        val divider: Colour,
        val fontLink: Link?,
    )
}
