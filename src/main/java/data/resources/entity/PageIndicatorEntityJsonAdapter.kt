/*
 * Converts PageIndicatorEntity to and from a JSON object holding a required url and an optional
 * heightFactor. fromJson fails when url is absent or explicitly null, accepts a missing or null
 * heightFactor, and skips unknown keys. toJson writes url first, then heightFactor.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageIndicatorEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PageIndicatorEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "heightFactor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "heightFactor")

  override fun toString(): String = "GeneratedJsonAdapter(PageIndicatorEntity)"

  override fun fromJson(reader: JsonReader): PageIndicatorEntity {
    reader.beginObject()
    var url: String? = null
    var heightFactor: Float? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, with the reader's path. A missing url is checked only
        // after endObject.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        // Uses the boxed Float adapter, so a null or missing key leaves heightFactor null. For
        // example, {"url":"x"} gives heightFactor null.
        1 -> heightFactor = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageIndicatorEntity(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        heightFactor = heightFactor)
  }

  /**
   * url is non-null in the entity, so stringAdapter always writes a string for it.
   */
  override fun toJson(writer: JsonWriter, value: PageIndicatorEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("heightFactor")
    nullableFloatAdapter.toJson(writer, value.heightFactor)
    writer.endObject()
  }
}
