/*
 * Maps ContentConfigEntity.GarneLin, the element type of the assetPatches list in
 * ContentConfigEntity, to and from JSON. Four child adapters cover url, originalName and the
 * nested version-requirement and priority objects. fromJson gathers them in one pass and checks
 * url after the closing brace; toJson writes all four names in options order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes one GarneLin; only "url" is required.
 */
class ContentConfigEntity_GarneLinJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentConfigEntity.GarneLin>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "originalName",
      "appVersionRequirements", "priorities")

  /**
   * Requested without a nullable type, yet fromJson can still return null for a JSON null, which
   * is why branch 0 throws explicitly.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "originalName")

  private val nullableVersionRequirementsAdapter:
      JsonAdapter<ContentConfigEntity.GarneLin.VersionRequirements?> =
      moshi.adapter(ContentConfigEntity.GarneLin.VersionRequirements::class.java, emptySet(),
      "appVersionRequirements")

  private val nullablePrioritiesAdapter:
      JsonAdapter<ContentConfigEntity.GarneLin.Priorities?> =
      moshi.adapter(ContentConfigEntity.GarneLin.Priorities::class.java, emptySet(), "priorities")

  override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity.GarneLin)"

  override fun fromJson(reader: JsonReader): ContentConfigEntity.GarneLin {
    reader.beginObject()

    // All four start as null; only url is checked once the loop ends, and the other three may stay
    // null.
    var url: String? = null
    var originalName: String? = null
    var appVersionRequirements: ContentConfigEntity.GarneLin.VersionRequirements? = null
    var priorities: ContentConfigEntity.GarneLin.Priorities? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // There are two failure modes: {"url": null} throws unexpectedNull here, while {} gets
          // through the loop and throws missingProperty when the entity is built.
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        1 -> {
          originalName = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          // The whole nested object, including its own skipping of unknown keys, is handed to the
          // VersionRequirements adapter; a JSON null leaves this null.
          appVersionRequirements = nullableVersionRequirementsAdapter.fromJson(reader)
        }
        3 -> {
          priorities = nullablePrioritiesAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ContentConfigEntity.GarneLin(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        originalName = originalName,
        appVersionRequirements = appVersionRequirements,
        priorities = priorities
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentConfigEntity.GarneLin?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    // value.url is non-null by type, so this pair is always written with a string.
    stringAdapter.toJson(writer, value.url)
    writer.name("originalName")
    nullableStringAdapter.toJson(writer, value.originalName)
    writer.name("appVersionRequirements")
    nullableVersionRequirementsAdapter.toJson(writer, value.appVersionRequirements)
    writer.name("priorities")
    nullablePrioritiesAdapter.toJson(writer, value.priorities)
    writer.endObject()
  }
}
