/*
 * Converts a progress-bar style between JSON objects and ProgressBarEntity with Moshi, using three
 * Colour fields and a Float border width. fromJson reads the object key by key into nullable
 * locals and builds the entity only after the object closes. toJson writes all four keys in a
 * fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

class ProgressBarEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProgressBarEntity>() {
  /**
   * The key order here sets the indices matched in fromJson: 0 is backgroundColor and 3 is
   * borderWidth, so reordering the keys means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "progressColor", "borderColor", "borderWidth")

  /**
   * One Colour adapter serves all three colour fields; the field name passed is used in Moshi's
   * error messages.
   */
  private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "borderWidth")

  override fun toString(): String = "GeneratedJsonAdapter(ProgressBarEntity)"

  override fun fromJson(reader: JsonReader): ProgressBarEntity {
    reader.beginObject()

    var backgroundColor: Colour? = null
    var progressColor: Colour? = null
    var borderColor: Colour? = null
    var borderWidth: Float? = null

    // A repeated key overwrites the earlier value, so {"borderWidth":1,"borderWidth":2} yields
    // 2.0.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields never fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }

        // An explicit JSON null throws here rather than leaving the field unset.
        0 -> backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)

        1 -> progressColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progressColor", "progressColor", reader)

        2 -> borderColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("borderColor", "borderColor", reader)

        3 -> borderWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("borderWidth", "borderWidth", reader)
      }
    }
    reader.endObject()
    // Any key missing from the object throws here, after the whole object has been consumed.
    return ProgressBarEntity(
      backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
      progressColor = progressColor ?: throw Util.missingProperty("progressColor", "progressColor", reader),
      borderColor = borderColor ?: throw Util.missingProperty("borderColor", "borderColor", reader),
      borderWidth = borderWidth ?: throw Util.missingProperty("borderWidth", "borderWidth", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: ProgressBarEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("backgroundColor")
    colourAdapter.toJson(writer, value.backgroundColor)
    writer.name("progressColor")
    colourAdapter.toJson(writer, value.progressColor)
    writer.name("borderColor")
    colourAdapter.toJson(writer, value.borderColor)
    writer.name("borderWidth")
    floatAdapter.toJson(writer, value.borderWidth)
    writer.endObject()
  }
}
