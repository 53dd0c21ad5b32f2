/*
 * Converts an image layer between JSON objects and EpisodeMetadataEntity.Layer.Image through
 * Moshi, with one delegate adapter per property type taken from the given Moshi instance. Reading
 * collects each known key into a local and builds the Image once the object ends. Writing emits
 * all five properties in a fixed order. Only imageUrl must be present and non-null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.Colour

public class EpisodeMetadataEntity_Layer_ImageJsonAdapter(moshi: Moshi) :
		JsonAdapter<EpisodeMetadataEntity.Layer.Image>() {
	/**
	 * selectName returns the position in this list, so 3 maps to imageUrl and 4 to backgroundColor
	 * in fromJson; reordering it without changing the branches would misroute values.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "boundingRect",
			"conditions", "imageUrl", "backgroundColor")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "id")

	private val nullableRectangleEntityAdapter: JsonAdapter<RectangleEntity?> =
			moshi.adapter(RectangleEntity::class.java, emptySet(), "boundingRect")

	private val nullableListOfConditionEntityAdapter: JsonAdapter<List<ConditionEntity>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, ConditionEntity::class.java),
					emptySet(), "conditions")

	/**
	 * Same Java type as nullableStringAdapter; the non-null Kotlin type is enforced by the elvis
	 * check in fromJson, not by this adapter.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"imageUrl")

	private val nullableColourAdapter: JsonAdapter<Colour?> = moshi.adapter(Colour::class.java,
			emptySet(), "backgroundColor")

	public override fun toString(): String {
		return buildString(55) {
			append("GeneratedJsonAdapter(").append("EpisodeMetadataEntity.Layer.Image").append(')')
		}
	}

	public override fun fromJson(reader: JsonReader): EpisodeMetadataEntity.Layer.Image {
		var id: String? = null
		var boundingRect: RectangleEntity? = null
		var conditions: List<ConditionEntity>? = null
		var imageUrl: String? = null
		var backgroundColor: Colour? = null
		reader.beginObject()
		// Unknown keys are skipped, and a repeated key keeps its last value.
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> id = nullableStringAdapter.fromJson(reader)
				1 -> boundingRect = nullableRectangleEntityAdapter.fromJson(reader)
				2 -> conditions = nullableListOfConditionEntityAdapter.fromJson(reader)
				// "imageUrl": null is rejected here with a JsonDataException.
				3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl",
						reader)
				4 -> backgroundColor = nullableColourAdapter.fromJson(reader)
			}
		}
		reader.endObject()
		// {"id":"x"} is consumed up to endObject and then fails because imageUrl was never read.
		return EpisodeMetadataEntity.Layer.Image(id, boundingRect, conditions, imageUrl ?: throw
		Util.missingProperty("imageUrl", "imageUrl", reader), backgroundColor)
	}

	public override fun toJson(writer: JsonWriter, value_: EpisodeMetadataEntity.Layer.Image?) {
		// Null is refused here; nullSafe() is needed to write JSON null.
		if (value_ == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
					"values.")
		}
		writer.beginObject()
		// id, boundingRect, conditions and backgroundColor may be null here, and the writer's
		// serializeNulls setting decides whether they appear.
		writer.name("id")
		nullableStringAdapter.toJson(writer, value_.id)
		writer.name("boundingRect")
		nullableRectangleEntityAdapter.toJson(writer, value_.boundingRect)
		writer.name("conditions")
		nullableListOfConditionEntityAdapter.toJson(writer, value_.conditions)
		writer.name("imageUrl")
		stringAdapter.toJson(writer, value_.imageUrl)
		writer.name("backgroundColor")
		nullableColourAdapter.toJson(writer, value_.backgroundColor)
		writer.endObject()
	}
}
