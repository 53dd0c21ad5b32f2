/*
 * Reads and writes ContentSelectionEntity.Editor as a JSON object with six required fields: two
 * booleans, three ints and a nested episode metadata object. The options list fixes the index of
 * each key, and the numbered branches in fromJson depend on that order. Three typed adapters from
 * the shared Moshi instance handle the fields: one int adapter for all three int fields, one
 * boolean adapter for both booleans, and one adapter for the nested object. Parsing fills nullable
 * locals, and the constructor call then checks each of them for absence. toJson writes the fields
 * in the same order as options.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentSelectionEntity_EditorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentSelectionEntity.Editor>() {
  /**
   * Positions 0 to 5 here are the branch numbers in fromJson. Reordering or inserting a key means
   * renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allowsEditingPlaylistTitle",
      "maxPlaylistTitleLength", "addEntriesConfirmationThreshold",
      "removeEntriesConfirmationThreshold", "shortcutBarEnabled", "episodeCellMetadataModel")

  /**
   * The same adapter also reads and writes shortcutBarEnabled.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "allowsEditingPlaylistTitle")

  /**
   * Shared by maxPlaylistTitleLength and both confirmation thresholds.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "maxPlaylistTitleLength")

  /**
   * The nested episodeCellMetadataModel object is delegated to whatever adapter Moshi holds for
   * EpisodeMetadataEntity.
   */
  private val episodeMetadataEntityAdapter: JsonAdapter<EpisodeMetadataEntity> =
      moshi.adapter(EpisodeMetadataEntity::class.java, emptySet(), "episodeCellMetadataModel")

  override fun toString(): String = "GeneratedJsonAdapter(ContentSelectionEntity.Editor)"

  override fun fromJson(reader: JsonReader): ContentSelectionEntity.Editor {
    var allowsEditingPlaylistTitle: Boolean? = null
    var maxPlaylistTitleLength: Int? = null
    var addEntriesConfirmationThreshold: Int? = null
    var removeEntriesConfirmationThreshold: Int? = null
    var shortcutBarEnabled: Boolean? = null
    var episodeCellMetadataModel: EpisodeMetadataEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, because selectName matches by name. A repeated key keeps its
      // last value, and keys outside options fall to -1.
      when (reader.selectName(options)) {
        0 -> allowsEditingPlaylistTitle = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allowsEditingPlaylistTitle", "allowsEditingPlaylistTitle",
            reader)
        1 -> maxPlaylistTitleLength = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maxPlaylistTitleLength", "maxPlaylistTitleLength", reader)
        2 -> addEntriesConfirmationThreshold = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("addEntriesConfirmationThreshold",
            "addEntriesConfirmationThreshold", reader)
        3 -> removeEntriesConfirmationThreshold = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("removeEntriesConfirmationThreshold",
            "removeEntriesConfirmationThreshold", reader)
        4 -> shortcutBarEnabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shortcutBarEnabled", "shortcutBarEnabled", reader)
        5 -> episodeCellMetadataModel = episodeMetadataEntityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("episodeCellMetadataModel", "episodeCellMetadataModel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field has a default. An object that lacks, say, "shortcutBarEnabled" throws here only
    // after the whole object is read. An explicit null inside the object fails earlier, in the
    // loop, with an unexpected-null error.
    return ContentSelectionEntity.Editor(
        allowsEditingPlaylistTitle = allowsEditingPlaylistTitle ?:
            throw Util.missingProperty("allowsEditingPlaylistTitle", "allowsEditingPlaylistTitle",
                reader),
        maxPlaylistTitleLength = maxPlaylistTitleLength ?: throw Util.missingProperty(
                "maxPlaylistTitleLength", "maxPlaylistTitleLength", reader),
        addEntriesConfirmationThreshold = addEntriesConfirmationThreshold ?:
            throw Util.missingProperty("addEntriesConfirmationThreshold",
                "addEntriesConfirmationThreshold", reader),
        removeEntriesConfirmationThreshold = removeEntriesConfirmationThreshold ?:
            throw Util.missingProperty("removeEntriesConfirmationThreshold",
                "removeEntriesConfirmationThreshold", reader),
        shortcutBarEnabled = shortcutBarEnabled ?: throw
            Util.missingProperty("shortcutBarEnabled", "shortcutBarEnabled", reader),
        episodeCellMetadataModel = episodeCellMetadataModel ?: throw
            Util.missingProperty("episodeCellMetadataModel", "episodeCellMetadataModel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContentSelectionEntity.Editor?) {
    // Null input is refused outright; callers writing a nullable Editor must use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output key order mirrors options. The reader does not depend on this order, but keeping
    // it matched makes the two lists easy to check side by side.
    writer.beginObject()
    writer.name("allowsEditingPlaylistTitle")
    booleanAdapter.toJson(writer, value_.allowsEditingPlaylistTitle)
    writer.name("maxPlaylistTitleLength")
    intAdapter.toJson(writer, value_.maxPlaylistTitleLength)
    writer.name("addEntriesConfirmationThreshold")
    intAdapter.toJson(writer, value_.addEntriesConfirmationThreshold)
    writer.name("removeEntriesConfirmationThreshold")
    intAdapter.toJson(writer, value_.removeEntriesConfirmationThreshold)
    writer.name("shortcutBarEnabled")
    booleanAdapter.toJson(writer, value_.shortcutBarEnabled)
    writer.name("episodeCellMetadataModel")
    episodeMetadataEntityAdapter.toJson(writer, value_.episodeCellMetadataModel)
    writer.endObject()
  }
}
