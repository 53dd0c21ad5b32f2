/*
 * Converts SearchScreenEntity.Result to and from a JSON object with Moshi, using one delegate
 * adapter per value type taken from the Moshi instance given to the constructor. fromJson reads
 * the object's names once, matches each against a fixed option table, and builds the Result only
 * after the object closes. toJson writes all four names in a fixed order, including nulls for the
 * optional strings. headlineColor and bookmarkModeButton must be present and non-null, while both
 * URL strings may be absent or null.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import app.model.Colour

import data.resources.entity.ButtonEntity

class SearchScreenEntity_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<SearchScreenEntity.Result>() {

    /**
     * selectName returns a name's index in this list, so the order here must match the numbered
     * branches in fromJson; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("headlineFontUrl", "headlineColor", "episodeLinkModelUrl", "bookmarkModeButton")
    /**
     * Both URL fields share this adapter; the last argument only names the property in error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "headlineFontUrl")
    private val colourAdapter: JsonAdapter<Colour> = moshi.adapter(Colour::class.java, emptySet(), "headlineColor")
    private val buttonEntityAdapter: JsonAdapter<ButtonEntity> = moshi.adapter(ButtonEntity::class.java, emptySet(), "bookmarkModeButton")

    override fun toString(): String = "GeneratedJsonAdapter(SearchScreenEntity.Result)"

    override fun fromJson(reader: JsonReader): SearchScreenEntity.Result {
        reader.beginObject()
        var headlineFontUrl: String? = null
        var headlineColor: Colour? = null
        var episodeLinkModelUrl: String? = null
        var bookmarkModeButton: ButtonEntity? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> headlineFontUrl = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here at once, while a field
                // that never appears is caught only after the loop by missingProperty.
                1 -> headlineColor = colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headlineColor", "headlineColor", reader)
                2 -> episodeLinkModelUrl = nullableStringAdapter.fromJson(reader)
                3 -> bookmarkModeButton = buttonEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookmarkModeButton", "bookmarkModeButton", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only headlineColor fails here with missingProperty for
        // bookmarkModeButton, because its local is still null.
        return SearchScreenEntity.Result(
            headlineFontUrl = headlineFontUrl,
            headlineColor = headlineColor ?: throw Util.missingProperty("headlineColor", "headlineColor", reader),
            episodeLinkModelUrl = episodeLinkModelUrl,
            bookmarkModeButton = bookmarkModeButton ?: throw Util.missingProperty("bookmarkModeButton", "bookmarkModeButton", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchScreenEntity.Result?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headlineFontUrl")
        nullableStringAdapter.toJson(writer, value.headlineFontUrl)
        writer.name("headlineColor")
        colourAdapter.toJson(writer, value.headlineColor)
        writer.name("episodeLinkModelUrl")
        nullableStringAdapter.toJson(writer, value.episodeLinkModelUrl)
        writer.name("bookmarkModeButton")
        buttonEntityAdapter.toJson(writer, value.bookmarkModeButton)
        writer.endObject()
    }
}
