/*
 * Handles ContentConfigEntity.GarneLin.VersionRequirements, a wrapper that holds one optional
 * MinMax object under "android". fromJson passes that nested object to the MinMax adapter obtained
 * from Moshi, and toJson writes it back under the same name. This adapter itself only adds the
 * outer braces and key matching.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentConfigEntity_GarneLin_VersionRequirementsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentConfigEntity.GarneLin.VersionRequirements>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  /**
   * Resolved once from Moshi at construction, so one nested adapter instance serves every object
   * this adapter reads or writes.
   */
  private val nullableMinMaxAdapter: JsonAdapter<ContentConfigEntity.GarneLin.VersionRequirements.MinMax?>
      = moshi.adapter(ContentConfigEntity.GarneLin.VersionRequirements.MinMax::class.java,
      emptySet(), "android")

  override fun toString(): String =
      "GeneratedJsonAdapter(ContentConfigEntity.GarneLin.VersionRequirements)"

  override
      fun fromJson(reader: JsonReader): ContentConfigEntity.GarneLin.VersionRequirements {
    reader.beginObject()

    // For example, {"android": {"required": "2.0"}} sets this to a MinMax whose required is "2.0",
    // while {"android": null} or {} leaves it null.
    var android: ContentConfigEntity.GarneLin.VersionRequirements.MinMax? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any key other than "android" is dropped together with its whole value, so it is lost
          // when the object is written back.
          reader.skipValue()
        }
        0 -> {
          android = nullableMinMaxAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ContentConfigEntity.GarneLin.VersionRequirements(
        android = android
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ContentConfigEntity.GarneLin.VersionRequirements?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    nullableMinMaxAdapter.toJson(writer, value.android)
    writer.endObject()
  }
}
