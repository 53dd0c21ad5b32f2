/*
 * Converts a text layer between JSON objects and EpisodeMetadataEntity.Layer.Text through Moshi.
 * Each property type gets a delegate adapter from the Moshi instance passed to the constructor.
 * fromJson fills one local per key and checks the required ones only after the object ends. toJson
 * writes all nine properties in a fixed order. fontSizeFactor, textColor and text must be present
 * and non-null.
 */
package data.resources.entity

import app.asset.geometry.PointEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.Colour

public class EpisodeMetadataEntity_Layer_TextJsonAdapter(moshi: Moshi) :
		JsonAdapter<EpisodeMetadataEntity.Layer.Text>() {
	/**
	 * selectName returns the position of a name in this list, so the branches in fromJson depend
	 * on this order: 4 is fontSizeFactor, 5 is textColor and 8 is text.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "boundingRect",
			"conditions", "fontUrl", "fontSizeFactor", "textColor", "backgroundColor",
			"contentGravity", "text")

	/**
	 * Used for id and for fontUrl, which are both nullable strings.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "id")

	private val nullableRectangleEntityAdapter: JsonAdapter<RectangleEntity?> =
			moshi.adapter(RectangleEntity::class.java, emptySet(), "boundingRect")

	private val nullableListOfConditionEntityAdapter: JsonAdapter<List<ConditionEntity>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, ConditionEntity::class.java),
					emptySet(), "conditions")

	/**
	 * Reads the JSON number for fontSizeFactor; a JSON null comes back as null and is rejected in
	 * fromJson.
	 */
	private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
			"fontSizeFactor")

	/**
	 * Resolves the same Moshi adapter as nullableColourAdapter; textColor is treated as required
	 * only because of the checks in fromJson.
	 */
	private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(),
			"textColor")

	private val nullableColourAdapter: JsonAdapter<Colour?> = moshi.adapter(Colour::class.java,
			emptySet(), "backgroundColor")

	private val nullablePointEntityAdapter: JsonAdapter<PointEntity?> =
			moshi.adapter(PointEntity::class.java, emptySet(), "contentGravity")

	/**
	 * Used only for text; the separate nullable adapter covers id and fontUrl.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"text")

	public override fun toString(): String {
		return buildString(54) {
			append("GeneratedJsonAdapter(").append("EpisodeMetadataEntity.Layer.Text").append(')')
		}
	}

	/**
	 * Each property starts as null so that fromJson can tell an absent key from one that was read;
	 * fontSizeFactor is a boxed Float? for this reason.
	 */
	public override fun fromJson(reader: JsonReader): EpisodeMetadataEntity.Layer.Text {
		var id: String? = null
		var boundingRect: RectangleEntity? = null
		var conditions: List<ConditionEntity>? = null
		var fontUrl: String? = null
		var fontSizeFactor: Float? = null
		var textColor: Colour? = null
		var backgroundColor: Colour? = null
		var contentGravity: PointEntity? = null
		var text: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// An unmatched key is skipped with its value, so extra properties in the JSON
					// are ignored.
					reader.skipName()
					reader.skipValue()
				}
				0 -> id = nullableStringAdapter.fromJson(reader)
				1 -> boundingRect = nullableRectangleEntityAdapter.fromJson(reader)
				2 -> conditions = nullableListOfConditionEntityAdapter.fromJson(reader)
				3 -> fontUrl = nullableStringAdapter.fromJson(reader)
				// An explicit "fontSizeFactor": null fails here with a JsonDataException.
				4 -> fontSizeFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSizeFactor",
						"fontSizeFactor", reader)
				// A JSON null for textColor fails here, but a null backgroundColor is accepted.
				5 -> textColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
						"textColor", reader)
				6 -> backgroundColor = nullableColourAdapter.fromJson(reader)
				7 -> contentGravity = nullablePointEntityAdapter.fromJson(reader)
				// "text": null is rejected here, while fontUrl may be null.
				8 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
			}
		}
		reader.endObject()
		// Required fields are checked in argument order, so an object missing both textColor and
		// text reports textColor first.
		return EpisodeMetadataEntity.Layer.Text(id, boundingRect, conditions, fontUrl,
				fontSizeFactor ?: throw Util.missingProperty("fontSizeFactor", "fontSizeFactor", reader),
				textColor ?: throw Util.missingProperty("textColor", "textColor", reader), backgroundColor,
				contentGravity, text ?: throw Util.missingProperty("text", "text", reader))
	}

	public override fun toJson(writer: JsonWriter, value_: EpisodeMetadataEntity.Layer.Text?) {
		// This adapter refuses null; nullSafe() wraps it to write JSON null instead.
		if (value_ == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
					"values.")
		}
		// The order written here is fixed and does not depend on the key order that was read.
		writer.beginObject()
		writer.name("id")
		nullableStringAdapter.toJson(writer, value_.id)
		writer.name("boundingRect")
		nullableRectangleEntityAdapter.toJson(writer, value_.boundingRect)
		writer.name("conditions")
		nullableListOfConditionEntityAdapter.toJson(writer, value_.conditions)
		writer.name("fontUrl")
		nullableStringAdapter.toJson(writer, value_.fontUrl)
		writer.name("fontSizeFactor")
		floatAdapter.toJson(writer, value_.fontSizeFactor)
		writer.name("textColor")
		colourAdapter.toJson(writer, value_.textColor)
		writer.name("backgroundColor")
		nullableColourAdapter.toJson(writer, value_.backgroundColor)
		writer.name("contentGravity")
		nullablePointEntityAdapter.toJson(writer, value_.contentGravity)
		writer.name("text")
		stringAdapter.toJson(writer, value_.text)
		writer.endObject()
	}
}
