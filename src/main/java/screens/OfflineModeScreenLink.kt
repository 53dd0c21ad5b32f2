package screens

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

/** The screen an "offlineMode" link opens (AssetsRepositoryImpl's screen factories); it carries the link alone. */
data class OfflineModeScreenLink(override val link: Link) : LinkHolder, Parcelable {

    class LinkCreator : Parcelable.Creator<OfflineModeScreenLink> {
        override fun createFromParcel(parcel: Parcel) = OfflineModeScreenLink(parcel.readSerializable() as Link)

        override fun newArray(size: Int): Array<out OfflineModeScreenLink?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The link is written as a Serializable, so createFromParcel must read it back with
        // readSerializable as the only field.
        dest.writeSerializable(link)
    }

    /**
     * Android finds this CREATOR by name, and both of its calls are passed to a new LinkCreator.
     */
    companion object CREATOR : Parcelable.Creator<OfflineModeScreenLink> {
        override fun createFromParcel(parcel: Parcel): OfflineModeScreenLink = LinkCreator().createFromParcel(parcel)

        override fun newArray(size: Int): Array<out OfflineModeScreenLink?> = LinkCreator().newArray(size)
    }

}
