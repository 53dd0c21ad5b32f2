/*
 * Converts a layer group between JSON objects and EpisodeMetadataEntity.Layer.Group through Moshi.
 * The constructor resolves one delegate adapter per property type, and fromJson and toJson route
 * each field through its delegate. Only sublayers is required; every other property may be absent
 * or null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class EpisodeMetadataEntity_Layer_GroupJsonAdapter(moshi: Moshi) :
		JsonAdapter<EpisodeMetadataEntity.Layer.Group>() {
	/**
	 * The position of each name is what selectName returns, so this order must match the branches
	 * in fromJson: 0 is id, 4 is sublayers and 5 is animationMode.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "boundingRect",
			"conditions", "sublayerActivationMode", "sublayers", "animationMode")

	/**
	 * Shared by id, sublayerActivationMode and animationMode, since all three are nullable
	 * strings.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "id")

	private val nullableRectangleEntityAdapter: JsonAdapter<RectangleEntity?> =
			moshi.adapter(RectangleEntity::class.java, emptySet(), "boundingRect")

	private val nullableListOfConditionEntityAdapter: JsonAdapter<List<ConditionEntity>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, ConditionEntity::class.java),
					emptySet(), "conditions")

	private val listOfLayerAdapter: JsonAdapter<List<EpisodeMetadataEntity.Layer>> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
					EpisodeMetadataEntity.Layer::class.java), emptySet(), "sublayers")

	public override fun toString(): String {
		return buildString(55) {
			append("GeneratedJsonAdapter(").append("EpisodeMetadataEntity.Layer.Group").append(')')
		}
	}

	public override fun fromJson(reader: JsonReader): EpisodeMetadataEntity.Layer.Group {
		var id: String? = null
		var boundingRect: RectangleEntity? = null
		var conditions: List<ConditionEntity>? = null
		var sublayerActivationMode: String? = null
		var sublayers: List<EpisodeMetadataEntity.Layer>? = null
		var animationMode: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Keys may arrive in any order, and a repeated key overwrites the earlier value, so
			// the last one wins.
			when (reader.selectName(options)) {
				-1 -> {
					// An unmatched key (-1) has its name and its value consumed, so unknown
					// properties are ignored and the loop moves on.
					reader.skipName()
					reader.skipValue()
				}
				0 -> id = nullableStringAdapter.fromJson(reader)
				1 -> boundingRect = nullableRectangleEntityAdapter.fromJson(reader)
				2 -> conditions = nullableListOfConditionEntityAdapter.fromJson(reader)
				3 -> sublayerActivationMode = nullableStringAdapter.fromJson(reader)
				// An explicit "sublayers": null fails here at once with a JsonDataException.
				4 -> sublayers = listOfLayerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sublayers",
						"sublayers", reader)
				5 -> animationMode = nullableStringAdapter.fromJson(reader)
			}
		}
		reader.endObject()
		// Absence is checked only after endObject, so {"id":"a"} is read in full and then fails
		// because sublayers was never set.
		return EpisodeMetadataEntity.Layer.Group(id, boundingRect, conditions, sublayerActivationMode, sublayers ?:
		throw Util.missingProperty("sublayers", "sublayers", reader), animationMode)
	}

	public override fun toJson(writer: JsonWriter, value_: EpisodeMetadataEntity.Layer.Group?) {
		// The adapter does not accept null itself; wrapping it with nullSafe() writes JSON null
		// instead.
		if (value_ == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
					"values.")
		}
		writer.beginObject()
		// Every property is written in a fixed order, null ones included; whether a null appears
		// in the output depends on the writer's serializeNulls setting.
		writer.name("id")
		nullableStringAdapter.toJson(writer, value_.id)
		writer.name("boundingRect")
		nullableRectangleEntityAdapter.toJson(writer, value_.boundingRect)
		writer.name("conditions")
		nullableListOfConditionEntityAdapter.toJson(writer, value_.conditions)
		writer.name("sublayerActivationMode")
		nullableStringAdapter.toJson(writer, value_.sublayerActivationMode)
		writer.name("sublayers")
		listOfLayerAdapter.toJson(writer, value_.sublayers)
		writer.name("animationMode")
		nullableStringAdapter.toJson(writer, value_.animationMode)
		writer.endObject()
	}
}
