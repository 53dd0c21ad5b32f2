package app.stage

import android.os.Parcelable
import app.core.value.Identifiable
import app.model.AccessCategory
import app.model.SectorId
import kotlinx.parcelize.Parcelize
import link.Link

/**
 * One sector of the stage scene ([StageScreen.items]): its id, how many entries it counts, the
 * access category that gates it (null: always shown), the links a tap on it opens and plays, and
 * how the stage list sizes and scales it ([layout]).
 */
@Parcelize
data class PlayerState(
    override val id: SectorId,
    val count: Int,
    val accessCategory: AccessCategory?,
    val sectorDetails: SectorDetails,
    val layout: SectorLayout,
) : Identifiable<SectorId>, Parcelable {

    /**
     * What the sector opens when chosen ([link]), the sound it plays when focused ([effectLink]),
     * the image it shows ([imageLink], else [fallbackImageLink]; [thumbnailLink] while loading), its [title], and the
     * video that a video sector plays over that image while selected ([videoLink]; null: the image alone).
     */
    @Parcelize
    data class SectorDetails(
        val link: Link?,
        val effectLink: Link?,
        val imageLink: Link? = null,
        val fallbackImageLink: Link? = null,
        val thumbnailLink: Link? = null,
        val title: String? = null,
        val videoLink: Link? = null,
    ) : Parcelable

    /** The sector's size in the stage list and its scale left of, at and right of the centre. */
    @Parcelize
    data class SectorLayout(
        val size: Size,
        val spec: LayoutSpec,
    ) : Parcelable {

        /** A fixed width and height, or one side with the other following by [aspectRatio]. */
        sealed class Size : Parcelable {
            @Parcelize
            data class Fixed(val width: app.model.ScaleSpec, val height: app.model.ScaleSpec) : Size()

            /** height = width * aspectRatio */
            @Parcelize
            data class WidthRatio(val width: app.model.ScaleSpec, val aspectRatio: Float) : Size()

            /** width = height * aspectRatio */
            @Parcelize
            data class HeightRatio(val height: app.model.ScaleSpec, val aspectRatio: Float) : Size()
        }

        @Parcelize
        data class LayoutSpec(
            val leftScale: ScaleSpec,
            val centerScale: ScaleSpec,
            val rightScale: ScaleSpec,
        ) : Parcelable {
            /** [left]: the scale factor; [y]: the vertical shift, as a share of the sector's height. */
            @Parcelize
            data class ScaleSpec(val left: Float, val y: Float) : Parcelable
        }
    }
}
