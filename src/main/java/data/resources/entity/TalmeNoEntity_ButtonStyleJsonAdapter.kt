/*
 * Reads and writes button style objects as JSON through Moshi's streaming API. fromJson walks the
 * object's keys and turns each known key into an index through the options table. It hands each
 * value to a per-type delegate adapter and builds the ButtonStyle only after the closing brace.
 * toJson writes all nine properties back in the same order. The three delegate adapters are looked
 * up once, when this adapter is constructed, and every call reuses them.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

internal class TalmeNoEntity_ButtonStyleJsonAdapter(moshi: Moshi) :
    JsonAdapter<TalmeNoEntity.ButtonStyle>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson are keyed
   * by those positions. For example, outlineWidth must stay at index 6 and cornerRadius at 7, so
   * reordering or inserting a name here shifts every later case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor",
      "disabledBackgroundColor", "titleColor", "disabledTitleColor", "outlineColor",
      "disabledOutlineColor", "outlineWidth", "cornerRadius", "fontUrl")

  /**
   * One Colour adapter parses and writes all six colour properties; the trailing name is only the
   * property Moshi cites if it cannot build an adapter for Colour.
   */
  private val colourAdapter: JsonAdapter<Colour> = moshi.adapter<Colour>(Colour::class.java,
      emptySet(), "backgroundColor")

  /**
   * Shared by outlineWidth and cornerRadius.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      emptySet(), "outlineWidth")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fontUrl")

  /**
   * Every property is required and non-null, with two ways to fail. A key present with a JSON null
   * throws unexpectedNull at that key, while an absent key leaves its local null and throws
   * missingProperty only after the whole object is read. A repeated key overwrites the earlier
   * value.
   */
  override fun fromJson(reader: JsonReader): TalmeNoEntity.ButtonStyle {
    var backgroundColor: Colour? = null
    var disabledBackgroundColor: Colour? = null
    var titleColor: Colour? = null
    var disabledTitleColor: Colour? = null
    var outlineColor: Colour? = null
    var disabledOutlineColor: Colour? = null
    var outlineWidth: Float? = null
    var cornerRadius: Float? = null
    var fontUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "backgroundColor", "backgroundColor", reader)
        1 -> disabledBackgroundColor = colourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("disabledBackgroundColor", "disabledBackgroundColor", reader)
        2 -> titleColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleColor",
            "titleColor", reader)
        3 -> disabledTitleColor = colourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("disabledTitleColor", "disabledTitleColor", reader)
        4 -> outlineColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "outlineColor", "outlineColor", reader)
        5 -> disabledOutlineColor = colourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("disabledOutlineColor", "disabledOutlineColor", reader)
        6 -> outlineWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "outlineWidth", "outlineWidth", reader)
        7 -> cornerRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "cornerRadius", "cornerRadius", reader)
        8 -> fontUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontUrl",
            "fontUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the entire value, nested objects and arrays included, so extra keys
          // of any shape are passed over rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are positional and must follow the constructor's parameter order. Example: an
    // object with every key except fontUrl parses all eight other values, then throws here naming
    // fontUrl, so a partly filled ButtonStyle is never returned.
    return TalmeNoEntity.ButtonStyle(
        backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
        disabledBackgroundColor ?: throw Util.missingProperty("disabledBackgroundColor",
            "disabledBackgroundColor", reader),
        titleColor ?: throw Util.missingProperty("titleColor", "titleColor", reader),
        disabledTitleColor ?: throw Util.missingProperty("disabledTitleColor",
            "disabledTitleColor", reader),
        outlineColor ?: throw Util.missingProperty("outlineColor", "outlineColor", reader),
        disabledOutlineColor ?: throw Util.missingProperty("disabledOutlineColor",
            "disabledOutlineColor", reader),
        outlineWidth ?: throw Util.missingProperty("outlineWidth", "outlineWidth", reader),
        cornerRadius ?: throw Util.missingProperty("cornerRadius", "cornerRadius", reader),
        fontUrl ?: throw Util.missingProperty("fontUrl", "fontUrl", reader))
  }

  /**
   * A null value throws; callers that need null output wrap this adapter with nullSafe(). Each
   * property is written unconditionally, in options order.
   */
  override fun toJson(writer: JsonWriter, value_: TalmeNoEntity.ButtonStyle?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("backgroundColor")
    colourAdapter.toJson(writer, value_.backgroundColor)
    writer.name("disabledBackgroundColor")
    colourAdapter.toJson(writer, value_.disabledBackgroundColor)
    writer.name("titleColor")
    colourAdapter.toJson(writer, value_.titleColor)
    writer.name("disabledTitleColor")
    colourAdapter.toJson(writer, value_.disabledTitleColor)
    writer.name("outlineColor")
    colourAdapter.toJson(writer, value_.outlineColor)
    writer.name("disabledOutlineColor")
    colourAdapter.toJson(writer, value_.disabledOutlineColor)
    writer.name("outlineWidth")
    floatAdapter.toJson(writer, value_.outlineWidth)
    writer.name("cornerRadius")
    floatAdapter.toJson(writer, value_.cornerRadius)
    writer.name("fontUrl")
    stringAdapter.toJson(writer, value_.fontUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("TalmeNoEntity.ButtonStyle").append(')') }
}
