/*
 * Converts TalmeNoEntity.PageStyle to and from a JSON object with seven keys. The field adapters
 * are fetched once from the Moshi instance when this adapter is built. fromJson walks the object,
 * matching names against the options table and keeping each value in a nullable local. After the
 * object closes, it checks that every key arrived. toJson writes all seven keys back in the same
 * fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour
import java.util.Objects

class TalmeNoEntity_PageStyleJsonAdapter(moshi: Moshi) : JsonAdapter<TalmeNoEntity.PageStyle>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "textColor", "detailTextColor", "textFontUrl", "dividerRowColor", "dividerLineColor", "buttonStyle")

    /**
     * One Colour adapter, looked up once, serves all five colour fields; the last argument is only
     * a field name Moshi uses in its messages.
     */
    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "backgroundColor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textFontUrl")

    private val buttonStyleAdapter: JsonAdapter<TalmeNoEntity.ButtonStyle> = moshi.adapter(TalmeNoEntity.ButtonStyle::class.java, emptySet(), "buttonStyle")

    override fun toString(): String = "GeneratedJsonAdapter(TalmeNoEntity.PageStyle)"

    override fun fromJson(reader: JsonReader): TalmeNoEntity.PageStyle {
        reader.beginObject()
        var backgroundColor: Colour? = null
        var textColor: Colour? = null
        var detailTextColor: Colour? = null
        var textFontUrl: String? = null
        var dividerRowColor: Colour? = null
        var dividerLineColor: Colour? = null
        var buttonStyle: TalmeNoEntity.ButtonStyle? = null
        // A key repeated in the input overwrites the earlier value, since each branch assigns
        // without checking.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields in
                    // the payload are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails at once with a
                    // JsonDataException naming the field and path, instead of waiting for the
                    // missing-property checks.
                    backgroundColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                }
                1 -> {
                    textColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                }
                2 -> {
                    detailTextColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailTextColor", "detailTextColor", reader)
                }
                3 -> {
                    textFontUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textFontUrl", "textFontUrl", reader)
                }
                4 -> {
                    dividerRowColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dividerRowColor", "dividerRowColor", reader)
                }
                5 -> {
                    dividerLineColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dividerLineColor", "dividerLineColor", reader)
                }
                6 -> {
                    buttonStyle = buttonStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonStyle", "buttonStyle", reader)
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a key that never appeared is reported as
        // missing. For example, an object lacking dividerRowColor is read to its end and then
        // fails at that field's check.
        if (backgroundColor == null) {
            throw Util.missingProperty("backgroundColor", "backgroundColor", reader)
        }
        if (textColor == null) {
            throw Util.missingProperty("textColor", "textColor", reader)
        }
        if (detailTextColor == null) {
            throw Util.missingProperty("detailTextColor", "detailTextColor", reader)
        }
        if (textFontUrl == null) {
            throw Util.missingProperty("textFontUrl", "textFontUrl", reader)
        }
        if (dividerRowColor == null) {
            throw Util.missingProperty("dividerRowColor", "dividerRowColor", reader)
        }
        if (dividerLineColor == null) {
            throw Util.missingProperty("dividerLineColor", "dividerLineColor", reader)
        }
        if (buttonStyle == null) {
            throw Util.missingProperty("buttonStyle", "buttonStyle", reader)
        }
        // By here all seven locals are smart-cast to non-null and are passed in the constructor's
        // order.
        return TalmeNoEntity.PageStyle(backgroundColor, textColor, detailTextColor, textFontUrl, dividerRowColor, dividerLineColor, buttonStyle)
    }

    override fun toJson(writer: JsonWriter, value: TalmeNoEntity.PageStyle?) {
        // A null value is rejected with a NullPointerException, and the non-null assertion below
        // relies on this check.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("backgroundColor")
        colourAdapter.toJson(writer, value!!.backgroundColor)
        writer.name("textColor")
        colourAdapter.toJson(writer, value.textColor)
        writer.name("detailTextColor")
        colourAdapter.toJson(writer, value.detailTextColor)
        writer.name("textFontUrl")
        stringAdapter.toJson(writer, value.textFontUrl)
        writer.name("dividerRowColor")
        colourAdapter.toJson(writer, value.dividerRowColor)
        writer.name("dividerLineColor")
        colourAdapter.toJson(writer, value.dividerLineColor)
        writer.name("buttonStyle")
        buttonStyleAdapter.toJson(writer, value.buttonStyle)
        writer.endObject()
    }
}
