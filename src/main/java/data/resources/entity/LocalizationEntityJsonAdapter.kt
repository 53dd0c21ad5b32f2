/*
 * Converts a LocalizationEntity to and from a JSON object with two required fields using Moshi.
 * fromJson reads the object's names once, matches each against options by position, hands each
 * value to the map adapter or the string adapter, and builds the entity only after endObject.
 * toJson writes both fields in a fixed order. Reading fails if either field is missing or null,
 * and unknown names are skipped.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizationEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocalizationEntity>() {
  /**
   * Positions here must match the when branches in fromJson: 0 is languageOverlays and 1 is
   * defaultLanguage.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("languageOverlays",
      "defaultLanguage")

  /**
   * Takes a JSON object whose values are all strings, for example {"de":"x"}, and parses it into a
   * Map<String, String>.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "languageOverlays")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "defaultLanguage")

  override fun toString(): String = "GeneratedJsonAdapter(LocalizationEntity)"

  override fun fromJson(reader: JsonReader): LocalizationEntity {
    reader.beginObject()
    var languageOverlays: Map<String, String>? = null
    var defaultLanguage: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, with the reader's path. An absent key is
        // caught only after the loop, by missingProperty.
        0 -> languageOverlays =
            mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languageOverlays",
                "languageOverlays", reader)
        1 -> defaultLanguage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultLanguage",
            "defaultLanguage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read is kept.
    return LocalizationEntity(
        languageOverlays = languageOverlays ?: throw Util.missingProperty("languageOverlays",
            "languageOverlays", reader), defaultLanguage = defaultLanguage ?: throw Util.missingProperty("defaultLanguage",
        "defaultLanguage", reader))
  }

  override fun toJson(writer: JsonWriter, value: LocalizationEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("languageOverlays")
    mapOfStringStringAdapter.toJson(writer, value.languageOverlays)
    writer.name("defaultLanguage")
    stringAdapter.toJson(writer, value.defaultLanguage)
    writer.endObject()
  }
}
