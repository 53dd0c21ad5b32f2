package wheel

import android.os.Parcel
import android.os.Parcelable
import app.background.VisualModel
import app.model.FrameFit
import app.model.Padding
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import link.Link

/**
 * The layout of a wheel or stage scene: its centre (visual model and link), how the first item is
 * chosen and the gap between sectors, the frame the wheel fits into, the screen insets and the
 * wheel's geometry.
 */
@Parcelize
data class Layout2(
    val holder: Center,
    val selection: Selection,
    val responsiveFrame: FrameFit,
    val padding: Padding,
    val geometry: WheelGeometry,
) : Parcelable {

    @Parcelize
    data class Center(val visualModel: VisualModel, val link: Link?) : Parcelable

    /**
     * [mode] picks the initially selected item among those with the highest count; [gap] is the
     * space between neighbouring sectors.
     */
    @Parcelize
    data class Selection(val mode: ItemSelectionMode, val gap: Float) : Parcelable {
        enum class ItemSelectionMode { FIRST, RANDOM }
    }

    /**
     * Angles in degrees: the wheel spans [baseX] starting at [baseY]; [centerOffset] places the
     * centre along the height; radii are fractions of the wheel's size; [limit], when set, scales
     * a sector's height instead of the inner radius.
     */
    @Parcelize
    data class WheelGeometry(
        val centerOffset: Float,
        val baseY: Float,
        val baseX: Float,
        val innerRadius: Float,
        val outerRadius: Float,
        val limit: Float?,
    ) : Parcelable

    companion object {
        fun createFromParcel(parcel: Parcel): Layout2 = parcelableCreator<Layout2>().createFromParcel(parcel)
    }
}
