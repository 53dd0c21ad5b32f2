/*
 * Converts between JSON objects and SceneWheelEntity.Sector with Moshi. The constructor looks up
 * one delegate adapter per value type, and fields of the same type share it. fromJson matches each
 * key to its position in options, keeps the values in locals and builds the Sector once the object
 * is closed. It fails if angle, backgroundColor, navigationUrl or playlistId is absent or null.
 * toJson writes all nine keys in one fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import app.model.Colour

/**
 * A [com.squareup.moshi.JsonAdapter] for the [SceneWheelEntity.Sector] class.
 */
class SceneWheelEntity_SectorJsonAdapter(moshi: Moshi) : JsonAdapter<SceneWheelEntity.Sector>() {

  /**
   * Each name's position here is the index that selectName returns, so the when branches in
   * fromJson must keep this exact order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("angle", "backgroundColor", "videoUrl", "imageUrl", "soundUrl", "navigationUrl", "playlistId", "startPriority", "textLayer")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "angle")
  private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")
  /**
   * Shared by videoUrl, imageUrl and soundUrl; a JSON null is kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "videoUrl")
  /**
   * Shared by navigationUrl and playlistId, which are both required, so fromJson adds its own null
   * check after each read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "navigationUrl")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "startPriority")
  private val nullableTextLayerAdapter: JsonAdapter<SceneWheelEntity.Sector.TextLayer?> = moshi.adapter(SceneWheelEntity.Sector.TextLayer::class.java, emptySet(), "textLayer")

  override fun fromJson(reader: JsonReader): SceneWheelEntity.Sector {
    reader.beginObject()

    // Every local starts null, so after the loop a null means the key never appeared, or, for an
    // optional field, that it was absent or JSON null.
    var angle: Float? = null
    var backgroundColor: Colour? = null
    var videoUrl: String? = null
    var imageUrl: String? = null
    var soundUrl: String? = null
    var navigationUrl: String? = null
    var playlistId: String? = null
    var startPriority: Int? = null
    var textLayer: SceneWheelEntity.Sector.TextLayer? = null

    while (reader.hasNext()) {
      // For example, the key "navigationUrl" selects index 5 and an unrecognised key selects -1; a
      // key seen twice is read twice and the later value wins.
      when (reader.selectName(options)) {
        0 -> angle = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("angle", "angle", reader)
        1 -> backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
        2 -> videoUrl = nullableStringAdapter.fromJson(reader)
        3 -> imageUrl = nullableStringAdapter.fromJson(reader)
        4 -> soundUrl = nullableStringAdapter.fromJson(reader)
        5 -> navigationUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navigationUrl", "navigationUrl", reader)
        6 -> playlistId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlistId", "playlistId", reader)
        7 -> startPriority = nullableIntAdapter.fromJson(reader)
        8 -> textLayer = nullableTextLayerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Required fields are checked only here, after the whole object is read, so a missing key
    // throws missingProperty while an explicit null has already failed with unexpectedNull.
    return SceneWheelEntity.Sector(
        angle = angle ?: throw Util.missingProperty("angle", "angle", reader),
        backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
        videoUrl = videoUrl,
        imageUrl = imageUrl,
        soundUrl = soundUrl,
        navigationUrl = navigationUrl ?: throw Util.missingProperty("navigationUrl", "navigationUrl", reader),
        playlistId = playlistId ?: throw Util.missingProperty("playlistId", "playlistId", reader),
        startPriority = startPriority,
        textLayer = textLayer
    )
  }

  override fun toJson(writer: JsonWriter, value: SceneWheelEntity.Sector?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("angle")
    floatAdapter.toJson(writer, value.angle)
    writer.name("backgroundColor")
    colourAdapter.toJson(writer, value.backgroundColor)
    writer.name("videoUrl")
    // Null optional values go to the writer as JSON null; whether the key is then kept depends on
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.videoUrl)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("soundUrl")
    nullableStringAdapter.toJson(writer, value.soundUrl)
    writer.name("navigationUrl")
    stringAdapter.toJson(writer, value.navigationUrl)
    writer.name("playlistId")
    stringAdapter.toJson(writer, value.playlistId)
    writer.name("startPriority")
    nullableIntAdapter.toJson(writer, value.startPriority)
    writer.name("textLayer")
    nullableTextLayerAdapter.toJson(writer, value.textLayer)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(SceneWheelEntity.Sector)"
  }
}
