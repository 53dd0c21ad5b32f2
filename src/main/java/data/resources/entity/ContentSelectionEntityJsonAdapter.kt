/*
 * Maps ContentSelectionEntity to and from a JSON object with the keys "minimumActiveGroupCount"
 * and "playlistEditorModel". fromJson walks the object and puts each field into a nullable local.
 * It passes the nested object to the Editor adapter taken from the same Moshi instance, then
 * builds the entity once the object ends. toJson writes the two keys in a fixed order and hands
 * the nested value to that same adapter.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentSelectionEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentSelectionEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minimumActiveGroupCount",
      "playlistEditorModel")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "minimumActiveGroupCount")

  /**
   * Nested parsing and writing go through whichever adapter Moshi resolves for Editor, so changes
   * to Editor's JSON shape belong there and not here.
   */
  private val editorAdapter: JsonAdapter<ContentSelectionEntity.Editor> =
      moshi.adapter(ContentSelectionEntity.Editor::class.java, emptySet(), "playlistEditorModel")

  override fun toString(): String = "GeneratedJsonAdapter(ContentSelectionEntity)"

  override fun fromJson(reader: JsonReader): ContentSelectionEntity {
    var minimumActiveGroupCount: Int? = null
    var playlistEditorModel: ContentSelectionEntity.Editor? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> minimumActiveGroupCount = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minimumActiveGroupCount", "minimumActiveGroupCount", reader)
        // A JSON null for the nested object is rejected at this point instead of being stored.
        1 -> playlistEditorModel = editorAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("playlistEditorModel", "playlistEditorModel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both properties are required. For example, an object holding only "minimumActiveGroupCount":
    // 2 fails here on playlistEditorModel.
    return ContentSelectionEntity(
        minimumActiveGroupCount = minimumActiveGroupCount ?: throw
            Util.missingProperty("minimumActiveGroupCount", "minimumActiveGroupCount", reader),
        playlistEditorModel = playlistEditorModel ?: throw
            Util.missingProperty("playlistEditorModel", "playlistEditorModel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentSelectionEntity?) {
    // Callers that need to write a null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimumActiveGroupCount")
    intAdapter.toJson(writer, value_.minimumActiveGroupCount)
    writer.name("playlistEditorModel")
    editorAdapter.toJson(writer, value_.playlistEditorModel)
    writer.endObject()
  }
}
