/*
 * Bundles a title, a link, an arbitrary Parcelable value and a full-screen flag, and serves them
 * through the title, link, value and full-screen interfaces it implements. The fields are written
 * to a Parcel in order and read back the same way. Equality and hashing cover all four fields.
 */
package parental

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Valued
import app.model.LinkHolder
import app.model.PostProcessing
import link.Link
import ui.title.FullScreenProvider
import ui.title.TitleProvider

class TalmeNoPage(
    override val title: PostProcessing,
    override val link: Link,
    override val value: Parcelable,
    private val isFullScreen: Boolean
) : Parcelable, LinkHolder, Valued<Parcelable>, TitleProvider, FullScreenProvider {

    override fun isFullScreen() = isFullScreen
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(title, flags)
        writeSerializable(link)
        // writeParcelable records the value's class name, so reading it back needs a class loader
        // that can load that class.
        writeParcelable(value, flags)
        // The flag is stored as an int, and the reader treats any nonzero value as true.
        writeInt(if (isFullScreen) 1 else 0)
    }

    class TalmeNoPageCreator : Parcelable.Creator<TalmeNoPage> {
        override fun newArray(size: Int): Array<TalmeNoPage?> = arrayOfNulls(size)
        override fun createFromParcel(parcel: Parcel): TalmeNoPage = with(parcel) {
            // The title and value are required because !! rejects a null marker, and the link is
            // cast to a non-null Link.
            TalmeNoPage(
                readParcelable(TalmeNoPage::class.java.classLoader)!!,
                readSerializable() as Link,
                readParcelable(TalmeNoPage::class.java.classLoader)!!,
                readInt() != 0
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalmeNoPage> = TalmeNoPageCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TalmeNoPage) return false

        if (title != other.title) return false
        if (link != other.link) return false
        if (value != other.value) return false
        if (isFullScreen != other.isFullScreen) return false

        return true
    }

    override fun hashCode(): Int {
        // Fold with multiplier 31. Example: with hash codes 1, 2 and 3 for title, link and value,
        // and isFullScreen true (hash 1231), the result is ((1*31+2)*31+3)*31+1231 = 33037.
        var result = title.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + isFullScreen.hashCode()
        return result
    }

    override fun toString(): String {
        return "TalmeNoPage(title=$title, link=$link, value=$value, isFullScreen=$isFullScreen)"
    }
}
