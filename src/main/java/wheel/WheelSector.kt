package wheel

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Identifiable
import app.model.AccessCategory
import app.model.Condition
import app.model.Colour
import app.model.LinkHolder
import app.model.PlaylistId
import app.model.SectorId
import app.model.Template
import app.model.TitleTextLayer
import app.scene.AlbumData
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import link.Link

/**
 * One sector of the selection wheel. [count] weighs it when the initial sector is chosen (the
 * highest count wins), [category] gates it by access, [conditions] by the scene's variables,
 * [playback] says whether it shows, is enabled or leads elsewhere.
 */
@Parcelize
data class WheelSector(
    val count: Int,
    override val id: SectorId,
    val playlistId: PlaylistId,
    val index: Int,
    override val link: Link,
    val category: AccessCategory?,
    val focusAnimation: FocusAnimation?,
    val info: Appearance,
    val template: Template?,
    val title: TitleTextLayer?,
    val playback: AlbumData.SectorPlayback,
    /** The conditions on the scene's variables under which the sector shows (none: always). */
    val conditions: List<Condition> = emptyList(),
) : LinkHolder, Identifiable<SectorId> {

    /**
     * How the sector looks: its colours and border, the image shared by every sector
     * ([groupLink]), the sector's own preview ([link]), video and sounds.
     */
    @Parcelize
    data class Appearance(
        val background: Colour?,
        val borderWidth: Float,
        val foreground: Colour?,
        val groupLink: Link?,
        val video: Link?,
        val preview: Link?,
        val link: Link?,
        val previewSound: Link?,
        val activationSound: Link?,
    ) : Parcelable

    /** The animation a focused sector plays; without [state] it plays none. */
    @Parcelize
    data class FocusAnimation(val state: FocusAnimationState?) : Parcelable {
        /** [duration] is in seconds. */
        @Parcelize
        data class FocusAnimationState(
            val type: AnimationType,
            val playCondition: AnimationPlayCondition,
            val intensity: Float,
            val duration: Float,
        ) : Parcelable
    }

    enum class AnimationType { HEARTBEAT, BOUNCE, HOVER }

    enum class AnimationPlayCondition { ALWAYS, NEVER, IF_STILL_IMAGE }

    companion object {
        fun createFromParcel(parcel: Parcel): WheelSector = parcelableCreator<WheelSector>().createFromParcel(parcel)
    }
}
