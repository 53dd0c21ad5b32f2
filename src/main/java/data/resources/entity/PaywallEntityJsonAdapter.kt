/*
 * Maps PaywallEntity to and from a JSON object with Moshi, looking up adapters once in the
 * constructor and sharing each one across fields of the same type. fromJson reads keys in any
 * order and matches each against options by index, keeping values in nullable locals. After the
 * object closes, it checks the seven required properties and then builds the entity. toJson writes
 * all twelve keys in a fixed order, optional ones included. Unlike GartaLioEntityJsonAdapter,
 * fontUrl is optional here, and there is no timeout or sound list.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

class PaywallEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaywallEntity>() {

    /**
     * Index positions must match the when branches in fromJson, with 0 for backgroundColor through
     * 11 for privacyPolicyUrl.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "backgroundColor", "artwork", "textColor", "fontUrl",
            "buttonBorderColor", "buttonBorderWidth", "buttonColor",
            "buttonTitleColor", "cornerRadius", "buttonCornerRadius",
            "termsOfServiceUrl", "privacyPolicyUrl"
        )

    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")
    /**
     * artwork is handed whole to the adapter Moshi provides for VisualEntity, so its nested fields
     * are parsed there.
     */
    private val visualEntityAdapter: JsonAdapter<VisualEntity> = moshi.adapter(VisualEntity::class.java, emptySet(), "artwork")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fontUrl")
    /**
     * This is the same lookup as colourAdapter, and only the declared Kotlin type differs. Whether
     * a Colour field may be null is therefore decided by the null checks in fromJson, not by which
     * adapter is used.
     */
    private val nullableColourAdapter: JsonAdapter<Colour?> = moshi.adapter(Colour::class.java, emptySet(), "buttonBorderColor")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "buttonBorderWidth")
    /**
     * This adapter serves both termsOfServiceUrl and privacyPolicyUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "termsOfServiceUrl")

    override fun toString(): String = "GeneratedJsonAdapter(PaywallEntity)"

    override fun fromJson(reader: JsonReader): PaywallEntity {
        reader.beginObject()

        var backgroundColor: Colour? = null
        var artwork: VisualEntity? = null
        var textColor: Colour? = null
        var fontUrl: String? = null
        var buttonBorderColor: Colour? = null
        var buttonBorderWidth: Float? = null
        var buttonColor: Colour? = null
        var buttonTitleColor: Colour? = null
        var cornerRadius: Float? = null
        var buttonCornerRadius: Float? = null
        var termsOfServiceUrl: String? = null
        var privacyPolicyUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field throws unexpectedNull here, so {"artwork":
                // null} stops parsing before any later key is read.
                0 -> backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                1 -> artwork = visualEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artwork", "artwork", reader)
                2 -> textColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                // fontUrl, the border colour, the border width and both radii treat null and
                // absence alike and are passed through as null.
                3 -> fontUrl = nullableStringAdapter.fromJson(reader)
                4 -> buttonBorderColor = nullableColourAdapter.fromJson(reader)
                5 -> buttonBorderWidth = nullableFloatAdapter.fromJson(reader)
                6 -> buttonColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonColor", "buttonColor", reader)
                7 -> buttonTitleColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonTitleColor", "buttonTitleColor", reader)
                8 -> cornerRadius = nullableFloatAdapter.fromJson(reader)
                9 -> buttonCornerRadius = nullableFloatAdapter.fromJson(reader)
                10 -> termsOfServiceUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("termsOfServiceUrl", "termsOfServiceUrl", reader)
                11 -> privacyPolicyUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacyPolicyUrl", "privacyPolicyUrl", reader)
                -1 -> {
                    // Skipping the name and then the value keeps unknown keys from breaking the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // These checks run after endObject in this order, so an object missing both artwork and
        // privacyPolicyUrl reports artwork first.
        if (backgroundColor == null) throw Util.missingProperty("backgroundColor", "backgroundColor", reader)
        if (artwork == null) throw Util.missingProperty("artwork", "artwork", reader)
        if (textColor == null) throw Util.missingProperty("textColor", "textColor", reader)
        if (buttonColor == null) throw Util.missingProperty("buttonColor", "buttonColor", reader)
        if (buttonTitleColor == null) throw Util.missingProperty("buttonTitleColor", "buttonTitleColor", reader)
        if (termsOfServiceUrl == null) throw Util.missingProperty("termsOfServiceUrl", "termsOfServiceUrl", reader)
        if (privacyPolicyUrl == null) throw Util.missingProperty("privacyPolicyUrl", "privacyPolicyUrl", reader)

        // By this point every required local is non-null, so smart casts let them reach the
        // non-null constructor parameters.
        return PaywallEntity(
            backgroundColor = backgroundColor,
            artwork = artwork,
            textColor = textColor,
            fontUrl = fontUrl,
            buttonBorderColor = buttonBorderColor,
            buttonBorderWidth = buttonBorderWidth,
            buttonColor = buttonColor,
            buttonTitleColor = buttonTitleColor,
            cornerRadius = cornerRadius,
            buttonCornerRadius = buttonCornerRadius,
            termsOfServiceUrl = termsOfServiceUrl,
            privacyPolicyUrl = privacyPolicyUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value: PaywallEntity?) {
        // A null entity throws here; wrap this adapter with nullSafe() to emit JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundColor")
        colourAdapter.toJson(writer, value.backgroundColor)
        writer.name("artwork")
        visualEntityAdapter.toJson(writer, value.artwork)
        writer.name("textColor")
        colourAdapter.toJson(writer, value.textColor)
        writer.name("fontUrl")
        // Optional values are written as null values, and the writer's serializeNulls setting
        // decides whether those keys are kept.
        nullableStringAdapter.toJson(writer, value.fontUrl)
        writer.name("buttonBorderColor")
        nullableColourAdapter.toJson(writer, value.buttonBorderColor)
        writer.name("buttonBorderWidth")
        nullableFloatAdapter.toJson(writer, value.buttonBorderWidth)
        writer.name("buttonColor")
        colourAdapter.toJson(writer, value.buttonColor)
        writer.name("buttonTitleColor")
        colourAdapter.toJson(writer, value.buttonTitleColor)
        writer.name("cornerRadius")
        nullableFloatAdapter.toJson(writer, value.cornerRadius)
        writer.name("buttonCornerRadius")
        nullableFloatAdapter.toJson(writer, value.buttonCornerRadius)
        writer.name("termsOfServiceUrl")
        stringAdapter.toJson(writer, value.termsOfServiceUrl)
        writer.name("privacyPolicyUrl")
        stringAdapter.toJson(writer, value.privacyPolicyUrl)
        writer.endObject()
    }
}
