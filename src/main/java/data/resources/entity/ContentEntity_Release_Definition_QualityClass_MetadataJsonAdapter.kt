/*
 * Converts the quality metadata object (width, height, duration, templateName) between JSON and
 * its Kotlin class through a Moshi JsonReader and JsonWriter. Reading matches each key against a
 * fixed options table and hands the value to one of three adapters, which are resolved from the
 * Moshi instance once at construction. The object is built only after the whole JSON object has
 * been consumed, and all four properties are required. Writing emits the same four keys in the
 * same order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentEntity_Release_Definition_QualityClass_MetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentEntity.Release.Definition.QualityClass.Metadata>() {
  /**
   * The index of each name here is the case number in fromJson's when, so reordering or inserting
   * names must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height",
      "duration", "templateName")

  /**
   * One Int adapter serves both width and height, and the trailing name only labels this lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "templateName")

  /**
   * A capacity of 76 equals the output length: 21 for the prefix, 54 for the type path and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(76) {
      append("GeneratedJsonAdapter(").append("ContentEntity.Release.Definition.QualityClass.Metadata").append(')') }

  override fun fromJson(reader: JsonReader): ContentEntity.Release.Definition.QualityClass.Metadata? {
    reader.beginObject()
    var width: Int? = null
    var height: Int? = null
    var duration: Long? = null
    var templateName: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any key fails at once with Moshi's JsonDataException, while a repeated
        // key just overwrites the earlier value.
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        2 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        3 -> templateName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("templateName", "templateName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here, in argument order; for
    // example, {"width":1,"height":2,"duration":3} stops at templateName.
    return ContentEntity.Release.Definition.QualityClass.Metadata(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        templateName = templateName ?: throw Util.missingProperty("templateName", "templateName",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentEntity.Release.Definition.QualityClass.Metadata?) {
    // This adapter cannot write null, so callers must use the nullSafe() wrapper to get one that
    // can.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("templateName")
    stringAdapter.toJson(writer, value.templateName)
    writer.endObject()
  }
}
