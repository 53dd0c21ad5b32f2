package app.scene

import app.background.VisualModel
import app.model.AccessOptions
import app.model.AlbumState
import app.model.Alignment
import app.model.ButtonContainer
import app.model.FontSpec
import app.model.FrameFit
import app.model.Padding
import app.model.PageIndicator
import app.model.ParallaxFactor
import app.model.ScaleSpec
import app.model.TitleTextLayer
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import link.Link

/**
 * The album screen's model, as the album flows read it (each flow hands one member on): its page
 * groups ([items]), their buttons ([containers]), how pages repeat for the episode count, its frame,
 * cover, title, entrance animation ([state]) and the links of its labels.
 */
data class AlbumData(
    val link: Link,
    val items: List<AlbumGroupItem>,
    val containers: List<ButtonContainer>,
    val repetitionMode: RepetitionMode,
    val record: AlbumRecord,
    val frameFit: FrameFit,
    val frameStyle: AlbumFrameStyle?,
    val screenInsets: Padding,
    val padding: Padding,
    val accessOptions: AccessOptions,
    val visualModel: VisualModel,
    val thumbnail: VisualModel,
    val pageIndicator: PageIndicator,
    val fontSpec: FontSpec,
    val titleLayer: TitleTextLayer,
    val state: AlbumState,
    val tracks: List<Track>?,
    val links: Map<String, Link>,
) {

    /** Whether the album records the progress of its episodes (NEVER: false, ALWAYS: true). */
    enum class AlbumRecord { NEVER, ALWAYS }

    /** How the page groups repeat to hold the episodes: in proportion to their anchors, in turn, not at all, one each. */
    enum class RepetitionMode { PROPORTIONAL, BALANCED, CYCLE, LOOP }

    /** How a sector (a wheel or stage item) shows: hidden, shown but not focusable, focusable, selectable, or selected with a link. */
    sealed class SectorPlayback : Parcelable {
        @Parcelize
        data object Hidden : SectorPlayback()
        @Parcelize
        data object Disabled : SectorPlayback()
        @Parcelize
        data object Enabled : SectorPlayback()
        @Parcelize
        data object Selected : SectorPlayback()
        @Parcelize
        data class Preselected(val link: Link, val label: String?) : SectorPlayback()
    }

    /** An item that shows by the state of the playlist entry under [key]; [defaultPlayback] while it has none. */
    interface Selector {
        val key: String
        val defaultPlayback: SectorPlayback
    }

    /** One item of an album page: a chosen playlist entry, the content of a playlist, or an empty place. */
    sealed class AlbumGroupItem {
        abstract val id: String?

        data class Explicit(
            override val id: String,
            override val key: String,
            override val defaultPlayback: SectorPlayback,
        ) : AlbumGroupItem(), Selector

        data class Content(
            override val id: String?,
            override val key: String,
            override val defaultPlayback: SectorPlayback,
            val height: ScaleSpec,
        ) : AlbumGroupItem(), Selector

        data class Placeholder(override val id: String?) : AlbumGroupItem()
    }

    /** An audio track of the album. */
    data class Track(val link: Link)

    /** The cover image of a page group, moving at [pace] when the pages scroll. */
    data class AlbumCoverImage(val url: Link, val pace: ParallaxFactor)

    /** The frame around the album pages: its height, alignment, tilt, frame image and overlay. */
    data class AlbumFrameStyle(
        val height: ScaleSpec,
        val horizontalArrangement: Alignment,
        val tilt: Float,
        val link: Link?,
        val overlayImage: Link?,
    )
}
