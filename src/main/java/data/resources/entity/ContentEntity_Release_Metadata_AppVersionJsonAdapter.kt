/*
 * Reads and writes the AppVersion object, whose only property, android, is an optional string.
 * Nothing is required when reading, so an empty object {} yields AppVersion(android = null).
 * Unknown keys are skipped by name and value.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentEntity_Release_Metadata_AppVersionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentEntity.Release.Metadata.AppVersion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "android")

  /**
   * A capacity of 63 matches the text: 21 prefix characters, 41 for the type path and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("ContentEntity.Release.Metadata.AppVersion").append(')') }

  override fun fromJson(reader: JsonReader): ContentEntity.Release.Metadata.AppVersion? {
    reader.beginObject()
    var android: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so "android": null and a missing key give the same result.
        0 -> android = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContentEntity.Release.Metadata.AppVersion(
        android = android
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentEntity.Release.Metadata.AppVersion?) {
    // This adapter rejects a null AppVersion; nullable AppVersion values need the nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    nullableStringAdapter.toJson(writer, value.android)
    writer.endObject()
  }
}
