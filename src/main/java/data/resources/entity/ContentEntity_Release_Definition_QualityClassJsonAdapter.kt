/*
 * Converts each quality class entry to and from ContentEntity.Release.Definition.QualityClass. An
 * entry is a JSON object with a required "url" string and a required "meta" object. The meta
 * object is passed whole to the adapter Moshi has for QualityClass.Metadata. Unknown keys are
 * skipped, and the value is built only once the object closes.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentEntity_Release_Definition_QualityClassJsonAdapter(moshi: Moshi) : JsonAdapter<ContentEntity.Release.Definition.QualityClass>() {

    /**
     * Index 0 is "url" and index 1 is "meta", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "meta")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "url")

    private val metadataAdapter: JsonAdapter<ContentEntity.Release.Definition.QualityClass.Metadata> =
            moshi.adapter<ContentEntity.Release.Definition.QualityClass.Metadata>(ContentEntity.Release.Definition.QualityClass.Metadata::class.java,
                    emptySet(), "meta")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentEntity.Release.Definition.QualityClass)"
    }

    override fun fromJson(reader: JsonReader): ContentEntity.Release.Definition.QualityClass? {
        var url: String? = null
        var meta: ContentEntity.Release.Definition.QualityClass.Metadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null url is rejected as soon as it is read. An absent one is caught after the
                // loop, each case with its own error.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                        "url", reader)
                1 -> meta = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "meta", "meta", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"url":"u"} with no meta key fails here with missingProperty for "meta".
        return ContentEntity.Release.Definition.QualityClass(
                url = url ?: throw Util.missingProperty("url", "url", reader),
                meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentEntity.Release.Definition.QualityClass?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("meta")
        metadataAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
