/*
 * Defines a content configuration of regions, a link, asset patches, feature flags and metadata,
 * and lets Android pass it between components as a Parcel. Each nested class writes its fields in
 * a fixed order in writeToParcel, and its CREATOR reads them back in that same order, because a
 * Parcel stores no field names. The top-level class nests these calls, so the whole object becomes
 * one flat sequence of values. Any change to a field list must be made on both the write side and
 * the read side together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link
import app.core.value.Identifiable
import java.util.Date

data class ContentConfig(
    val regions: List<Region>,
    val link: Link,
    val assetsPatches: List<AssetsPatch>,
    val configuration: Configuration,
    val metadata: Metadata,
    val upstream: Boolean,
) : Parcelable {

    /**
     * The version thresholds here are plain strings, and nothing in this class compares them.
     */
    data class Metadata(
        val appId: String,
        val apiVersion: String,
        val deploymentId: String?,
        val maintenanceModeForClientsBelowVersion: String?,
        val requireAppUpdateForClientsBelowVersion: String?,
        val contentFeedUrlTemplate: FeedTemplate,
        val creationDate: Date,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Metadata> {

            override fun createFromParcel(parcel: Parcel): Metadata {
                // Arguments follow the write order below: two required strings, three nullable
                // strings that may read back as null, the nested FeedTemplate, and then the Date.
                return Metadata(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    FeedTemplate.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(appId)
            dest.writeString(apiVersion)
            dest.writeString(deploymentId)
            dest.writeString(maintenanceModeForClientsBelowVersion)
            dest.writeString(requireAppUpdateForClientsBelowVersion)
            // The template is written inline with its own writeToParcel, so no type header is
            // stored, and it is read back with FeedTemplate.CREATOR directly at this position.
            contentFeedUrlTemplate.writeToParcel(dest, flags)
            dest.writeSerializable(creationDate)
        }
    }

    /**
     * Holds a template string and two key strings; all three are non-null and are written in
     * declaration order.
     */
    data class FeedTemplate(
        val template: String,
        val keyRegionId: String,
        val keyLanguage: String,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<FeedTemplate> {

            override fun createFromParcel(parcel: Parcel): FeedTemplate {
                return FeedTemplate(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<FeedTemplate>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(template)
            dest.writeString(keyRegionId)
            dest.writeString(keyLanguage)
        }
    }

    data class Configuration(
        val isPreloadingEnabled: Boolean,
        val isBackgroundUpdateEnabled: Boolean,
        val bookmarkDownloadsSuspendedForClientsBelowVersion: String?,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Configuration> {

            override fun createFromParcel(parcel: Parcel): Configuration {
                // Each Boolean travels as an int, and any non-zero value reads as true, which
                // matches the 1 or 0 written below.
                return Configuration(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Configuration>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isPreloadingEnabled) 1 else 0)
            dest.writeInt(if (isBackgroundUpdateEnabled) 1 else 0)
            dest.writeString(bookmarkDownloadsSuspendedForClientsBelowVersion)
        }
    }

    /**
     * Region satisfies Identifiable through its id, which is also the first string in its parcel
     * layout.
     */
    data class Region(
        override val id: String,
        val locales: List<String>,
        val countries: List<String>,
        val defaultLocale: String,
        val isDraft: Boolean,
    ) : Parcelable, Identifiable<String> {

        companion object CREATOR : Parcelable.Creator<Region> {

            override fun createFromParcel(parcel: Parcel): Region {
                // Both lists use createStringArrayList, which reads the length-prefixed form that
                // writeStringList produces, so locales must stay ahead of countries on both sides.
                return Region(
                    parcel.readString() as String,
                    parcel.createStringArrayList() as List<String>,
                    parcel.createStringArrayList() as List<String>,
                    parcel.readString() as String,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Region>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeStringList(locales)
            dest.writeStringList(countries)
            dest.writeString(defaultLocale)
            dest.writeInt(if (isDraft) 1 else 0)
        }
    }

    /**
     * Each version bound is parcelled as a Long code followed by its String name.
     */
    data class AssetsPatch(
        val link: Link,
        val name: String?,
        val minAppVersionCode: Long,
        val minAppVersionName: String,
        val maxAppVersionCodeExclusive: Long,
        val maxAppVersionNameExclusive: String,
        val priority: Int,
        val ignored: Boolean,
        val isDraft: Boolean,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<AssetsPatch> {

            override fun createFromParcel(parcel: Parcel): AssetsPatch {
                // Link is read with readSerializable and cast, so it has to be written with
                // writeSerializable as in writeToParcel; name is the only field here that may read
                // back as null.
                return AssetsPatch(
                    parcel.readSerializable() as Link,
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readLong(),
                    parcel.readString() as String,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<AssetsPatch>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(link)
            dest.writeString(name)
            dest.writeLong(minAppVersionCode)
            dest.writeString(minAppVersionName)
            dest.writeLong(maxAppVersionCodeExclusive)
            dest.writeString(maxAppVersionNameExclusive)
            dest.writeInt(priority)
            dest.writeInt(if (ignored) 1 else 0)
            dest.writeInt(if (isDraft) 1 else 0)
        }
    }

    /**
     * Outcome has two singleton cases with no payload, and it is not part of the parcel layout.
     */
    sealed class Outcome {

        object Success : Outcome()
        object Failure : Outcome()
    }

    companion object CREATOR : Parcelable.Creator<ContentConfig> {

        // Lists are stored as their size followed by each element.
        override fun createFromParcel(parcel: Parcel): ContentConfig {
            // Each list is rebuilt by reading its count, presizing an ArrayList, and then calling
            // the element CREATOR that many times; a count of 0 yields an empty list and leaves
            // the read position just after the count.
            return ContentConfig(
                parcel.readInt().let { count ->
                    ArrayList<Region>(count).apply {
                        repeat(count) { add(Region.CREATOR.createFromParcel(parcel)) }
                    }
                },
                parcel.readSerializable() as Link,
                parcel.readInt().let { count ->
                    ArrayList<AssetsPatch>(count).apply {
                        repeat(count) { add(AssetsPatch.CREATOR.createFromParcel(parcel)) }
                    }
                },
                Configuration.CREATOR.createFromParcel(parcel),
                Metadata.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ContentConfig>(size)
    }

    override fun describeContents() = 0

    /**
     * Writes in exactly the order createFromParcel reads: region count and regions, link, patch
     * count and patches, configuration, metadata, and then upstream as 1 or 0. For example, two
     * regions and no patches produce the int 2 first, and later the int 0 just before the
     * configuration fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(regions.size)
        regions.forEach { it.writeToParcel(dest, flags) }
        dest.writeSerializable(link)
        dest.writeInt(assetsPatches.size)
        assetsPatches.forEach { it.writeToParcel(dest, flags) }
        configuration.writeToParcel(dest, flags)
        metadata.writeToParcel(dest, flags)
        dest.writeInt(if (upstream) 1 else 0)
    }
}
