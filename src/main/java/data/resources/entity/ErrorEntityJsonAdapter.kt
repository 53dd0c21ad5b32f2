/*
 * Converts ErrorEntity values to and from JSON objects with Moshi. fromJson walks the object's
 * names, matches each against a fixed list and hands its value to a per-type adapter taken from
 * the Moshi instance once, at construction. backgroundColor, artwork and textColor must be present
 * and non-null; cornerRadius, fontUrl and closeButtonModel may be absent or null. toJson writes
 * the same six names in the same order through the same adapters.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

/**
 * A `JsonAdapter` for [ErrorEntity] with Moshi.
 */
@Suppress("unused")
class ErrorEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorEntity>() {

    /**
     * selectName returns a position in this list, so 0 is backgroundColor and 5 is
     * closeButtonModel, matching the when branches in fromJson. Reordering names here without
     * reordering the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "backgroundColor",
        "artwork",
        "cornerRadius",
        "textColor",
        "fontUrl",
        "closeButtonModel"
    )

    /**
     * One Colour adapter serves both backgroundColor and textColor, for reading and for writing.
     */
    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")
    private val visualEntityAdapter: JsonAdapter<VisualEntity> = moshi.adapter(VisualEntity::class.java, emptySet(), "artwork")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "cornerRadius")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fontUrl")
    private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> = moshi.adapter(ButtonEntity::class.java, emptySet(), "closeButtonModel")

    override fun toString(): String = "GeneratedJsonAdapter(ErrorEntity)"

    override fun fromJson(reader: JsonReader): ErrorEntity? {
        reader.beginObject()

        var backgroundColor: Colour? = null
        var artwork: VisualEntity? = null
        var cornerRadius: Float? = null
        var textColor: Colour? = null
        var fontUrl: String? = null
        var closeButtonModel: ButtonEntity? = null

        while (reader.hasNext()) {
            // Any name outside options gives -1. A repeated name is matched again, and its later
            // value overwrites the earlier one.
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    // Both calls are needed. Skipping only the name would leave the reader on the
                    // value instead of on the next name.
                    reader.skipValue()
                    continue
                }
                0 -> {
                    backgroundColor = colourAdapter.fromJson(reader)
                    // An explicit null for a required field fails at once, before later names are
                    // read. For example, {"backgroundColor": null} throws here rather than at the
                    // missing-property checks.
                    if (backgroundColor == null) {
                        val exception = Util.unexpectedNull("backgroundColor",
                                "backgroundColor", reader)
                        throw exception
                    }

                    continue
                }
                1 -> {
                    artwork = visualEntityAdapter.fromJson(reader)
                    if (artwork == null) {
                        val exception = Util.unexpectedNull("artwork",
                                "artwork", reader)
                        throw exception
                    }

                    continue
                }
                2 -> {
                    // A JSON null and an absent name both leave this local null.
                    cornerRadius = nullableFloatAdapter.fromJson(reader)
                    continue
                }
                3 -> {
                    textColor = colourAdapter.fromJson(reader)
                    if (textColor == null) {
                        val exception = Util.unexpectedNull("textColor",
                                "textColor", reader)
                        throw exception
                    }

                    continue
                }
                4 -> {
                    fontUrl = nullableStringAdapter.fromJson(reader)

                    continue
                }
                5 -> {
                    closeButtonModel = nullableButtonEntityAdapter.fromJson(reader)
                    continue
                }
            }
        }
        // After the object closes, a required field that never appeared is still null. For
        // example, an object with only backgroundColor and textColor gets through the loop but
        // throws missingProperty for artwork.
        reader.endObject()
        if (backgroundColor == null) {
            val exception = Util.missingProperty("backgroundColor",
                    "backgroundColor", reader)
            throw exception
        }

        if (artwork == null) {
            val exception = Util.missingProperty("artwork",
                    "artwork", reader)
            throw exception
        }

        if (textColor == null) {
            val exception = Util.missingProperty("textColor",
                    "textColor", reader)
            throw exception
        }



        // The null checks above let these locals be passed where non-null values are required.
        return ErrorEntity(
            backgroundColor,
            artwork,
            cornerRadius,
            textColor,
            fontUrl,
            closeButtonModel
        )
    }

    override fun toJson(writer: JsonWriter, entity: ErrorEntity?) {
        // A null entity is rejected; callers that need null support wrap this adapter with
        // nullSafe().
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is passed to the writer, and a nullable property that is null is handed to
        // its adapter as null.
        writer.beginObject()
        writer.name("backgroundColor")
        colourAdapter.toJson(writer, entity.backgroundColor)
        writer.name("artwork")
        visualEntityAdapter.toJson(writer, entity.artwork)
        writer.name("cornerRadius")
        nullableFloatAdapter.toJson(writer, entity.cornerRadius)
        writer.name("textColor")
        colourAdapter.toJson(writer, entity.textColor)
        writer.name("fontUrl")
        nullableStringAdapter.toJson(writer, entity.fontUrl)
        writer.name("closeButtonModel")
        nullableButtonEntityAdapter.toJson(writer, entity.closeButtonModel)
        writer.endObject()
    }
}
