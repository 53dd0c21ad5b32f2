/*
 * Converts JSON objects with a required "url" and an optional "mediaType" to and from
 * VisualEntity. fromJson scans keys through the options table and tolerates unknown keys as well
 * as a null or missing mediaType. It fails only when url is null or absent. toJson writes
 * mediaType and then url.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.util.Objects

class VisualEntityJsonAdapter(moshi: Moshi) : JsonAdapter<VisualEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mediaType", "url")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mediaType")
    /**
     * Both fields resolve the same String type from Moshi. They differ only in how fromJson checks
     * their results.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String {
        // A capacity of 34 equals 21 + 12 + 1 characters, the exact length of
        // "GeneratedJsonAdapter(VisualEntity)".
        return buildString(34) {
            this.append("GeneratedJsonAdapter(")
            this.append("VisualEntity")
            this.append(')')
        }
    }

    override fun fromJson(reader: JsonReader): VisualEntity {
        reader.beginObject()
        var mediaType: String? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // There is no null check here: a JSON null for mediaType is stored as it is,
                    // since the property is nullable.
                    mediaType = this.nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    url = this.stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }

                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // url is still null at this point only if the key never appeared, because a null value
        // that was present already threw above.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        } else {
            val result = VisualEntity(
                mediaType,
                url
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: VisualEntity?) {
        Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("mediaType")
        this.nullableStringAdapter.toJson(writer, value_!!.mediaType)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
