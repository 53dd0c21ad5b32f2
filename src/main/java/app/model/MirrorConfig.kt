/*
 * Describes a list of mirrors and flattens the whole tree into one Parcel. Each mirror has id,
 * original and target strings, include and exclude URL patterns, an optional probe link and an
 * optional rate limit. Nested objects are written inline without class headers. So each reader
 * calls the nested CREATOR directly and must read fields in exactly the order the writer emitted
 * them.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.value.RateLimit
import kotlin.text.Regex as UrlPattern
import link.ResolvedLink

data class MirrorConfig(val mirrors: List<Mirror>) : Parcelable {
    data class Mirror(
        val id: String,
        val original: String,
        val target: String,
        val urlFilter: UrlFilter,
        val probeLink: ResolvedLink?,
        val rateLimit: RateLimit?
    ) : Parcelable {

        data class UrlFilter(val include: List<UrlPattern>, val exclude: List<UrlPattern>) : Parcelable {
            override fun describeContents() = 0
            /**
             * Layout: include count, each include pattern as a Serializable, then exclude count
             * and each exclude pattern. For example, one include and no excludes writes 1, the
             * pattern, then 0.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeInt(include.size)
                include.forEach(::writeSerializable)
                writeInt(exclude.size)
                exclude.forEach(::writeSerializable)
            }

            companion object CREATOR : Parcelable.Creator<UrlFilter> {
                override fun newArray(size: Int): Array<UrlFilter?> = arrayOfNulls(size)
                override fun createFromParcel(dest: Parcel) = dest.run {
                    val includeSize = readInt()
                    // The include list must be fully read before the exclude count is read, since
                    // both counts share one sequential stream.
                    val include = ArrayList<UrlPattern>(includeSize).apply { repeat(includeSize) { add(readSerializable() as UrlPattern) } }
                    val excludeSize = readInt()
                    UrlFilter(
                        include,
                        ArrayList<UrlPattern>(excludeSize).apply { repeat(excludeSize) { add(readSerializable() as UrlPattern) } }
                    )
                }
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(id)
            writeString(original)
            writeString(target)
            // Written inline rather than through writeParcelable, so no class name comes before
            // it. createFromParcel must call UrlFilter.CREATOR at this same point.
            with(urlFilter) { writeToParcel(dest, flags) }
            // Both values may be null. writeSerializable accepts null and readSerializable returns
            // it, which the nullable casts on read rely on.
            writeSerializable(probeLink)
            writeSerializable(rateLimit)
        }

        companion object CREATOR : Parcelable.Creator<Mirror> {
            /**
             * Field order follows writeToParcel. A null id, original or target in the parcel makes
             * the !! throw.
             */
            override fun createFromParcel(dest: Parcel) = with<Parcel, Mirror>(dest) {
                Mirror(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    UrlFilter.CREATOR.createFromParcel(this),
                    readSerializable() as ResolvedLink?,
                    readSerializable() as RateLimit?
                )
            }

            override fun newArray(size: Int): Array<Mirror?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(mirrors.size)
        // Each mirror is appended inline after the count. For example, 2 mirrors give the int 2
        // followed by two mirror records.
        mirrors.forEach { with(it) { writeToParcel(dest, flags) } }
    }

    companion object CREATOR : Parcelable.Creator<MirrorConfig> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // this@with is needed because inside apply, this is the ArrayList, not the Parcel.
            val size = readInt()
            MirrorConfig(ArrayList<Mirror>(size).apply { repeat(size) { add(Mirror.CREATOR.createFromParcel(this@with)) } })
        }

        override fun newArray(size: Int): Array<MirrorConfig?> = arrayOfNulls(size)
    }
}
