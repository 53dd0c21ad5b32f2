/*
 * Converts the five optional image URLs of PageIndicatorDataEntity.Images to and from a JSON
 * object. A single nullable string adapter handles all five fields, so fromJson never throws for a
 * missing or null key: each absent field stays null. Names are matched by their position in
 * options, and unknown names are skipped together with their values. toJson writes the same five
 * names in the order of options.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageIndicatorDataEntity_ImagesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PageIndicatorDataEntity.Images>() {
  /**
   * Positions 0 to 4 here must line up with branches 0 to 4 in fromJson. Reordering one without
   * the other would store URLs in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startImageUrl",
      "precedingPageMarkerUrl", "currentPageMarkerUrl", "succeedingPageMarkerUrl",
      "endImageUrl")

  /**
   * The field name given is that of the first property, although this adapter is reused for all
   * five.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "startImageUrl")

  override fun toString(): String = "GeneratedJsonAdapter(PageIndicatorDataEntity.Images)"

  override fun fromJson(reader: JsonReader): PageIndicatorDataEntity.Images {
    reader.beginObject()
    var startImageUrl: String? = null
    var precedingPageMarkerUrl: String? = null
    var currentPageMarkerUrl: String? = null
    var succeedingPageMarkerUrl: String? = null
    var endImageUrl: String? = null
    // Example: {"currentPageMarkerUrl":"a","extra":1} sets currentPageMarkerUrl to "a", skips
    // extra, and leaves the other four null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> startImageUrl = nullableStringAdapter.fromJson(reader)
        1 -> precedingPageMarkerUrl = nullableStringAdapter.fromJson(reader)
        2 -> currentPageMarkerUrl = nullableStringAdapter.fromJson(reader)
        3 -> succeedingPageMarkerUrl = nullableStringAdapter.fromJson(reader)
        4 -> endImageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageIndicatorDataEntity.Images(
        startImageUrl = startImageUrl,
        precedingPageMarkerUrl = precedingPageMarkerUrl,
        currentPageMarkerUrl = currentPageMarkerUrl,
        succeedingPageMarkerUrl = succeedingPageMarkerUrl,
        endImageUrl = endImageUrl)
  }

  override fun toJson(writer: JsonWriter, value: PageIndicatorDataEntity.Images?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null URLs are passed to the writer as nulls. Whether they show up in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("startImageUrl")
    nullableStringAdapter.toJson(writer, value.startImageUrl)
    writer.name("precedingPageMarkerUrl")
    nullableStringAdapter.toJson(writer, value.precedingPageMarkerUrl)
    writer.name("currentPageMarkerUrl")
    nullableStringAdapter.toJson(writer, value.currentPageMarkerUrl)
    writer.name("succeedingPageMarkerUrl")
    nullableStringAdapter.toJson(writer, value.succeedingPageMarkerUrl)
    writer.name("endImageUrl")
    nullableStringAdapter.toJson(writer, value.endImageUrl)
    writer.endObject()
  }
}
