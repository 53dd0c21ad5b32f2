/*
 * Converts ErrorMessageEntity values to and from JSON objects with Moshi. fromJson reads names in
 * any order, maps each to its index in a twelve-name list and decodes the value with one of five
 * adapters taken from Moshi at construction, keeping it in a local. After the object ends, it
 * checks that the six colour fields were present and non-null before building the entity. fontUrl,
 * supportUrl, both radii, unknownErrorVisual and helpButtonModel may be missing or null. toJson
 * writes all twelve names in list order through the same adapters.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

/**
 * A `JsonAdapter` for [ErrorMessageEntity] with Moshi.
 */
@Suppress("unused")
class ErrorMessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorMessageEntity>() {

    /**
     * The index from selectName is the position in this list, so "textColor" is 5 and
     * "helpButtonModel" is 11. The when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fontUrl",
        "supportUrl",
        "buttonCornerRadius",
        "backgroundCornerRadius",
        "backgroundColor",
        "textColor",
        "unknownErrorVisual",
        "primaryActionButtonForegroundColor",
        "primaryActionButtonBackgroundColor",
        "secondaryActionButtonForegroundColor",
        "secondaryActionButtonBackgroundColor",
        "helpButtonModel")

    /**
     * fontUrl and supportUrl share this String adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fontUrl")
    /**
     * buttonCornerRadius and backgroundCornerRadius share this adapter. It is fetched for the
     * boxed Float type, so a JSON null can be represented.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "buttonCornerRadius")
    /**
     * All six colour properties share this one adapter.
     */
    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")
    private val nullableVisualEntityAdapter: JsonAdapter<VisualEntity?> = moshi.adapter(VisualEntity::class.java, emptySet(), "unknownErrorVisual")
    private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> = moshi.adapter(ButtonEntity::class.java, emptySet(), "helpButtonModel")

    override fun toString(): String = "GeneratedJsonAdapter(ErrorMessageEntity)"

