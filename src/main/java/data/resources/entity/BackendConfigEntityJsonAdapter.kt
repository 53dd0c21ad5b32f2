/*
 * Converts between JSON objects and BackendConfigEntity using Moshi's streaming reader and writer.
 * Reading collects both string fields in any key order and builds the entity only after the object
 * is closed. Writing always emits both fields in a fixed order. A single string adapter, taken
 * from the Moshi instance when the adapter is built, reads and writes every value.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BackendConfigEntityJsonAdapter(moshi: Moshi) : JsonAdapter<BackendConfigEntity>() {

    /**
     * The order of names here sets what selectName returns: 0 for appId and 1 for
     * appFeedUrlTemplate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId",
            "appFeedUrlTemplate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "appId")

    override fun toString(): String = "GeneratedJsonAdapter(BackendConfigEntity)"

    override fun fromJson(reader: JsonReader): BackendConfigEntity {
        reader.beginObject()
        var appId: String? = null
        var appFeedUrlTemplate: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1, so both the name and its value are skipped and the
                    // loop keeps reading.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once instead of leaving the field unset.
                0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appId", "appId", reader)
                1 -> appFeedUrlTemplate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appFeedUrlTemplate", "appFeedUrlTemplate", reader)
            }
        }
        reader.endObject()
        // A key that never appeared is reported here as a missing property. If a key repeats, its
        // last value wins, because each match overwrites the local variable.
        return BackendConfigEntity(appId ?: throw Util.missingProperty("appId", "appId", reader),
                appFeedUrlTemplate ?: throw Util.missingProperty("appFeedUrlTemplate",
                        "appFeedUrlTemplate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BackendConfigEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("appFeedUrlTemplate")
        stringAdapter.toJson(writer, value.appFeedUrlTemplate)
        writer.endObject()
    }
}
