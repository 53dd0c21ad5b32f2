/*
 * Converts PageIndicatorDataEntity to and from a JSON object, and nests the images object through
 * whatever Images adapter the given Moshi instance supplies. Only images is required: fromJson
 * throws if it is absent or null. spacingFactor and alignment stay null when they are missing or
 * null. toJson always names all three fields. With Moshi's serializeNulls setting, the writer
 * decides whether a null optional field appears as JSON null or is left out.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageIndicatorDataEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PageIndicatorDataEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("images", "spacingFactor",
      "alignment")

  /**
   * Looked up from moshi once, at construction. Images are then converted by the adapter that
   * Moshi instance supplies for the type.
   */
  private val imagesAdapter: JsonAdapter<PageIndicatorDataEntity.Images> =
      moshi.adapter(PageIndicatorDataEntity.Images::class.java, emptySet(), "images")

  /**
   * javaObjectType asks for the boxed Float, so a JSON null maps to Kotlin null rather than
   * failing as a primitive float.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "spacingFactor")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "alignment")

  override fun toString(): String = "GeneratedJsonAdapter(PageIndicatorDataEntity)"

  override fun fromJson(reader: JsonReader): PageIndicatorDataEntity {
    reader.beginObject()
    var images: PageIndicatorDataEntity.Images? = null
    var spacingFactor: Float? = null
    var alignment: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested object must be non-null. An explicit null throws here, and an absent key
        // throws after the loop.
        0 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images",
            reader)
        // A JSON number such as 1.5 becomes 1.5f. An explicit null leaves spacingFactor null.
        1 -> spacingFactor = nullableFloatAdapter.fromJson(reader)
        2 -> alignment = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageIndicatorDataEntity(
        images = images ?: throw Util.missingProperty("images", "images", reader),
        spacingFactor = spacingFactor,
        alignment = alignment)
  }

  override fun toJson(writer: JsonWriter, value: PageIndicatorDataEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("spacingFactor")
    nullableFloatAdapter.toJson(writer, value.spacingFactor)
    writer.name("alignment")
    nullableStringAdapter.toJson(writer, value.alignment)
    writer.endObject()
  }
}
