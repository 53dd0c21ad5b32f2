/*
 * Converts between JSON objects and ContentConfigEntity.Metadata using Moshi. fromJson accepts
 * fields in any order by matching each name against the options table. It passes each value to a
 * typed delegate adapter, which is resolved from the Moshi instance once at construction. It skips
 * unknown names and, after the object closes, builds the result or fails on a missing required
 * field. toJson writes all six properties in a fixed order through the same delegates, and no
 * per-call state is kept between reads or writes.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

internal class ContentConfigEntity_MetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentConfigEntity.Metadata>() {
    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson depend on that order (for example, "creationDate" is index 4). Reordering the names
     * without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId",
            "apiVersion", "maintenanceModeForClientsBelowVersion_Android",
            "requireAppUpdateForClientsBelowVersion_Android", "creationDate",
            "contentFeedUrlTemplate")

    /**
     * This one delegate serves the three non-null text fields: appId, apiVersion and
     * contentFeedUrlTemplate.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "appId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "maintenanceModeForClientsBelowVersion_Android")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "creationDate")

    override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity.Metadata)"

    override fun fromJson(reader: JsonReader): ContentConfigEntity.Metadata {
        reader.beginObject()
        var appId: String? = null
        var apiVersion: String? = null
        var maintenanceModeForClientsBelowVersion_Android: String? = null
        var requireAppUpdateForClientsBelowVersion_Android: String? = null
        var creationDate: Date? = null
        var contentFeedUrlTemplate: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here at once with
                // unexpectedNull. That is a different error from the field being absent, which is
                // only caught after the loop with missingProperty. If a name repeats, the last
                // value wins.
                0 -> appId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("appId", "appId", reader)
                1 -> apiVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("apiVersion", "apiVersion", reader)
                // The two Android version fields accept an explicit null and also stay null when
                // absent, so the result cannot tell those two cases apart.
                2 -> maintenanceModeForClientsBelowVersion_Android =
                        nullableStringAdapter.fromJson(reader)
                3 -> requireAppUpdateForClientsBelowVersion_Android =
                        nullableStringAdapter.fromJson(reader)
                4 -> creationDate = dateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("creationDate", "creationDate", reader)
                5 -> contentFeedUrlTemplate = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contentFeedUrlTemplate", "contentFeedUrlTemplate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1, the name has not been consumed yet, so both
                    // skipName and skipValue are needed to keep the reader positioned on the next
                    // field.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order. If both appId and creationDate are
        // missing, the error reported names appId.
        return ContentConfigEntity.Metadata(
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            apiVersion = apiVersion ?: throw Util.missingProperty("apiVersion", "apiVersion", reader),
            maintenanceModeForClientsBelowVersion_Android =
              maintenanceModeForClientsBelowVersion_Android,
            requireAppUpdateForClientsBelowVersion_Android =
              requireAppUpdateForClientsBelowVersion_Android,
            creationDate = creationDate ?: throw Util.missingProperty("creationDate", "creationDate",
                    reader),
            contentFeedUrlTemplate = contentFeedUrlTemplate ?: throw
            Util.missingProperty("contentFeedUrlTemplate", "contentFeedUrlTemplate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentConfigEntity.Metadata?) {
        if (value == null) {
            // Only non-null values are accepted; callers that must write null wrap this adapter
            // with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("apiVersion")
        stringAdapter.toJson(writer, value.apiVersion)
        // The nullable fields are passed on even when null. Whether a name with a null value
        // appears in the output depends on the writer's serializeNulls setting.
        writer.name("maintenanceModeForClientsBelowVersion_Android")
        nullableStringAdapter.toJson(writer,
                value.maintenanceModeForClientsBelowVersion_Android)
        writer.name("requireAppUpdateForClientsBelowVersion_Android")
        nullableStringAdapter.toJson(writer,
                value.requireAppUpdateForClientsBelowVersion_Android)
        writer.name("creationDate")
        dateAdapter.toJson(writer, value.creationDate)
        writer.name("contentFeedUrlTemplate")
        stringAdapter.toJson(writer, value.contentFeedUrlTemplate)
        writer.endObject()
    }
}
