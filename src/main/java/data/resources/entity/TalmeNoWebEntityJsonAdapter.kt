/*
 * Reads and writes TalmeNoWebEntity through Moshi using only its four string fields. fromJson
 * collects each known key into a nullable local and skips everything else. After the object ends,
 * it verifies that all four keys were seen. toJson writes them back in a fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * Maps a TalmeNoWebEntity to and from JSON. All four string fields are required.
 */
class TalmeNoWebEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TalmeNoWebEntity>() {
    /**
     * apis and context are absent from this table, so on read they fall into the skip branch and
     * the entity keeps its defaults, an empty list and null.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pageUrl", "loadingText", "errorMessageText", "retryButtonTitle")

    /**
     * A single String adapter is shared by all four fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pageUrl")

    override fun toString(): String = "GeneratedJsonAdapter(TalmeNoWebEntity)"

    override fun fromJson(reader: JsonReader): TalmeNoWebEntity {
        reader.beginObject()
        var pageUrl: String? = null
        var loadingText: String? = null
        var errorMessageText: String? = null
        var retryButtonTitle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Besides unknown keys, this also discards any apis or context value in the
                    // input.
                    reader.skipValue()
                }
                0 -> {
                    // For example, "pageUrl": null throws here as an unexpected null, while
                    // leaving pageUrl out throws later as a missing property.
                    pageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageUrl", "pageUrl", reader)
                }
                1 -> {
                    loadingText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadingText", "loadingText", reader)
                }
                2 -> {
                    errorMessageText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessageText", "errorMessageText", reader)
                }
                3 -> {
                    retryButtonTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryButtonTitle", "retryButtonTitle", reader)
                }
            }
        }
        reader.endObject()
        if (pageUrl == null) {
            throw Util.missingProperty("pageUrl", "pageUrl", reader)
        }
        if (loadingText == null) {
            throw Util.missingProperty("loadingText", "loadingText", reader)
        }
        if (errorMessageText == null) {
            throw Util.missingProperty("errorMessageText", "errorMessageText", reader)
        }
        if (retryButtonTitle == null) {
            throw Util.missingProperty("retryButtonTitle", "retryButtonTitle", reader)
        }
        // Only the four strings are passed, so apis and context take their declared defaults.
        return TalmeNoWebEntity(pageUrl, loadingText, errorMessageText, retryButtonTitle)
    }

    override fun toJson(writer: JsonWriter, value: TalmeNoWebEntity?) {
        // A null entity throws. apis and context are never written, so a round trip drops any
        // values they held other than the defaults.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pageUrl")
        stringAdapter.toJson(writer, value!!.pageUrl)
        writer.name("loadingText")
        stringAdapter.toJson(writer, value.loadingText)
        writer.name("errorMessageText")
        stringAdapter.toJson(writer, value.errorMessageText)
        writer.name("retryButtonTitle")
        stringAdapter.toJson(writer, value.retryButtonTitle)
        writer.endObject()
    }
}
