/*
 * Converts ContentEntity to and from JSON, handing each of its two properties to a sub-adapter
 * that is fetched once from the Moshi instance when the adapter is built. Reading accepts the keys
 * in any order and then constructs the entity, while writing emits them in a fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ContentEntity>() {

    /**
     * The order here fixes what selectName returns: 0 for metadata, 1 for releases, -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metadata", "releases")

    private val metadataAdapter: JsonAdapter<ContentEntity.Metadata> = moshi.adapter(
        ContentEntity.Metadata::class.java, emptySet(), "metadata")

    private val listOfReleaseAdapter: JsonAdapter<List<ContentEntity.Release>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            ContentEntity.Release::class.java), emptySet(), "releases")

    override fun fromJson(reader: JsonReader): ContentEntity {
        // Both stay null until their key is read, and a repeated key overwrites the earlier value.
        var metadata: ContentEntity.Metadata? = null
        var releases: List<ContentEntity.Release>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, apart from the check for a missing key.
                0 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "metadata", "metadata", reader)
                1 -> releases = listOfReleaseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "releases", "releases", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never read leaves its local null, so construction fails with a
        // missing-property error.
        return ContentEntity(metadata ?: throw Util.missingProperty("metadata",
            "metadata", reader), releases ?: throw Util.missingProperty("releases", "releases",
            reader))
    }

    override fun toJson(writer: JsonWriter, value: ContentEntity?) {
        // Null is refused rather than written as JSON null, and wrapping the adapter with
        // nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("releases")
        listOfReleaseAdapter.toJson(writer, value.releases)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentEntity)"
}
