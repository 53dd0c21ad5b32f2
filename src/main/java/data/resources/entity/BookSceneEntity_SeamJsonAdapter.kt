/*
 * Converts a JSON object with an image URL string and a parallax float to a BookSceneEntity.Seam
 * and back, following the same read-collect-build pattern as the Page adapter. Keys may arrive in
 * any order. fromJson checks for nulls as each value is read and for absent keys only after
 * endObject, and toJson emits imageUrl then parallaxFactor.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSceneEntity_SeamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSceneEntity.Seam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "parallaxFactor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageUrl")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "parallaxFactor")

    override fun toString(): String = "GeneratedJsonAdapter(BookSceneEntity.Seam)"

    override fun fromJson(reader: JsonReader): BookSceneEntity.Seam {
        var imageUrl: String? = null
        var parallaxFactor: Float? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                }
                1 -> {
                    // A JSON null throws at once via unexpectedNull, so
                    // {"imageUrl":"a","parallaxFactor":null} fails even though the key is present.
                    parallaxFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parallaxFactor", "parallaxFactor", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return BookSceneEntity.Seam(
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            parallaxFactor = parallaxFactor ?: throw Util.missingProperty("parallaxFactor", "parallaxFactor", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BookSceneEntity.Seam?,
    ) {
        // Writing a null Seam throws rather than emitting JSON null; callers that need null output
        // must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("parallaxFactor")
        floatAdapter.toJson(writer, value.parallaxFactor)
        writer.endObject()
    }
}
