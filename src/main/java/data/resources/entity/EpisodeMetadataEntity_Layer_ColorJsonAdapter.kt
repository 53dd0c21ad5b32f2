/*
 * Reads and writes the solid-colour layer. fromJson scans the object's keys in any order, keeps
 * id, boundingRect and conditions as nullable values, requires color, and builds the Color only
 * once the object is closed. toJson writes the same four keys in a fixed order. When this adapter
 * runs under the polymorphic Layer adapter, that adapter adds the "type" label on write, and on
 * read the label reaches this loop as an unknown key.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.Colour

@Suppress("DEPRECATION")
class EpisodeMetadataEntity_Layer_ColorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpisodeMetadataEntity.Layer.Color>() {

    /**
     * Positions 0 to 3 here correspond to the branches in fromJson, so adding a field means adding
     * both its name and a branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "boundingRect", "conditions", "color")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableRectangleEntityAdapter: JsonAdapter<RectangleEntity?> = moshi.adapter(RectangleEntity::class.java, emptySet(), "boundingRect")
    private val nullableListOfConditionEntityAdapter: JsonAdapter<List<ConditionEntity>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ConditionEntity::class.java), emptySet(), "conditions")
    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "color")

    override fun toString(): String = "GeneratedJsonAdapter(EpisodeMetadataEntity.Layer.Color)"

    override fun fromJson(reader: JsonReader): EpisodeMetadataEntity.Layer.Color {
        var id: String? = null
        var boundingRect: RectangleEntity? = null
        var conditions: List<ConditionEntity>? = null
        var color: Colour? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For id, boundingRect and conditions, an explicit null and an absent key both
                // leave the value null.
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> boundingRect = nullableRectangleEntityAdapter.fromJson(reader)
                2 -> conditions = nullableListOfConditionEntityAdapter.fromJson(reader)
                // color must be present and non-null: a null throws here, and an absent key throws
                // at construction.
                3 -> color = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                -1 -> {
                    // This branch also consumes the "type" label when the object arrived through
                    // the Layer adapter.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EpisodeMetadataEntity.Layer.Color(id = id, boundingRect = boundingRect, conditions = conditions, color = color ?: throw Util.missingProperty("color", "color", reader))
    }

    override fun toJson(writer: JsonWriter, value: EpisodeMetadataEntity.Layer.Color?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are still named here; whether they appear as null in the output depends on
        // the writer's serializeNulls setting.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("boundingRect")
        nullableRectangleEntityAdapter.toJson(writer, value.boundingRect)
        writer.name("conditions")
        nullableListOfConditionEntityAdapter.toJson(writer, value.conditions)
        writer.name("color")
        colourAdapter.toJson(writer, value.color)
        writer.endObject()
    }
}
