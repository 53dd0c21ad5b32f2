/*
 * Serialises a SearchScreenEntity.Input.Suggestions.Item to and from a JSON object with an
 * optional iconUrl and two required Colour values. fromJson accepts the keys in any order, skips
 * unknown ones, and throws if either colour is null or absent. toJson writes iconUrl,
 * backgroundColor and textColor in that order.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

class SearchScreenEntity_Input_Suggestions_ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchScreenEntity.Input.Suggestions.Item>() {
  /**
   * The index order must match the 0, 1 and 2 branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iconUrl", "backgroundColor",
      "textColor")

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "iconUrl")

  /**
   * This adapter is reused for both colours; the name passed belongs to backgroundColor only.
   */
  private val colourAdapter: JsonAdapter<Colour> =
      moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")

  /**
   * 63 is 21 for the prefix, 41 for the type name and 1 for the bracket.
   */
  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("SearchScreenEntity.Input.Suggestions.Item").append(')') }

  public override fun fromJson(reader: JsonReader): SearchScreenEntity.Input.Suggestions.Item {
    var iconUrl: String? = null
    var backgroundColor: Colour? = null
    var textColor: Colour? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An absent or null iconUrl leaves the local null, and the constructor receives it as is.
        0 -> iconUrl = this.nullableStringAdapter.fromJson(reader)
        1 -> backgroundColor = this.colourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
        2 -> textColor = this.colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
            "textColor", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchScreenEntity.Input.Suggestions.Item(
        iconUrl = iconUrl,
        backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
            "backgroundColor", reader),
        textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: SearchScreenEntity.Input.Suggestions.Item?) {
    // A null value throws here rather than being written as JSON null; wrapping the adapter in
    // nullSafe() handles null before this method is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iconUrl")
    this.nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("backgroundColor")
    this.colourAdapter.toJson(writer, value.backgroundColor)
    writer.name("textColor")
    this.colourAdapter.toJson(writer, value.textColor)
    writer.endObject()
  }
}
