/*
 * Maps a page object with four string properties, id, title, type and url, between JSON and
 * TalmeNoEntity.Page. fromJson collects each value by key, requires all four to be present and
 * non-null, then builds the Page; toJson writes them back in the same order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TalmeNoEntity_PageJsonAdapter(moshi: Moshi) :
    JsonAdapter<TalmeNoEntity.Page>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type", "url")

  /**
   * This one String adapter handles all four properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): TalmeNoEntity.Page {
    // Holds the value of the JSON key id and becomes the Page's first constructor argument.
    var page_id: String? = null
    var title: String? = null
    var type: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> page_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"a","title":"b","type":"c"} reads without error until here, then throws
    // missingProperty for url.
    return TalmeNoEntity.Page(
        page_id ?: throw Util.missingProperty("id", "id", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        url ?: throw Util.missingProperty("url", "url", reader))
  }

  /**
   * Writes the four keys in the order id, title, type, url. A null Page throws, so callers wrap
   * this adapter with nullSafe() for nullable output.
   */
  override fun toJson(writer: JsonWriter, value_: TalmeNoEntity.Page?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TalmeNoEntity.Page").append(')') }
}
