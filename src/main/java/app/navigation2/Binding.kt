package app.navigation2

import android.os.Parcel
import android.os.Parcelable
import app.model.Colour
import app.model.DensityPoint
import app.model.Template
import link.Link

/**
 * The parental area's screen model (screen snapshots name it "parental_area"). Its pages and
 * styles come from the parental area's config (data's TalmeNoEntity); the screens read its page
 * style, [handle] (the config's style.pageStyle).
 */
interface Binding : Parcelable {

    /** The page style of the parental area (StyleFlowUseCase hands it to the screens). */
    val handle: Holder

    /** The parental area menu's pages (the config's pages), in menu order. */
    val pages: List<Page>

    /** The parental area menu's navigation style (the config's style.navigationStyle). */
    val style: Style

    /**
     * A page of the parental area menu: its config [id] (TalmeNoMenuItem's identity) and its
     * [kind], and the menu row's [title]; a web page keeps its [link] (the config's url). NavigationDestinationResolver picks the page's fragment by the kind's ordinal, so
     * the entries keep this order. ParentalSettingsScreen's items write a page inline and read it
     * back through [CREATOR].
     */
    data class Page(val id: String, val kind: Kind, val title: Template, val link: Link? = null) : Parcelable {

        /**
         * The kinds of page, in the order whose ordinals NavigationDestinationResolver maps:
         * 0 the playlist manager, 2 the playlist editor, 3, 5 and 6 settings screens; 1 and 4 open
         * no fragment there (the config's web and icon-picker pages).
         */
        enum class Kind { MANAGE_PLAYLISTS, WEB, EDIT_PLAYLISTS, SETTINGS, ICON_PICKER, ACCOUNT, APP_SETTINGS }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(kind.ordinal)
            dest.writeParcelable(title, flags)
            dest.writeSerializable(link)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Page> = object : Parcelable.Creator<Page> {
                override fun createFromParcel(parcel: Parcel): Page =
                    Page(
                        parcel.readString()!!,
                        Kind.entries[parcel.readInt()],
                        parcel.readParcelable(Template::class.java.classLoader)!!,
                        parcel.readSerializable() as Link?,
                    )

                override fun newArray(size: Int): Array<Page?> = arrayOfNulls(size)
            }
        }
    }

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

/** What the asset repository loads for the parental area link (StoreFlows.assetsFor): its model. */
data class BindingAssets(val binding: Binding)
