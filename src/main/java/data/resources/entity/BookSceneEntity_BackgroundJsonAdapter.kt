/*
 * Converts BookSceneEntity.Background to and from a JSON object with the keys id, anchors,
 * leftSeam and layers. fromJson gathers values by key in any order, skips unknown keys, then
 * builds the Background once the object ends. toJson writes the four keys in a fixed order through
 * the same delegate adapters.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookSceneEntity_BackgroundJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSceneEntity.Background>() {
  /**
   * Indices 0 to 3 here match the when branches in fromJson, so the two must stay aligned.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "anchors", "leftSeam", "layers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfRectangleEntityAdapter: JsonAdapter<List<RectangleEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RectangleEntity::class.java),
      emptySet(), "anchors")

  /**
   * Only leftSeam is optional; an absent key and a JSON null both leave it null.
   */
  private val nullableSeamAdapter: JsonAdapter<BookSceneEntity.Seam?> =
      moshi.adapter(BookSceneEntity.Seam::class.java, emptySet(), "leftSeam")

  private val listOfVisualEntityAdapter: JsonAdapter<List<VisualEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VisualEntity::class.java),
      emptySet(), "layers")

  override fun toString(): String = "GeneratedJsonAdapter(BookSceneEntity.Background)"

  override fun fromJson(reader: JsonReader): BookSceneEntity.Background {
    var id: String? = null
    var anchors: List<RectangleEntity>? = null
    var leftSeam: BookSceneEntity.Seam? = null
    var layers: List<VisualEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id":null} fails here, while an object with no "id" key fails later, at
        // construction.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> anchors = listOfRectangleEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("anchors", "anchors", reader)
        2 -> leftSeam = nullableSeamAdapter.fromJson(reader)
        3 -> layers = listOfVisualEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("layers", "layers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked case: {"id":"a","anchors":[],"layers":[]} yields a Background with empty anchors and
    // layers and leftSeam null. Dropping "layers" from that input throws a missing-property error
    // here.
    return BookSceneEntity.Background(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        anchors = anchors ?: throw Util.missingProperty("anchors", "anchors", reader),
        leftSeam = leftSeam,
        layers = layers ?: throw Util.missingProperty("layers", "layers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, background: BookSceneEntity.Background?) {
    // Null is refused; wrap the adapter with nullSafe() to write a nullable Background.
    if (background == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, background.id)
    writer.name("anchors")
    listOfRectangleEntityAdapter.toJson(writer, background.anchors)
    writer.name("leftSeam")
    nullableSeamAdapter.toJson(writer, background.leftSeam)
    writer.name("layers")
    listOfVisualEntityAdapter.toJson(writer, background.layers)
    writer.endObject()
  }
}
