/*
 * Converts between JSON objects and SceneWheelEntity.Sector.TextLayer, the type of a Sector's
 * textLayer, with Moshi. fromJson matches each key to its position in options, stores the values
 * in locals and builds the TextLayer after the object closes. Only fontUrl may be missing or null.
 * toJson writes the six keys in the same order as options.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import app.model.Colour

/**
 * A [com.squareup.moshi.JsonAdapter] for the [SceneWheelEntity.Sector.TextLayer] class.
 */
class SceneWheelEntity_Sector_TextLayerJsonAdapter(moshi: Moshi) :
    JsonAdapter<SceneWheelEntity.Sector.TextLayer>() {

  /**
   * Positions here are the indices that fromJson switches on: "text" is 0 and "insetAngle" is 5.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("text", "fontUrl", "color", "sizeFactor", "positionFactor", "insetAngle")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fontUrl")
  private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "color")
  /**
   * One adapter serves sizeFactor, positionFactor and insetAngle; each is required, so every read
   * is followed by its own null check.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "sizeFactor")

  override fun fromJson(reader: JsonReader): SceneWheelEntity.Sector.TextLayer {
    reader.beginObject()

    // A null here marks a key not yet seen; only fontUrl may stay null when the TextLayer is
    // built.
    var text: String? = null
    var fontUrl: String? = null
    var color: Colour? = null
    var sizeFactor: Double? = null
    var positionFactor: Double? = null
    var insetAngle: Double? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        1 -> fontUrl = nullableStringAdapter.fromJson(reader)
        2 -> color = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
        3 -> sizeFactor = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeFactor", "sizeFactor", reader)
        4 -> positionFactor = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionFactor", "positionFactor", reader)
        5 -> insetAngle = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("insetAngle", "insetAngle", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key and its whole value, including any nested object or array, are
          // discarded so the loop resumes on the next name.
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // For example, an object with only "text" and "color" fails here on sizeFactor, the first
    // required field still unset in argument order.
    return SceneWheelEntity.Sector.TextLayer(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        fontUrl = fontUrl,
        color = color ?: throw Util.missingProperty("color", "color", reader),
        sizeFactor = sizeFactor ?: throw Util.missingProperty("sizeFactor", "sizeFactor", reader),
        positionFactor = positionFactor ?: throw Util.missingProperty("positionFactor", "positionFactor", reader),
        insetAngle = insetAngle ?: throw Util.missingProperty("insetAngle", "insetAngle", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SceneWheelEntity.Sector.TextLayer?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("fontUrl")
    // A null fontUrl reaches the writer as JSON null, which the writer may drop depending on
    // serializeNulls.
    nullableStringAdapter.toJson(writer, value.fontUrl)
    writer.name("color")
    colourAdapter.toJson(writer, value.color)
    writer.name("sizeFactor")
    doubleAdapter.toJson(writer, value.sizeFactor)
    writer.name("positionFactor")
    doubleAdapter.toJson(writer, value.positionFactor)
    writer.name("insetAngle")
    doubleAdapter.toJson(writer, value.insetAngle)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(55) { append("GeneratedJsonAdapter(").append("SceneWheelEntity.Sector.TextLayer").append(')') }
  }
}
