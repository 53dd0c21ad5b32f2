/*
 * Converts navigation style objects to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each key to an index in the options table. It delegates each value to a Colour,
 * Boolean or String adapter created once at construction, and assembles the NavigationStyle only
 * after the object closes. toJson writes the nine properties back in table order.
 * headerTitlesUppercased differs from the rest: it is optional and nullable, so it passes through
 * unchecked in both directions.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

internal class TalmeNoEntity_NavigationStyleJsonAdapter(moshi: Moshi) :
    JsonAdapter<TalmeNoEntity.NavigationStyle>() {
  /**
   * The when branches in fromJson use these positions, for example headerTitlesUppercased at index
   * 2 and fontUrl at 8, so the list order and the case numbers must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("headerBackgroundColor",
      "headerTextColor", "headerTitlesUppercased", "backgroundColor", "selectionBackgroundColor",
      "textColor", "selectionTextColor", "dividerColor", "fontUrl")

  private val colourAdapter: JsonAdapter<Colour> = moshi.adapter<Colour>(Colour::class.java,
      emptySet(), "headerBackgroundColor")

  /**
   * Built over the boxed Boolean type, for which Moshi's standard adapter is null-safe, so a JSON
   * null reads as Kotlin null instead of raising an error.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "headerTitlesUppercased")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fontUrl")

  /**
   * Eight properties are required. A JSON null for one of them throws unexpectedNull at once, and
   * an absent one throws missingProperty after the object is read. headerTitlesUppercased is
   * exempt: {"headerTitlesUppercased": null} and an object without that key both leave it null,
   * and parsing goes on.
   */
  override fun fromJson(reader: JsonReader): TalmeNoEntity.NavigationStyle {
    var headerBackgroundColor: Colour? = null
    var headerTextColor: Colour? = null
    var headerTitlesUppercased: Boolean? = null
    var backgroundColor: Colour? = null
    var selectionBackgroundColor: Colour? = null
    var textColor: Colour? = null
    var selectionTextColor: Colour? = null
    var dividerColor: Colour? = null
    var fontUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> headerBackgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "headerBackgroundColor", "headerBackgroundColor", reader)
        1 -> headerTextColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "headerTextColor", "headerTextColor", reader)
        // No null check: a null from the nullable adapter is stored as it is.
        2 -> headerTitlesUppercased = nullableBooleanAdapter.fromJson(reader)
        3 -> backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "backgroundColor", "backgroundColor", reader)
        4 -> selectionBackgroundColor = colourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("selectionBackgroundColor", "selectionBackgroundColor", reader)
        5 -> textColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
            "textColor", reader)
        6 -> selectionTextColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "selectionTextColor", "selectionTextColor", reader)
        7 -> dividerColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "dividerColor", "dividerColor", reader)
        8 -> fontUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontUrl",
            "fontUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, nested structures included, so unknown keys never
          // fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object missing only dividerColor reads every other value and then throws here
    // naming dividerColor. An object missing only headerTitlesUppercased still yields a
    // NavigationStyle with that property null.
    return TalmeNoEntity.NavigationStyle(
        headerBackgroundColor ?: throw Util.missingProperty("headerBackgroundColor",
            "headerBackgroundColor", reader),
        headerTextColor ?: throw Util.missingProperty("headerTextColor", "headerTextColor",
            reader),
        headerTitlesUppercased,
        backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor",
            reader),
        selectionBackgroundColor ?: throw Util.missingProperty("selectionBackgroundColor",
            "selectionBackgroundColor", reader),
        textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
        selectionTextColor ?: throw Util.missingProperty("selectionTextColor",
            "selectionTextColor", reader),
        dividerColor ?: throw Util.missingProperty("dividerColor", "dividerColor", reader),
        fontUrl ?: throw Util.missingProperty("fontUrl", "fontUrl", reader))
  }

  /**
   * A null value throws; callers that need null output wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TalmeNoEntity.NavigationStyle?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headerBackgroundColor")
    colourAdapter.toJson(writer, value_.headerBackgroundColor)
    writer.name("headerTextColor")
    colourAdapter.toJson(writer, value_.headerTextColor)
    writer.name("headerTitlesUppercased")
    // When the property is null this writes a JSON null; whether the key then appears depends on
    // the writer's serializeNulls setting.
    nullableBooleanAdapter.toJson(writer, value_.headerTitlesUppercased)
    writer.name("backgroundColor")
    colourAdapter.toJson(writer, value_.backgroundColor)
    writer.name("selectionBackgroundColor")
    colourAdapter.toJson(writer, value_.selectionBackgroundColor)
    writer.name("textColor")
    colourAdapter.toJson(writer, value_.textColor)
    writer.name("selectionTextColor")
    colourAdapter.toJson(writer, value_.selectionTextColor)
    writer.name("dividerColor")
    colourAdapter.toJson(writer, value_.dividerColor)
    writer.name("fontUrl")
    stringAdapter.toJson(writer, value_.fontUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("TalmeNoEntity.NavigationStyle").append(')') }
}
