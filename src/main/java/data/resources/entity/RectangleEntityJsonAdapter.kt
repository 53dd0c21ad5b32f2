/*
 * Reads and writes RectangleEntity as a JSON object of four Float fields, x, y, width and height,
 * using Moshi. fromJson collects each known key into a nullable local and builds the entity only
 * once the object is closed, so every key must appear with a non-null value. toJson writes the
 * keys in that same fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RectangleEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RectangleEntity>() {
  /**
   * Indices 0 to 3 here match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")

  /**
   * A single Float adapter is shared by all four coordinates.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

  override fun toString(): String = "GeneratedJsonAdapter(RectangleEntity)"

  override fun fromJson(reader: JsonReader): RectangleEntity {
    reader.beginObject()

    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null

    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped with their values, and a duplicated key keeps its
      // last value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // A JSON null for any coordinate throws instead of counting as absent.
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)

        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)

        2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)

        3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
      }
    }
    reader.endObject()
    return RectangleEntity(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: RectangleEntity?) {
    // Null cannot be written directly; callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value.x)
    writer.name("y")
    floatAdapter.toJson(writer, value.y)
    writer.name("width")
    floatAdapter.toJson(writer, value.width)
    writer.name("height")
    floatAdapter.toJson(writer, value.height)
    writer.endObject()
  }
}
