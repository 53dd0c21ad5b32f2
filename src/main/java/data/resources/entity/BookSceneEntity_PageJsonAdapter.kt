/*
 * Converts a JSON object with a background id string and a foreground parallax float to a
 * BookSceneEntity.Page and back, using Moshi's streaming API. The String and primitive float
 * adapters are fetched once from the Moshi instance and reused on every call. fromJson gathers
 * values into local nullables and builds the Page only after the object closes, while toJson
 * writes both keys in a fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSceneEntity_PageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSceneEntity.Page>() {
    /**
     * selectName returns an index into this list, 0 for backgroundId and 1 for
     * foregroundParallaxFactor, so the when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundId", "foregroundParallaxFactor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "backgroundId")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "foregroundParallaxFactor")

    override fun toString(): String = "GeneratedJsonAdapter(BookSceneEntity.Page)"

    override fun fromJson(reader: JsonReader): BookSceneEntity.Page {
        var backgroundId: String? = null
        var foregroundParallaxFactor: Float? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    backgroundId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundId", "backgroundId", reader)
                }
                1 -> {
                    foregroundParallaxFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foregroundParallaxFactor", "foregroundParallaxFactor", reader)
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so it is skipped before its
                    // value; an extra key such as "x":1 is ignored and reading goes on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An absent key leaves its local null, and missingProperty throws here; a repeated key
        // keeps its last value.
        return BookSceneEntity.Page(
            backgroundId = backgroundId ?: throw Util.missingProperty("backgroundId", "backgroundId", reader),
            foregroundParallaxFactor = foregroundParallaxFactor ?: throw Util.missingProperty("foregroundParallaxFactor", "foregroundParallaxFactor", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BookSceneEntity.Page?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundId")
        stringAdapter.toJson(writer, value.backgroundId)
        writer.name("foregroundParallaxFactor")
        floatAdapter.toJson(writer, value.foregroundParallaxFactor)
        writer.endObject()
    }
}
