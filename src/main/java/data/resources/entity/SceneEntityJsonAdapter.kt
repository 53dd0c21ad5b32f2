/*
 * Converts SceneEntity to and from a JSON object with a single string key, templateId, using
 * Moshi's String adapter. Other keys are skipped, and the entity is built only after the object
 * closes.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SceneEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SceneEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("templateId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "templateId")

  override fun toString(): String = "GeneratedJsonAdapter(SceneEntity)"

  override fun fromJson(reader: JsonReader): SceneEntity {
    reader.beginObject()

    var templateId: String? = null

    while (reader.hasNext()) {
      // selectName gives 0 for templateId and -1 for any other key.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // A null templateId throws, and a duplicated key keeps the last string.
        0 -> templateId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateId", "templateId", reader)
      }
    }
    reader.endObject()
    // An object such as {} reaches this point with templateId still null and throws
    // missingProperty.
    return SceneEntity(
      templateId = templateId ?: throw Util.missingProperty("templateId", "templateId", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: SceneEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("templateId")
    stringAdapter.toJson(writer, value.templateId)
    writer.endObject()
  }
}
