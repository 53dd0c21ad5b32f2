/*
 * Converts GartaLioEntity to and from a JSON object using Moshi, and looks up each field's value
 * adapter once in the constructor. fromJson walks the object's keys in any order and matches each
 * one against options by index. It stores each value in a nullable local, then checks the required
 * locals and builds the entity. toJson writes all nine keys in a fixed order through the same
 * adapters. The fields are set only during construction and are never reassigned.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.Colour

/**
 * Reads and writes GartaLioEntity. The four colours, fontUrl and buttonSounds are required and
 * may not be JSON null. The fields timeout, cornerRadius and buttonCornerRadius accept either null
 * or absence.
 */
class GartaLioEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GartaLioEntity>() {

    /**
     * Index order here is the contract with the when in fromJson: index 0 must be backgroundColor
     * and index 8 must be buttonSounds, so inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "backgroundColor", "buttonColor", "textColor", "buttonTitleColor", "fontUrl",
            "timeout", "cornerRadius", "buttonCornerRadius", "buttonSounds"
        )

    /**
     * One Colour adapter serves all four colour fields; the last argument only labels the lookup
     * in Moshi's error messages.
     */
    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter<Colour>(Colour::class.java, emptySet(), "backgroundColor")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fontUrl")
    /**
     * The boxed Long from javaObjectType lets a JSON null yield null, where the primitive long
     * adapter would fail.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "cornerRadius")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "buttonSounds")

    override fun toString(): String = "GeneratedJsonAdapter(GartaLioEntity)"

    override fun fromJson(reader: JsonReader): GartaLioEntity {
        reader.beginObject()

        var backgroundColor: Colour? = null
        var buttonColor: Colour? = null
        var textColor: Colour? = null
        var buttonTitleColor: Colour? = null
        var fontUrl: String? = null
        var timeout: Long? = null
        var cornerRadius: Float? = null
        var buttonCornerRadius: Float? = null
        var buttonSounds: List<String>? = null

        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present JSON null comes back from the adapter as null and is rejected at once
                // with the reader's path, for example {"backgroundColor": null}.
                0 -> backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                1 -> buttonColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonColor", "buttonColor", reader)
                2 -> textColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                3 -> buttonTitleColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonTitleColor", "buttonTitleColor", reader)
                4 -> fontUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontUrl", "fontUrl", reader)
                // There is no null check here, so JSON null and absence both leave timeout null.
                5 -> timeout = nullableLongAdapter.fromJson(reader)
                6 -> cornerRadius = nullableFloatAdapter.fromJson(reader)
                7 -> buttonCornerRadius = nullableFloatAdapter.fromJson(reader)
                8 -> buttonSounds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonSounds", "buttonSounds", reader)
                -1 -> {
                    // Unknown keys are consumed name then value, so the reader moves on to the
                    // next key and extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Absence is checked only after endObject, so a missing key fails after the whole object
        // is read, unlike a JSON null, which fails inside the loop.
        if (backgroundColor == null) throw Util.missingProperty("backgroundColor", "backgroundColor", reader)
        if (buttonColor == null) throw Util.missingProperty("buttonColor", "buttonColor", reader)
        if (textColor == null) throw Util.missingProperty("textColor", "textColor", reader)
        if (buttonTitleColor == null) throw Util.missingProperty("buttonTitleColor", "buttonTitleColor", reader)
        if (fontUrl == null) throw Util.missingProperty("fontUrl", "fontUrl", reader)
        if (buttonSounds == null) throw Util.missingProperty("buttonSounds", "buttonSounds", reader)

        return GartaLioEntity(
            backgroundColor = backgroundColor,
            buttonColor = buttonColor,
            textColor = textColor,
            buttonTitleColor = buttonTitleColor,
            fontUrl = fontUrl,
            timeout = timeout,
            cornerRadius = cornerRadius,
            buttonCornerRadius = buttonCornerRadius,
            buttonSounds = buttonSounds,
        )
    }

    override fun toJson(writer: JsonWriter, value: GartaLioEntity?) {
        // A null entity throws here; wrapping this adapter with nullSafe() writes JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundColor")
        colourAdapter.toJson(writer, value.backgroundColor)
        writer.name("buttonColor")
        colourAdapter.toJson(writer, value.buttonColor)
        writer.name("textColor")
        colourAdapter.toJson(writer, value.textColor)
        writer.name("buttonTitleColor")
        colourAdapter.toJson(writer, value.buttonTitleColor)
        writer.name("fontUrl")
        stringAdapter.toJson(writer, value.fontUrl)
        writer.name("timeout")
        // A null timeout is passed as a null value, and the writer's serializeNulls setting
        // decides whether its key appears.
        nullableLongAdapter.toJson(writer, value.timeout)
        writer.name("cornerRadius")
        nullableFloatAdapter.toJson(writer, value.cornerRadius)
        writer.name("buttonCornerRadius")
        nullableFloatAdapter.toJson(writer, value.buttonCornerRadius)
        writer.name("buttonSounds")
        listOfStringAdapter.toJson(writer, value.buttonSounds)
        writer.endObject()
    }
}
