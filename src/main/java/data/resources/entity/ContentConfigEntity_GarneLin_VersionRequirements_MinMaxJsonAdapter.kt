/*
 * Converts ContentConfigEntity.GarneLin.VersionRequirements.MinMax, which holds two optional
 * strings, "required" and "revoked". One nullable String adapter reads and writes both, and every
 * other key is skipped. The strings pass through unchanged; nothing here parses, compares or
 * checks them.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentConfigEntity_GarneLin_VersionRequirements_MinMaxJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentConfigEntity.GarneLin.VersionRequirements.MinMax>() {
  private val options: JsonReader.Options = JsonReader.Options.of("required", "revoked")

  /**
   * Shared by both properties because they have the same type, String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "required")

  override fun toString(): String =
      "GeneratedJsonAdapter(ContentConfigEntity.GarneLin.VersionRequirements.MinMax)"

  override
      fun fromJson(reader: JsonReader): ContentConfigEntity.GarneLin.VersionRequirements.MinMax {
    reader.beginObject()

    // The two are independent: for example, {"revoked": "1.2"} gives required = null and revoked =
    // "1.2".
    var required: String? = null
    var revoked: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          required = nullableStringAdapter.fromJson(reader)
        }
        // Index 1 matches "revoked" only because it is second in options.
        1 -> {
          revoked = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ContentConfigEntity.GarneLin.VersionRequirements.MinMax(
        required = required,
        revoked = revoked
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ContentConfigEntity.GarneLin.VersionRequirements.MinMax?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in options order, required and then revoked, whatever order the input
    // used.
    writer.beginObject()
    writer.name("required")
    nullableStringAdapter.toJson(writer, value.required)
    writer.name("revoked")
    nullableStringAdapter.toJson(writer, value.revoked)
    writer.endObject()
  }
}
