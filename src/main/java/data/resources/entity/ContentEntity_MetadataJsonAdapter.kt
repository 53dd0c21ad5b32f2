/*
 * Converts between JSON objects and ContentEntity.Metadata, whose six properties are all required.
 * fromJson matches each key against a preselected name table, reads the value into a local, skips
 * keys it does not know, and builds the object only after the closing brace, so a missing key and
 * a JSON null fail with different errors. toJson writes the same six keys in a fixed order, using
 * string and date adapters fetched once from the given Moshi.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ContentEntity_MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ContentEntity.Metadata>() {

    /**
     * selectName returns a name's position in this table, so the branches in fromJson must keep
     * the same order. A new key is appended here and gets a branch with the next number.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "language",
            "apiVersion", "creationDate", "contentBaseUrl", "thumbnailUrlTemplate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "appId")

    /**
     * Moshi has no built-in Date adapter, so the creationDate format is set by whatever adapter
     * the given Moshi has registered. The lookup runs in the constructor, so a Moshi without one
     * fails here rather than during parsing.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
            emptySet(), "creationDate")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentEntity.Metadata)"
    }

    override fun fromJson(reader: JsonReader): ContentEntity.Metadata? {
        var appId: String? = null
        var language: String? = null
        var apiVersion: String? = null
        var creationDate: Date? = null
        var contentBaseUrl: String? = null
        var thumbnailUrlTemplate: String? = null
        reader.beginObject()
        // Keys may come in any order, and a repeated key overwrites the earlier value: "appId":"a"
        // followed by "appId":"b" yields "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null is rejected at once with an error naming that
                // key, instead of being treated as absent.
                0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
                        "appId", reader)
                1 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "language", "language", reader)
                2 -> apiVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "apiVersion", "apiVersion", reader)
                3 -> creationDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "creationDate", "creationDate", reader)
                4 -> contentBaseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentBaseUrl", "contentBaseUrl", reader)
                5 -> thumbnailUrlTemplate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "thumbnailUrlTemplate", "thumbnailUrlTemplate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested value, so an unknown "extra":{"a":[1]}
                    // leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local still null here means its key never appeared. The checks run in the order
        // listed, so the first absent key is the one reported.
        return ContentEntity.Metadata(
                appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
                language = language ?: throw Util.missingProperty("language", "language", reader),
                apiVersion = apiVersion ?: throw Util.missingProperty("apiVersion", "apiVersion",
                        reader),
                creationDate = creationDate ?: throw Util.missingProperty("creationDate",
                        "creationDate", reader),
                contentBaseUrl = contentBaseUrl ?: throw Util.missingProperty("contentBaseUrl",
                        "contentBaseUrl", reader),
                thumbnailUrlTemplate = thumbnailUrlTemplate ?: throw Util.missingProperty(
                        "thumbnailUrlTemplate", "thumbnailUrlTemplate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentEntity.Metadata?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("apiVersion")
        stringAdapter.toJson(writer, value.apiVersion)
        writer.name("creationDate")
        dateAdapter.toJson(writer, value.creationDate)
        writer.name("contentBaseUrl")
        stringAdapter.toJson(writer, value.contentBaseUrl)
        writer.name("thumbnailUrlTemplate")
        stringAdapter.toJson(writer, value.thumbnailUrlTemplate)
        writer.endObject()
    }
}
