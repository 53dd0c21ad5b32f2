/*
 * Carries access settings between Android components as hand-written Parcelables: a category, two
 * paywall flags and paywall options, plus an optional extras bundle. Each class writes its fields
 * in a fixed order, and its creator reads them back in that same order. A nested object is written
 * by calling its own writeToParcel into the same parcel, and read by calling its CREATOR at the
 * same point. Equality compares every field, and hash codes combine the fields with the usual
 * multiply-by-31 scheme.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import link.Link

class AccessOptions(
    val category: AccessCategory,
    val showPaywallOnEnter: Boolean,
    val showPaywallOnReturn: Boolean,
    val paywallOptions: PaywallOptions
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessOptions> = AccessOptionsCreator()

        class AccessOptionsCreator : Parcelable.Creator<AccessOptions> {
            // Reads in writeToParcel's order: the category string, the enter flag, the return
            // flag, then the paywall options; any non-zero int becomes true.
            override fun createFromParcel(parcel: Parcel) = AccessOptions(
                AccessCategory.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                PaywallOptions.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<AccessOptions>(size)
        }
    }

    class PaywallOptions(
        val fallbackNavigationLink: Link?,
        val fallbackNavigationTitle: PostProcessing?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaywallOptions> = PaywallOptionsCreator()

            class PaywallOptionsCreator : Parcelable.Creator<PaywallOptions> {
                // The link comes from a Serializable slot and the title from a Parcelable slot,
                // using this class's loader; both casts accept null, matching the nullable
                // properties.
                override fun createFromParcel(parcel: Parcel) = PaywallOptions(
                    parcel.readSerializable() as Link?,
                    parcel.readParcelable(PaywallOptions::class.java.classLoader)
                )

                override fun newArray(size: Int) = arrayOfNulls<PaywallOptions>(size)
            }
        }

        override fun describeContents() = 0

        /**
         * Fields are compared with ==, so the nested link and title use their own equals.
         */
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is PaywallOptions -> false
            fallbackNavigationLink != other.fallbackNavigationLink -> false
            fallbackNavigationTitle != other.fallbackNavigationTitle -> false
            else -> true
        }

        /**
         * A null field counts as 0, so options with both fields null hash to 31 * 0 + 0 = 0.
         */
        override fun hashCode(): Int {
            var result = fallbackNavigationLink?.hashCode() ?: 0
            result = 31 * result + (fallbackNavigationTitle?.hashCode() ?: 0)
            return result
        }

        override fun toString() =
            "PaywallOptions(fallbackNavigationLink=$fallbackNavigationLink, fallbackNavigationTitle=$fallbackNavigationTitle)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(fallbackNavigationLink)
            dest.writeParcelable(fallbackNavigationTitle, flags)
        }
    }

    class PaywallExtras(
        val options: PaywallOptions? = null,
        val target: AccessCategory? = null,
        val release: ContentEntry? = null
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaywallExtras> = PaywallExtrasCreator()

            class PaywallExtrasCreator : Parcelable.Creator<PaywallExtras> {
                // Each nullable field is preceded by an int flag, 0 for absent and 1 for present.
                // The field's bytes are read only when the flag is non-zero, mirroring
                // writeToParcel.
                override fun createFromParcel(parcel: Parcel) = PaywallExtras(
                    options = if (parcel.readInt() == 0) null else PaywallOptions.CREATOR.createFromParcel(
                        parcel
                    ),
                    target = if (parcel.readInt() == 0) null else AccessCategory.CREATOR.createFromParcel(
                        parcel
                    ),
                    release = if (parcel.readInt() == 0) null else parcelableCreator<ContentEntry>().createFromParcel(
                        parcel
                    )
                )

                override fun newArray(size: Int) = arrayOfNulls<PaywallExtras>(size)
            }
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is PaywallExtras -> false
            options != other.options -> false
            target != other.target -> false
            release != other.release -> false
            else -> true
        }

        /**
         * Example: with only target set and its hash h, result goes 0, then h, then 31 * h.
         */
        override fun hashCode(): Int {
            var result = options?.hashCode() ?: 0
            result = 31 * result + (target?.hashCode() ?: 0)
            result = 31 * result + (release?.hashCode() ?: 0)
            return result
        }

        override fun toString() =
            "PaywallExtras(options=$options, target=$target, release=$release)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A presence flag before each field lets null round-trip. dest.run makes the nested
            // object write into the same parcel right after its flag.
            if (options == null) dest.writeInt(0) else dest.run {
                writeInt(1)
                options.writeToParcel(this, flags)
            }
            if (target == null) dest.writeInt(0) else dest.run {
                writeInt(1)
                target.writeToParcel(this, flags)
            }
            if (release == null) dest.writeInt(0) else dest.run {
                writeInt(1)
                release.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is AccessOptions -> false
        category != other.category -> false
        showPaywallOnEnter != other.showPaywallOnEnter -> false
        showPaywallOnReturn != other.showPaywallOnReturn -> false
        paywallOptions != other.paywallOptions -> false
        else -> true
    }

    /**
     * Booleans add their JVM hash, 1231 for true and 1237 for false, so swapping the two flags
     * changes the result.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + showPaywallOnEnter.hashCode()
        result = 31 * result + showPaywallOnReturn.hashCode()
        result = 31 * result + paywallOptions.hashCode()
        return result
    }

    override fun toString() =
        "AccessOptions(category=$category, showPaywallOnEnter=$showPaywallOnEnter, showPaywallOnReturn=$showPaywallOnReturn, paywallOptions=$paywallOptions)"

    /**
     * paywallOptions gets no presence flag because the property is non-null; this order must stay
     * in step with AccessOptionsCreator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        category.writeToParcel(dest, flags)
        dest.writeInt(if (showPaywallOnEnter) 1 else 0)
        dest.writeInt(if (showPaywallOnReturn) 1 else 0)
        paywallOptions.writeToParcel(dest, flags)
    }
}
