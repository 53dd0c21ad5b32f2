/*
 * Converts IntroAnimationEntity to and from a three-field JSON object, with order and type sharing
 * one String adapter and phaseShift using a Double adapter. fromJson collects the fields in
 * whatever order they appear and builds the entity after the object closes. All three fields are
 * required, so an explicit null throws during the loop and an absent key throws at construction.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IntroAnimationEntityJsonAdapter(moshi: Moshi) : JsonAdapter<IntroAnimationEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order", "type", "phaseShift")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "order")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "phaseShift")

  override fun toString(): String = "GeneratedJsonAdapter(IntroAnimationEntity)"

  override fun fromJson(reader: JsonReader): IntroAnimationEntity {
    reader.beginObject()
    var order: String? = null
    var type: String? = null
    var phaseShift: Double? = null
    while (reader.hasNext()) {
      // Each case number matches the position of its name in options, and -1 marks a key outside
      // the table, which is skipped.
      when (reader.selectName(options)) {
        0 -> order = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> phaseShift = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phaseShift",
            "phaseShift", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IntroAnimationEntity(
        order = order ?: throw Util.missingProperty("order", "order", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        phaseShift = phaseShift ?: throw Util.missingProperty("phaseShift", "phaseShift", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: IntroAnimationEntity?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    // Fields are always written in the order order, type, phaseShift, after a null input has been
    // refused.
    writer.beginObject()
    writer.name("order")
    stringAdapter.toJson(writer, value.order)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("phaseShift")
    doubleAdapter.toJson(writer, value.phaseShift)
    writer.endObject()
  }
}
