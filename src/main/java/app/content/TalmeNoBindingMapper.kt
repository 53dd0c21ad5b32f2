/*
 * Maps the parental area's config entity to a Binding and carries that Binding across a Parcel.
 * The mapper reads the page style, button style and navigation style. It keeps the pages whose
 * type matches a page kind and tags every font URL as a font request. TalmeNoBinding writes its
 * fields one by one, and its CREATOR reads them back in exactly the same sequence. Any change to
 * one side must be matched on the other, or every later field is read from the wrong place.
 */
package app.content

import android.os.Parcel
import android.os.Parcelable
import app.link.nav.ImageRequestType
import app.model.Colour
import app.model.DensityPoint
import app.model.Template
import app.navigation2.Binding
import data.resources.entity.TalmeNoEntity
import link.Link

/**
 * The parental area's model (AssetsRepositoryImpl.assetsFor) from its config: the pages in menu
 * order, the page style (rows and cards on the divider row colour, accents in the divider line
 * colour) and the menu's navigation style. A page whose type names no [Binding.Page.Kind] (compared
 * without case, '_' or '-': "managePlaylists", "MANAGE_PLAYLISTS") is left out; a font URL that
 * does not parse gives no font.
 */
internal class TalmeNoBindingMapper(private val parent: Link) {

    /**
     * headerTitlesUppercased is compared with true, so a null value counts as false. The page
     * text, the button and the navigation each take their font through font().
     */
    fun map(input: TalmeNoEntity): Binding {
        val page = input.style.pageStyle
        val button = page.buttonStyle
        val navigation = input.style.navigationStyle
        return TalmeNoBinding(
            handle = Binding.Holder(
                background = page.backgroundColor,
                text = page.textColor,
                detail = page.detailTextColor,
                accent = page.dividerLineColor,
                surface = page.dividerRowColor,
                fontLink = font(page.textFontUrl),
                style = Binding.ButtonStyle(
                    background = button.backgroundColor,
                    backgroundDisabled = button.disabledBackgroundColor,
                    text = button.titleColor,
                    textDisabled = button.disabledTitleColor,
                    outline = button.outlineColor,
                    outlineDisabled = button.disabledOutlineColor,
                    outlineWidth = DensityPoint(button.outlineWidth),
                    cornerRadius = DensityPoint(button.cornerRadius),
                    fontLink = font(button.fontUrl),
                ),
            ),
            pages = input.pages.mapNotNull { entry ->
                val type = entry.type.filter { it != '_' && it != '-' }
                // The first kind whose name, without underscores, matches the filtered type wins.
                // "Manage-Playlists" becomes "ManagePlaylists" and matches MANAGE_PLAYLISTS. A
                // blank URL gives the page no link, and so does a URL that does not parse.
                Binding.Page.Kind.entries.firstOrNull { it.name.replace("_", "").equals(type, ignoreCase = true) }
                    ?.let { kind -> Binding.Page(entry.id, kind, Template(entry.title), entry.url.takeIf { it.isNotBlank() }?.let { parent.parseUrl(it).orNull() }) }
            },
            style = Binding.Style(
                headerBackground = navigation.headerBackgroundColor,
                headerText = navigation.headerTextColor,
                headerTitlesUppercased = navigation.headerTitlesUppercased == true,
                background = navigation.backgroundColor,
                selectionBackground = navigation.selectionBackgroundColor,
                selectionText = navigation.selectionTextColor,
                text = navigation.textColor,
                divider = navigation.dividerColor,
                fontLink = font(navigation.fontUrl),
            ),
        )
    }

    /**
     * The URL must be non-null here; a parse failure gives null, not an exception.
     */
    private fun font(url: String): Link? = parent.parseUrl(url).orNull()?.withType(ImageRequestType.UI_FONT, null)
}

/** The parental area's model as its config gives it; parcelled field by field. */
internal data class TalmeNoBinding(
    override val handle: Binding.Holder,
    override val pages: List<Binding.Page>,
    override val style: Binding.Style,
) : Binding {

    override fun describeContents() = 0

    /**
     * Write sequence: five handle colours and the handle font, then six button colours, outline
     * width, corner radius and the button font, then the pages, then two header colours, the
     * uppercase flag, five style colours and the style font.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(handle) {
            listOf(background, text, detail, accent, surface).forEach { it.writeToParcel(dest, flags) }
            // Fonts are written as Serializable, so a null link is written too, and
            // createFromParcel casts it back to Link?.
            dest.writeSerializable(fontLink)
        }
        with(handle.style) {
            listOf(background, backgroundDisabled, text, textDisabled, outline, outlineDisabled).forEach { it.writeToParcel(dest, flags) }
            outlineWidth.writeToParcel(dest, flags)
            cornerRadius.writeToParcel(dest, flags)
            dest.writeSerializable(fontLink)
        }
        dest.writeTypedList(pages)
        with(style) {
            listOf(headerBackground, headerText).forEach { it.writeToParcel(dest, flags) }
            // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
            dest.writeInt(if (headerTitlesUppercased) 1 else 0)
            listOf(background, selectionBackground, selectionText, text, divider).forEach { it.writeToParcel(dest, flags) }
            dest.writeSerializable(fontLink)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalmeNoBinding> = object : Parcelable.Creator<TalmeNoBinding> {
            // Each colour() and link() call reads the next value, so the reads below must match
            // writeToParcel's sequence step for step.
            override fun createFromParcel(parcel: Parcel): TalmeNoBinding {
                fun colour() = Colour.CREATOR.createFromParcel(parcel)
                fun link() = parcel.readSerializable() as Link?
                val handleColours = List(5) { colour() }
                val handleFont = link()
                val buttonColours = List(6) { colour() }
                val buttonStyle = Binding.ButtonStyle(
                    buttonColours[0], buttonColours[1], buttonColours[2], buttonColours[3], buttonColours[4], buttonColours[5],
                    DensityPoint.CREATOR.createFromParcel(parcel), DensityPoint.CREATOR.createFromParcel(parcel), link(),
                )
                // The Holder is built last because it takes the button style, which is read after
                // the handle's font.
                val handle = Binding.Holder(
                    handleColours[0], handleColours[1], handleColours[2], handleColours[3], handleColours[4], handleFont, buttonStyle,
                )
                // The pages are read back through Binding.Page.CREATOR, in the order they were
                // written.
                val pages = parcel.createTypedArrayList(Binding.Page.CREATOR)!!
                val header = List(2) { colour() }
                val uppercased = parcel.readInt() != 0
                val styleColours = List(5) { colour() }
                val style = Binding.Style(
                    header[0], header[1], uppercased, styleColours[0], styleColours[1], styleColours[2], styleColours[3], styleColours[4], link(),
                )
                return TalmeNoBinding(handle, pages, style)
            }

            override fun newArray(size: Int): Array<TalmeNoBinding?> = arrayOfNulls(size)
        }
    }
}
