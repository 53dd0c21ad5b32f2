/*
 * Reads and writes ContentEntity.Release as a JSON object with two required members, "metadata"
 * and "definition", each handed whole to the adapter Moshi supplies for its type. Values are
 * gathered into locals, unknown keys are skipped, and the object is built only after the closing
 * brace. An absent or null member therefore stops parsing with an exception.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentEntity_ReleaseJsonAdapter(moshi: Moshi) : JsonAdapter<ContentEntity.Release>() {

    private val options: JsonReader.Options = JsonReader.Options.of("metadata", "definition")

    /**
     * ContentEntity.Release.Metadata is nested in Release and is a separate type from
     * ContentEntity.Metadata, so it gets its own adapter.
     */
    private val metadataAdapter: JsonAdapter<ContentEntity.Release.Metadata> =
            moshi.adapter(ContentEntity.Release.Metadata::class.java, emptySet(), "metadata")

    private val definitionAdapter: JsonAdapter<ContentEntity.Release.Definition> =
            moshi.adapter(ContentEntity.Release.Definition::class.java,
            emptySet(), "definition")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentEntity.Release)"
    }

    override fun fromJson(reader: JsonReader): ContentEntity.Release? {
        var metadata: ContentEntity.Release.Metadata? = null
        var definition: ContentEntity.Release.Definition? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "metadata", "metadata", reader)
                // The nested definition object is consumed entirely by its adapter before the loop
                // looks for the next key.
                1 -> definition = definitionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "definition", "definition", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentEntity.Release(
                metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
                definition = definition ?: throw Util.missingProperty("definition", "definition", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentEntity.Release?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadata")
        // Output always puts metadata before definition, whatever order the input had.
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("definition")
        definitionAdapter.toJson(writer, value.definition)
        writer.endObject()
    }
}
