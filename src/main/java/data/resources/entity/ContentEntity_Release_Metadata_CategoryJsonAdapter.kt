/*
 * Converts a Category to and from a JSON object holding a "name" string and an "ordinal" integer,
 * using Moshi. fromJson matches each key against the prebuilt options and keeps each value in a
 * nullable local, skipping unknown keys. It builds the Category only after the object closes, so a
 * key that never appeared can be reported as missing. toJson writes both fields in a fixed order
 * and refuses a null value.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentEntity_Release_Metadata_CategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentEntity.Release.Metadata.Category>() {
  /**
   * The index order here sets the branch numbers in fromJson: 0 is "name" and 1 is "ordinal".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "ordinal")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "ordinal")

  override fun toString(): String = "GeneratedJsonAdapter(ContentEntity.Release.Metadata.Category)"

  override fun fromJson(reader: JsonReader): ContentEntity.Release.Metadata.Category {
    var name: String? = null
    var ordinal: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options. If a key is repeated, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 ->
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> ordinal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordinal", "ordinal",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and that becomes a missing-property error
    // here rather than a default value.
    return ContentEntity.Release.Metadata.Category(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        ordinal = ordinal ?: throw Util.missingProperty("ordinal", "ordinal", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentEntity.Release.Metadata.Category?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ordinal")
    intAdapter.toJson(writer, value_.ordinal)
    writer.endObject()
  }
}
