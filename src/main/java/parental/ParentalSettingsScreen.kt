/*
 * Holds a list of settings entries, each one of four item kinds, and carries the list through an
 * Android Parcel. The screen writes an item count and then each item with writeParcelable, which
 * records the item's concrete class. The creator can then find that class's CREATOR and rebuild
 * the right kind. Each item writes its fields in a fixed order that its own creator reads back in
 * the same order.
 */
package parental

import android.os.Parcel
import android.os.Parcelable
import app.model.PostProcessing
import app.navigation2.Binding

class ParentalSettingsScreen(
    val items: List<ParentalSettingsItem>
) : Parcelable {
    /**
     * Every kind writes its id first and its creator reads it back with !!, so a parcel holding a
     * null id fails with a NullPointerException.
     */
    interface ParentalSettingsItem : Parcelable {
        val id: String

        data class GenericItem(
            override val id: String,
        ) : ParentalSettingsItem {

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
            }

            class GenericItemCreator : Parcelable.Creator<GenericItem> {
                override fun newArray(size: Int): Array<GenericItem?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): GenericItem = with(parcel) {
                    GenericItem(
                        readString()!!,
                    )
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GenericItem> = GenericItemCreator()
            }
        }

        /**
         * Parcel layout is the id, then the button title as a parcelable, then the headline as a
         * parcelable or a null marker, then the page's own fields written inline.
         */
        data class PageButtonItem(
            override val id: String,
            val buttonTitle: PostProcessing,
            val headline: PostProcessing?,
            val page: Binding.Page
        ) : ParentalSettingsItem {

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
                writeParcelable(buttonTitle, flags)
                writeParcelable(headline, flags)
                // The page is written without a class name, so the reader calls
                // Binding.Page.CREATOR directly. It must stay last to match createFromParcel.
                page.writeToParcel(dest, flags)
            }

            class PageButtonItemCreator : Parcelable.Creator<PageButtonItem> {
                override fun newArray(size: Int): Array<PageButtonItem?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): PageButtonItem = with(parcel) {
                    // Reads fields in write order. Only the headline may come back null, so the
                    // button title is forced with !!.
                    PageButtonItem(
                        readString()!!,
                        readParcelable(PageButtonItem::class.java.classLoader)!!,
                        readParcelable(PageButtonItem::class.java.classLoader),
                        Binding.Page.CREATOR.createFromParcel(parcel)
                    )
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PageButtonItem> = PageButtonItemCreator()
            }
        }

        /**
         * Parcel layout is id, title, variable, onValue, offValue; only the last two may be null.
         */
        data class VariableSwitchItem(
            override val id: String,
            val title: PostProcessing,
            val variable: String,
            val onValue: String?,
            val offValue: String?
        ) : ParentalSettingsItem {

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
                writeParcelable(title, flags)
                writeString(variable)
                // writeString accepts null and readString returns it as null, which is how the
                // optional on and off values survive the round trip.
                writeString(onValue)
                writeString(offValue)
            }

            class VariableSwitchItemCreator : Parcelable.Creator<VariableSwitchItem> {
                override fun newArray(size: Int): Array<VariableSwitchItem?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): VariableSwitchItem = with(parcel) {
                    VariableSwitchItem(
                        readString()!!,
                        readParcelable(VariableSwitchItem::class.java.classLoader)!!,
                        readString()!!,
                        readString(),
                        readString()
                    )
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<VariableSwitchItem> = VariableSwitchItemCreator()
            }
        }

        /**
         * This has the same fields and parcel layout as PageButtonItem. Because it is a separate
         * class, writeParcelable tags it with its own name, so the screen's reader rebuilds it as
         * this kind and not as a page button.
         */
        data class AccountRegistrationItem(
            override val id: String,
            val buttonTitle: PostProcessing,
            val headline: PostProcessing?,
            val page: Binding.Page
        ) : ParentalSettingsItem {

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
                writeParcelable(buttonTitle, flags)
                writeParcelable(headline, flags)
                page.writeToParcel(dest, flags)
            }

            class AccountRegistrationItemCreator : Parcelable.Creator<AccountRegistrationItem> {
                override fun newArray(size: Int): Array<AccountRegistrationItem?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): AccountRegistrationItem = with(parcel) {
                    AccountRegistrationItem(
                        readString()!!,
                        readParcelable(AccountRegistrationItem::class.java.classLoader)!!,
                        readParcelable(AccountRegistrationItem::class.java.classLoader),
                        Binding.Page.CREATOR.createFromParcel(parcel)
                    )
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<AccountRegistrationItem> = AccountRegistrationItemCreator()
            }
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Item count first, then each item as a parcelable
        writeInt(items.size)
        // The class name that writeParcelable stores ahead of each item's fields is what lets the
        // reader choose the matching item creator.
        items.forEach { writeParcelable(it, flags) }
    }

    class ParentalSettingsScreenCreator : Parcelable.Creator<ParentalSettingsScreen> {
        override fun newArray(size: Int): Array<ParentalSettingsScreen?> = arrayOfNulls(size)
        override fun createFromParcel(parcel: Parcel): ParentalSettingsScreen = with(parcel) {
            // Example: a GenericItem and a VariableSwitchItem are written as 2 followed by two
            // tagged items, and the reader loops twice. A count of 0 gives an empty list with no
            // further reads.
            val size = readInt()
            val items = ArrayList<ParentalSettingsItem>(size)
            for (i in 0 until size) {
                // The screen's class loader must be able to load every item class named in the
                // parcel. The !! turns a null entry into a NullPointerException.
                items.add(readParcelable<ParentalSettingsItem>(ParentalSettingsScreen::class.java.classLoader)!!)
            }
            ParentalSettingsScreen(items)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentalSettingsScreen> = ParentalSettingsScreenCreator()
    }

    /**
     * Screens are equal when their item lists match element by element in order. For the
     * data-class items, that means all fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentalSettingsScreen) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "ParentalSettingsScreen(items=$items)"
    }
}
