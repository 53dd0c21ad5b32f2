/*
 * Converts between JSON objects and SceneWheelEntity.WheelGeometry with Moshi. fromJson matches
 * keys by their index in options, fills one local per field and builds the geometry after the
 * object closes. diskSizeFactor, holeSizeFactor and verticalOffsetFactor are required, and only
 * sectorHeightFactor may be absent or null. toJson writes all four keys in options order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [com.squareup.moshi.JsonAdapter] for the [SceneWheelEntity.WheelGeometry] class.
 */
class SceneWheelEntity_WheelGeometryJsonAdapter(moshi: Moshi) : JsonAdapter<SceneWheelEntity.WheelGeometry>() {

  private val options: JsonReader.Options =
      JsonReader.Options.of("diskSizeFactor", "holeSizeFactor", "sectorHeightFactor", "verticalOffsetFactor")

  /**
   * Serves the three required factors, each of which gets its own null check after reading.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "diskSizeFactor")
  /**
   * Looked up with the boxed Float type so that sectorHeightFactor can carry a JSON null through
   * to the constructor.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "sectorHeightFactor")

  override fun fromJson(reader: JsonReader): SceneWheelEntity.WheelGeometry {
    reader.beginObject()

    var diskSizeFactor: Float? = null
    var holeSizeFactor: Float? = null
    var sectorHeightFactor: Float? = null
    var verticalOffsetFactor: Float? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that appears twice overwrites the earlier value, and a JSON null for a required
        // factor throws unexpectedNull at once rather than at construction.
        0 -> diskSizeFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diskSizeFactor", "diskSizeFactor", reader)
        1 -> holeSizeFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("holeSizeFactor", "holeSizeFactor", reader)
        2 -> sectorHeightFactor = nullableFloatAdapter.fromJson(reader)
        3 -> verticalOffsetFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalOffsetFactor", "verticalOffsetFactor", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Absent required factors are reported here; for example, input holding only diskSizeFactor
    // fails on holeSizeFactor.
    return SceneWheelEntity.WheelGeometry(
        diskSizeFactor = diskSizeFactor ?: throw Util.missingProperty("diskSizeFactor", "diskSizeFactor", reader),
        holeSizeFactor = holeSizeFactor ?: throw Util.missingProperty("holeSizeFactor", "holeSizeFactor", reader),
        sectorHeightFactor = sectorHeightFactor,
        verticalOffsetFactor = verticalOffsetFactor ?: throw Util.missingProperty("verticalOffsetFactor", "verticalOffsetFactor", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SceneWheelEntity.WheelGeometry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("diskSizeFactor")
    floatAdapter.toJson(writer, value.diskSizeFactor)
    writer.name("holeSizeFactor")
    floatAdapter.toJson(writer, value.holeSizeFactor)
    writer.name("sectorHeightFactor")
    // Null is passed straight to the writer, unlike the three required factors, which are never
    // null here.
    nullableFloatAdapter.toJson(writer, value.sectorHeightFactor)
    writer.name("verticalOffsetFactor")
    floatAdapter.toJson(writer, value.verticalOffsetFactor)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(SceneWheelEntity.WheelGeometry)"
  }
}
