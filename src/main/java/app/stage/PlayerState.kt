package app.stage

import android.os.Parcelable
import app.core.value.Identifiable
import app.model.AccessCategory
import app.model.SectorId
import kotlinx.parcelize.Parcelize
import link.Link

/**
 * One sector of the stage scene ([StageScreen.items]): its id, how many entries it counts, the
 * access category that gates it (null: always shown) and the links a tap on it opens and plays.
 */
@Parcelize
data class PlayerState(
    override val id: SectorId,
    val count: Int,
    val accessCategory: AccessCategory?,
    val sectorDetails: SectorDetails,
) : Identifiable<SectorId>, Parcelable {

    /** What the sector opens when chosen ([link]) and the sound it plays when focused ([effectLink]). */
    @Parcelize
    data class SectorDetails(
        val link: Link?,
        val effectLink: Link?,
    ) : Parcelable
}
