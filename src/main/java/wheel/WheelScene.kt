/*
 * Turns a wheel scene (sectors plus optional buttons, sounds, title layer and access options) into
 * a Parcel and back by hand. writeToParcel emits every field in one fixed sequence, and
 * CREATOR.createFromParcel must consume them in exactly that sequence, so adding, removing or
 * reordering a field means changing both methods together. Each nullable nested parcelable is
 * preceded by an int flag, nullable links go straight through writeSerializable, and each list is
 * preceded by its size. Rebuilding goes through the constructor, so the init check also runs on
 * every read.
 */
package wheel

import android.os.Parcel
import android.os.Parcelable
import app.model.AccessOptions
import app.model.Button
import app.model.ButtonContainer
import app.model.LinkHolder
import app.model.TitleTextLayer
import kotlinx.parcelize.parcelableCreator
import link.Link

data class WheelScene(
    override val link: Link,
    val accessOptions: AccessOptions?,
    val config: Layout2,
    val musicLink: Link?,
    val effectEnterScreen: Link?,
    val effectSwitchSector: Link?,
    val sectorEffectDelay: Long,
    val sectors: List<WheelSector>,
    val titleTextLayer: TitleTextLayer?,
    val nextSectorButton: Button?,
    val nextSectorButtonLink: Link?,
    val prevSectorButton: Button?,
    val prevSectorButtonLink: Link?,
    val selectSectorButton: Button?,
    val selectSectorButtonLink: Link?,
    val navigationButtonContainers: List<ButtonContainer>
) : LinkHolder, Parcelable {
    /**
     * Runs for both direct construction and createFromParcel, so a parcel carrying a negative
     * delay such as -1 fails with IllegalArgumentException when read, while zero is allowed.
     */
    init {
        if (sectorEffectDelay < 0) {
            throw IllegalArgumentException("Sector effect delay must be non negative!")
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The link is written as a Serializable with no null flag, matching the non-null cast on
        // read.
        dest.writeSerializable(link)

        // Flag 0 means the options are absent and 1 means they follow, and the reader treats any
        // non-zero flag as present.
        if (accessOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            accessOptions.writeToParcel(dest, flags)
        }

        config.writeToParcel(dest, flags)
        dest.writeSerializable(musicLink)
        dest.writeSerializable(effectEnterScreen)
        dest.writeSerializable(effectSwitchSector)
        dest.writeLong(sectorEffectDelay)
        // The size goes first so the reader knows how many sector records follow: with three
        // sectors the parcel holds 3 and then three records, and an empty list writes just 0.
        dest.writeInt(sectors.size)
        for (sector in sectors) {
            sector.writeToParcel(dest, flags)
        }

        if (titleTextLayer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            titleTextLayer.writeToParcel(dest, flags)
        }

        if (nextSectorButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nextSectorButton.writeToParcel(dest, flags)
        }
        // Each button's link is written after its flag and button body, whether or not the button
        // itself is null.
        dest.writeSerializable(nextSectorButtonLink)

        if (prevSectorButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            prevSectorButton.writeToParcel(dest, flags)
        }
        dest.writeSerializable(prevSectorButtonLink)

        if (selectSectorButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            selectSectorButton.writeToParcel(dest, flags)
        }
        dest.writeSerializable(selectSectorButtonLink)

        dest.writeInt(navigationButtonContainers.size)
        for (container in navigationButtonContainers) {
            container.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WheelScene> {
        override fun createFromParcel(parcel: Parcel): WheelScene {
            // writeToParcel always stores a non-null link here, and a null read would fail the
            // non-null cast.
            val link = parcel.readSerializable() as Link

            val accessOptionsFlag = parcel.readInt()
            val accessOptions = if (accessOptionsFlag == 0) null
            else AccessOptions.CREATOR.createFromParcel(parcel)

            val config = Layout2.createFromParcel(parcel)
            val musicLink = parcel.readSerializable() as Link?
            val effectEnterScreen = parcel.readSerializable() as Link?
            val effectSwitchSector = parcel.readSerializable() as Link?
            val sectorEffectDelay = parcel.readLong()
            val sectorsSize = parcel.readInt()
            // The list is presized from the count; a count of 0 gives an empty list and skips the
            // loop.
            val sectors = ArrayList<WheelSector>(sectorsSize)
            for (index in 0 until sectorsSize) {
                sectors.add(WheelSector.createFromParcel(parcel))
            }

            val titleTextLayerFlag = parcel.readInt()
            val titleTextLayer = if (titleTextLayerFlag == 0) null
            else TitleTextLayer.CREATOR.createFromParcel(parcel)

            val nextSectorButtonFlag= parcel.readInt()
            val nextSectorButton = if (nextSectorButtonFlag == 0) null
            else Button.createFromParcel(parcel)
            val nextSectorButtonLink = parcel.readSerializable() as Link?

            val prevSectorButtonFlag = parcel.readInt()
            val prevSectorButton = if (prevSectorButtonFlag == 0) null
            else Button.createFromParcel(parcel)
            val prevSectorButtonLink = parcel.readSerializable() as Link?

            val selectSectorButtonFlag = parcel.readInt()
            val selectSectorButton = if (selectSectorButtonFlag == 0) null
            else Button.createFromParcel(parcel)
            val selectSectorButtonLink = parcel.readSerializable() as Link?

            val navigationButtonContainersSize = parcel.readInt()
            val navigationButtonContainers = ArrayList<ButtonContainer>(navigationButtonContainersSize)
            for (index in 0 until navigationButtonContainersSize) {
                // Looks up ButtonContainer's creator through kotlinx.parcelize rather than a named
                // CREATOR, but still reads one record per counted container.
                navigationButtonContainers.add(parcelableCreator<ButtonContainer>().createFromParcel(parcel))
            }

            return WheelScene(
                link, accessOptions, config, musicLink, effectEnterScreen, effectSwitchSector,
                sectorEffectDelay, sectors, titleTextLayer, nextSectorButton, nextSectorButtonLink,
                prevSectorButton, prevSectorButtonLink, selectSectorButton,
                selectSectorButtonLink, navigationButtonContainers
            )
        }

        /**
         * Returns a null-filled array of the requested size for Parcelable array reads.
         */
        override fun newArray(size: Int): Array<WheelScene?> = arrayOfNulls(size)
    }

}
