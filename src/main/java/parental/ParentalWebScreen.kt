/*
 * Holds the inputs for a web screen (an optional link, a set of ItemModel values, a context string
 * and optional texts) and moves them through a Parcel. The link goes as a Java serializable, each
 * ItemModel by its name, and the texts as parcelables. All of them are read back in write order.
 */
package parental

import android.os.Parcel
import android.os.Parcelable
import app.model.PostProcessing
import app.web.ItemModel
import link.Link

data class ParentalWebScreen(
    val pageLink: Link?,
    val apis: Set<ItemModel>,
    val context: String?,
    val loadingText: PostProcessing?,
    val errorMessageString: PostProcessing?,
    val retryButtonTitle: PostProcessing?
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(pageLink)
        // The count comes first so the reader knows how many names to read back through
        // ItemModel.valueOf. Any written name must therefore be one that valueOf accepts.
        writeInt(apis.size)
        apis.forEach { writeString(it.name) }
        writeString(context)
        writeParcelable(loadingText, flags)
        writeParcelable(errorMessageString, flags)
        writeParcelable(retryButtonTitle, flags)
    }

    class ParentalWebScreenCreator : Parcelable.Creator<ParentalWebScreen> {
        override fun newArray(size: Int): Array<ParentalWebScreen?> = arrayOfNulls(size)
        override fun createFromParcel(parcel: Parcel): ParentalWebScreen = with(parcel) {
            // A null link written with writeSerializable reads back as null, which the nullable
            // cast allows.
            val pageLink = readSerializable() as Link?
            val itemsSize = readInt()
            val apis = (0 until itemsSize).map {
                ItemModel.valueOf(readString()!!)
            }.toSet()
            val context = readString()
            // Each text is read as a parcelable or as null, in the same order the three were
            // written.
            val loadingText = readParcelable<PostProcessing>(ParentalWebScreen::class.java.classLoader)
            val errorMessageString = readParcelable<PostProcessing>(ParentalWebScreen::class.java.classLoader)
            val retryButtonTitle = readParcelable<PostProcessing>(ParentalWebScreen::class.java.classLoader)
            ParentalWebScreen(pageLink, apis, context, loadingText, errorMessageString, retryButtonTitle)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentalWebScreen> = ParentalWebScreenCreator()
    }
}
