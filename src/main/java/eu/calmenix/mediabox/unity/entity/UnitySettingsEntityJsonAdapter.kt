/*
 * Reads and writes UnitySettingsEntity as a JSON object through Moshi, handing each value to a
 * String adapter from the constructor's Moshi instance. fromJson collects the four values into
 * locals while it scans names, skips unknown names with their values, and constructs the entity
 * only after endObject. game and skin may be missing or null, but bundlePath and scenePath must be
 * present and non-null.
 */
package eu.calmenix.mediabox.unity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnitySettingsEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UnitySettingsEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("game", "skin", "bundlePath", "scenePath")
    /**
     * Both adapters are requested for String; they differ only in declared nullability and in the
     * property name passed for error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "game")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bundlePath")

    override fun toString(): String = "GeneratedJsonAdapter(UnitySettingsEntity)"

    override fun fromJson(reader: JsonReader): UnitySettingsEntity {
        reader.beginObject()
        var game: String? = null
        var skin: String? = null
        var bundlePath: String? = null
        var scenePath: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> game = nullableStringAdapter.fromJson(reader)
                1 -> skin = nullableStringAdapter.fromJson(reader)
                2 -> bundlePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundlePath", "bundlePath", reader)
                3 -> scenePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenePath", "scenePath", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue skips a nested object or array whole, so unknown keys with
                    // structured values do not break the scan.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnitySettingsEntity(
            game = game,
            skin = skin,
            bundlePath = bundlePath ?: throw Util.missingProperty("bundlePath", "bundlePath", reader),
            scenePath = scenePath ?: throw Util.missingProperty("scenePath", "scenePath", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UnitySettingsEntity?) {
        if (value == null) {
            // A null entity cannot be written directly; wrapping this adapter with nullSafe()
            // makes it emit JSON null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("game")
        nullableStringAdapter.toJson(writer, value.game)
        writer.name("skin")
        nullableStringAdapter.toJson(writer, value.skin)
        writer.name("bundlePath")
        stringAdapter.toJson(writer, value.bundlePath)
        writer.name("scenePath")
        stringAdapter.toJson(writer, value.scenePath)
        writer.endObject()
    }
}
