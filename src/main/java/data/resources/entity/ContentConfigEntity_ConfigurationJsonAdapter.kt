/*
 * Converts ContentConfigEntity.Configuration to and from JSON; the object holds two optional
 * Boolean flags. Both properties share one nullable Boolean adapter because their type is the
 * same. fromJson matches keys by their position in options and skips unknown ones, and toJson
 * writes both names in that same order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentConfigEntity_ConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentConfigEntity.Configuration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("preloadingEnabled",
      "backgroundUpdateEnabled")

  /**
   * javaObjectType requests the boxed Boolean, so a JSON null becomes Kotlin null instead of being
   * read as a primitive boolean.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "preloadingEnabled")

  override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity.Configuration)"

  override fun fromJson(reader: JsonReader): ContentConfigEntity.Configuration {
    reader.beginObject()

    // Neither flag is required: for example, {"preloadingEnabled": true} yields preloadingEnabled
    // = true and backgroundUpdateEnabled = null.
    var preloadingEnabled: Boolean? = null
    var backgroundUpdateEnabled: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          preloadingEnabled = nullableBooleanAdapter.fromJson(reader)
        }
        // Index 1 corresponds to "backgroundUpdateEnabled" only because it is second in options.
        1 -> {
          backgroundUpdateEnabled = nullableBooleanAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ContentConfigEntity.Configuration(
        preloadingEnabled = preloadingEnabled,
        backgroundUpdateEnabled = backgroundUpdateEnabled
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentConfigEntity.Configuration?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preloadingEnabled")
    nullableBooleanAdapter.toJson(writer, value.preloadingEnabled)
    writer.name("backgroundUpdateEnabled")
    nullableBooleanAdapter.toJson(writer, value.backgroundUpdateEnabled)
    writer.endObject()
  }
}
