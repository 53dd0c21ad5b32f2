/*
 * Reads and writes the top-level episode metadata object: aspectRatio goes through a Float adapter
 * and layers through a list adapter that Moshi looks up for the Layer element type. fromJson
 * collects keys in any order into nullable locals and builds the entity only after the object
 * closes, so both fields must be present and non-null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EpisodeMetadataEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpisodeMetadataEntity>() {

    /**
     * The index of each name here is what selectName returns, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aspectRatio", "layers")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "aspectRatio")
    private val listOfLayerAdapter: JsonAdapter<List<EpisodeMetadataEntity.Layer>> = moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeMetadataEntity.Layer::class.java), emptySet(), "layers")

    override fun toString(): String = "GeneratedJsonAdapter(EpisodeMetadataEntity)"

    override fun fromJson(reader: JsonReader): EpisodeMetadataEntity {
        var aspectRatio: Float? = null
        var layers: List<EpisodeMetadataEntity.Layer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, while an absent key fails later in the
                // constructor call; a repeated key simply overwrites the earlier value.
                0 -> aspectRatio = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aspectRatio", "aspectRatio", reader)
                1 -> layers = listOfLayerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layers", "layers", reader)
                -1 -> {
                    // Unknown keys, such as an extra "version" field, are consumed whole so the
                    // loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EpisodeMetadataEntity(aspectRatio = aspectRatio ?: throw Util.missingProperty("aspectRatio", "aspectRatio", reader), layers = layers ?: throw Util.missingProperty("layers", "layers", reader))
    }

    override fun toJson(writer: JsonWriter, value: EpisodeMetadataEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aspectRatio")
        floatAdapter.toJson(writer, value.aspectRatio)
        writer.name("layers")
        listOfLayerAdapter.toJson(writer, value.layers)
        writer.endObject()
    }
}