    override fun fromJson(reader: JsonReader): ErrorMessageEntity? {
        reader.beginObject()

        var fontUrl: String? = null
        var supportUrl: String? = null
        var buttonCornerRadius: Float? = null
        var backgroundCornerRadius: Float? = null
        var backgroundColor: Colour? = null
        var textColor: Colour? = null
        var unknownErrorVisual: VisualEntity? = null
        var primaryActionButtonForegroundColor: Colour? = null
        var primaryActionButtonBackgroundColor: Colour? = null
        var secondaryActionButtonForegroundColor: Colour? = null
        var secondaryActionButtonBackgroundColor: Colour? = null
        var helpButtonModel: ButtonEntity? = null

        while (reader.hasNext()) {
            // A name listed twice in the object is matched twice, and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    // The value must be skipped as well, or the reader would be left on it instead
                    // of on the next name.
                    reader.skipValue()
                }
                0 -> {
                    // Nullable properties take whatever the adapter returns, null included, and
                    // are not checked again after the loop.
                    fontUrl = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    supportUrl = nullableStringAdapter.fromJson(reader)
                    // The when is the last statement of the loop body, so branches with and
                    // without continue all go on to the next hasNext() check.
                    continue
                }
                2 -> {
                    buttonCornerRadius = nullableFloatAdapter.fromJson(reader)
                }
                3 -> {
                    backgroundCornerRadius = nullableFloatAdapter.fromJson(reader)
                }
                4 -> {
                    backgroundColor = colourAdapter.fromJson(reader)
                    // An explicit null for a required colour throws immediately, before any later
                    // names are read.
                    if (backgroundColor == null) {
                        val exception = Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                        throw exception
                    }
                }
                5 -> {
                    textColor = colourAdapter.fromJson(reader)
                    if (textColor == null) {
                        val exception = Util.unexpectedNull("textColor", "textColor", reader)
                        throw exception
                    }
                }
                6 -> {
                    // unknownErrorVisual may be null or absent; either leaves the local null.
                    unknownErrorVisual = nullableVisualEntityAdapter.fromJson(reader)
                }
                7 -> {
                    primaryActionButtonForegroundColor = colourAdapter.fromJson(reader)
                    if (primaryActionButtonForegroundColor == null) {
                        val exception = Util.unexpectedNull("primaryActionButtonForegroundColor", "primaryActionButtonForegroundColor", reader)
                        throw exception
                    }
                }
                8 -> {
                    primaryActionButtonBackgroundColor = colourAdapter.fromJson(reader)
                    if (primaryActionButtonBackgroundColor == null) {
                        val exception = Util.unexpectedNull("primaryActionButtonBackgroundColor", "primaryActionButtonBackgroundColor", reader)
                        throw exception
                    }
                }
                9 -> {
                    secondaryActionButtonForegroundColor = colourAdapter.fromJson(reader)
                    if (secondaryActionButtonForegroundColor == null) {
                        val exception = Util.unexpectedNull("secondaryActionButtonForegroundColor", "secondaryActionButtonForegroundColor", reader)
                        throw exception
                    }
                }
                10 -> {
                    secondaryActionButtonBackgroundColor = colourAdapter.fromJson(reader)
                    if (secondaryActionButtonBackgroundColor == null) {
                        val exception = Util.unexpectedNull("secondaryActionButtonBackgroundColor", "secondaryActionButtonBackgroundColor", reader)
                        throw exception
                    }
                }
                11 -> {
                    helpButtonModel = nullableButtonEntityAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Missing required colours are checked in this order, so the first absent one is reported.
        // For example, an object with only backgroundColor and textColor fails on
        // primaryActionButtonForegroundColor.
        if (backgroundColor == null) {
            val exception = Util.missingProperty("backgroundColor", "backgroundColor", reader)
            throw exception
        }

        if (textColor == null) {
            val exception = Util.missingProperty("textColor",
                    "textColor", reader)
            throw exception
        }

        if (primaryActionButtonForegroundColor == null) {
            val exception = Util.missingProperty("primaryActionButtonForegroundColor", "primaryActionButtonForegroundColor", reader)
            throw exception
        }

        if (primaryActionButtonBackgroundColor == null) {
            val exception = Util.missingProperty("primaryActionButtonBackgroundColor", "primaryActionButtonBackgroundColor", reader)
            throw exception
        }

        if (secondaryActionButtonForegroundColor == null) {
            val exception = Util.missingProperty("secondaryActionButtonForegroundColor", "secondaryActionButtonForegroundColor", reader)
            throw exception
        }

        if (secondaryActionButtonBackgroundColor == null) {
            val exception = Util.missingProperty("secondaryActionButtonBackgroundColor", "secondaryActionButtonBackgroundColor", reader)
            throw exception
        }


        // After the checks above, the six colour locals are smart-cast to non-null Colour for the
        // constructor.
        return ErrorMessageEntity(
            fontUrl,
            supportUrl,
            buttonCornerRadius,
            backgroundCornerRadius,
            backgroundColor,
            textColor,
            unknownErrorVisual,
            primaryActionButtonForegroundColor,
            primaryActionButtonBackgroundColor,
            secondaryActionButtonForegroundColor,
            secondaryActionButtonBackgroundColor,
            helpButtonModel
        )
    }

    override fun toJson(writer: JsonWriter, entity: ErrorMessageEntity?) {
        // A null entity is rejected; wrapping this adapter with nullSafe() is the way to accept
        // null.
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, and null nullable properties are passed
        // to their adapters as null.
        writer.beginObject()
        writer.name("fontUrl")
        nullableStringAdapter.toJson(writer, entity.fontUrl)
        writer.name("supportUrl")
        nullableStringAdapter.toJson(writer, entity.supportUrl)
        writer.name("buttonCornerRadius")
        nullableFloatAdapter.toJson(writer, entity.buttonCornerRadius)
        writer.name("backgroundCornerRadius")
        nullableFloatAdapter.toJson(writer, entity.backgroundCornerRadius)
        writer.name("backgroundColor")
        colourAdapter.toJson(writer, entity.backgroundColor)
        writer.name("textColor")
        colourAdapter.toJson(writer, entity.textColor)
        writer.name("unknownErrorVisual")
        nullableVisualEntityAdapter.toJson(writer, entity.unknownErrorVisual)
        writer.name("primaryActionButtonForegroundColor")
        colourAdapter.toJson(writer, entity.primaryActionButtonForegroundColor)
        writer.name("primaryActionButtonBackgroundColor")
        colourAdapter.toJson(writer, entity.primaryActionButtonBackgroundColor)
        writer.name("secondaryActionButtonForegroundColor")
        colourAdapter.toJson(writer, entity.secondaryActionButtonForegroundColor)
        writer.name("secondaryActionButtonBackgroundColor")
        colourAdapter.toJson(writer, entity.secondaryActionButtonBackgroundColor)
        writer.name("helpButtonModel")
        nullableButtonEntityAdapter.toJson(writer, entity.helpButtonModel)
        writer.endObject()
    }
}
