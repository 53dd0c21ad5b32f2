/*
 * Reads and writes ContentConfigEntity.GarneLin.Priorities, whose one property "android" is an
 * optional integer. Unknown keys are skipped, so an object with other keys still decodes, with
 * android = null when "android" is absent.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentConfigEntity_GarneLin_PrioritiesJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentConfigEntity.GarneLin.Priorities>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  /**
   * javaObjectType gives the boxed Integer adapter, so a JSON null is accepted as null instead of
   * being read as a primitive int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "android")

  override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity.GarneLin.Priorities)"

  override fun fromJson(reader: JsonReader): ContentConfigEntity.GarneLin.Priorities {
    reader.beginObject()

    var android: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // For example, {"android": 5} gives android = 5, and {"android": null} gives null.
          android = nullableIntAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ContentConfigEntity.GarneLin.Priorities(
        android = android
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentConfigEntity.GarneLin.Priorities?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    // The name is always written; if android is null, the writer's serializeNulls setting decides
    // whether the pair is kept.
    nullableIntAdapter.toJson(writer, value.android)
    writer.endObject()
  }
}
