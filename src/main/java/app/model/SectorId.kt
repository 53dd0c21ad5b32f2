/*
 * Wraps a string key in a Parcelable and builds selectors that derive keys from list items,
 * falling back to local ids when no sector id exists.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class SectorId(val key: String) : Parcelable {
    /**
     * Private, so parcels are read back only through CREATOR.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    object SectorIdSelectors {
        fun <T> createSelector(
            list: List<T>,
            getSectorId: (T) -> String?,
            getLocalId: (T) -> String,
            uniqueLocalId: (T) -> String
        ): (T) -> SectorId {
            // Local ids are unique when turning them into a set loses nothing; e.g. ids a, a, b
            // give a set of 2 against 3 items, and an empty list counts as unique.
            val isUniqueLocalId = list
                .asSequence()
                .map(getLocalId)
                .toSet()
                .size == list.size

            return if (isUniqueLocalId) {
                { value -> SectorId(getSectorId.invoke(value) ?: getLocalId.invoke(value)) }
            } else {
                // Local ids collide, so they are prefixed to keep the keys distinct
                { value ->
                    val sectorId = getSectorId.invoke(value)
                    val localId = getLocalId.invoke(value)
                    val prefix = uniqueLocalId.invoke(value)
                    // e.g. no sector id, prefix "p" and local id "a" give key "p|a"; a sector id,
                    // when present, is used as it stands.
                    SectorId(sectorId ?: "$prefix|$localId")
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SectorId?> {
        val EMPTY = SectorId("")

        override fun createFromParcel(parcel: Parcel): app.model.SectorId {
            return SectorId(parcel)
        }

        override fun newArray(size: Int): Array<SectorId?> {
            return arrayOfNulls(size)
        }
    }
}
