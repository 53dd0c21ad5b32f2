/*
 * Defines where a scroll position can be anchored: an item id, a navigation focus state, or the
 * first or last item. Each variant writes its own payload and has its own CREATOR, and the sealed
 * interface adds no type tag of its own. Parcel.writeParcelable records the concrete class name
 * ahead of the payload, which is how a reader such as AlbumViewModelState gets back the right
 * variant.
 */
package app.album

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Valued
import presentation.widget.link.NavigationFocusState

sealed interface AnchorTarget : Parcelable {

    /**
     * Equality and hash depend only on id, so two anchors built for the same id compare equal and
     * collide as map keys.
     */
    class AnchorById(val id: String) : AnchorTarget {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnchorById) return false
            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "AnchorById(id=$id)"
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only the id, and the creator reads it back with !!, so a parcel holding a null
         * string throws on restore.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        class AnchorByIdCreator : Parcelable.Creator<AnchorById> {
            override fun createFromParcel(source: Parcel): AnchorById {
                return AnchorById(source.readString()!!)
            }

            override fun newArray(size: Int): Array<AnchorById?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AnchorById> = AnchorByIdCreator()
        }
    }

    /**
     * As a data class it takes equality from value, which the Valued interface also exposes
     * through the overridden property.
     */
    data class AnchorByNav(
        override val value: NavigationFocusState
    ) : AnchorTarget, Valued<NavigationFocusState> {
        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "Nav(value=$value)"
        }

        /**
         * Delegates to the focus state's own writer, so the wire format is exactly
         * NavigationFocusState's and the creator must read it with NavigationFocusState.CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            value.writeToParcel(dest, flags)
        }

        class AnchorByNavCreator : Parcelable.Creator<AnchorByNav> {
            override fun createFromParcel(source: Parcel): AnchorByNav {
                return AnchorByNav(NavigationFocusState.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<AnchorByNav?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AnchorByNav> = AnchorByNavCreator()
        }
    }

    /**
     * Has no state and does not override equals, so equality is by identity and only matches the
     * shared instance.
     */
    class AnchorFirstItem : AnchorTarget {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a placeholder int that the creator reads and discards; the two must stay
            // paired or every later field in the parcel shifts.
            dest.writeInt(1)
        }

        class AnchorFirstItemCreator : Parcelable.Creator<AnchorFirstItem> {
            override fun createFromParcel(source: Parcel): AnchorFirstItem {
                source.readInt()
                // Returns the shared instance rather than a new object, so identity comparisons
                // still hold after a restore.
                return AnchorFirstItem.instance
            }

            override fun newArray(size: Int): Array<AnchorFirstItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val instance = AnchorFirstItem()

            @JvmField
            val CREATOR: Parcelable.Creator<AnchorFirstItem> = AnchorFirstItemCreator()
        }
    }

    /**
     * Mirrors AnchorFirstItem: the same placeholder int, a shared instance and identity equality.
     */
    class AnchorLastItem : AnchorTarget {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class AnchorLastItemCreator : Parcelable.Creator<AnchorLastItem> {
            override fun createFromParcel(source: Parcel): AnchorLastItem {
                source.readInt()
                return AnchorLastItem.instance
            }

            override fun newArray(size: Int): Array<AnchorLastItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val instance = AnchorLastItem()

            @JvmField
            val CREATOR: Parcelable.Creator<AnchorLastItem> = AnchorLastItemCreator()
        }
    }
}
