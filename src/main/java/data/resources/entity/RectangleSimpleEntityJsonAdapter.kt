/*
 * Maps RectangleSimpleEntity to and from a two-field JSON object, width then height, with both
 * Floats read through one Moshi adapter. Unknown keys are skipped and an explicit null throws at
 * once. A missing key throws only after the object closes.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RectangleSimpleEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RectangleSimpleEntity>() {
  /**
   * Index 0 is width and index 1 is height, matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "width")

  override fun toString(): String = "GeneratedJsonAdapter(RectangleSimpleEntity)"

  override fun fromJson(reader: JsonReader): RectangleSimpleEntity {
    reader.beginObject()

    var width: Float? = null
    var height: Float? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)

        1 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
      }
    }
    reader.endObject()
    // For {"width":3} the loop ends with height still null, so missingProperty is thrown for
    // height.
    return RectangleSimpleEntity(
      width = width ?: throw Util.missingProperty("width", "width", reader),
      height = height ?: throw Util.missingProperty("height", "height", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: RectangleSimpleEntity?) {
    // Writing null is refused; wrap with nullSafe() for nullable output.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    floatAdapter.toJson(writer, value.width)
    writer.name("height")
    floatAdapter.toJson(writer, value.height)
    writer.endObject()
  }
}
