/*
 * Converts TalmeNoEntity.Style to and from a JSON object with two nested objects, handing each to
 * the Moshi adapter for its type. Both keys are required on read, and both are always written,
 * navigationStyle first.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class TalmeNoEntity_StyleJsonAdapter(moshi: Moshi) : JsonAdapter<TalmeNoEntity.Style>() {
    /**
     * Index 0 is navigationStyle and index 1 is pageStyle, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("navigationStyle", "pageStyle")

    /**
     * Both nested adapters are fetched once when this adapter is built, so the Moshi instance must
     * be able to supply them at that point.
     */
    private val navigationStyleAdapter: JsonAdapter<TalmeNoEntity.NavigationStyle> = moshi.adapter(TalmeNoEntity.NavigationStyle::class.java, emptySet(), "navigationStyle")

    private val pageStyleAdapter: JsonAdapter<TalmeNoEntity.PageStyle> = moshi.adapter(TalmeNoEntity.PageStyle::class.java, emptySet(), "pageStyle")

    override fun toString(): String = "GeneratedJsonAdapter(TalmeNoEntity.Style)"

    override fun fromJson(reader: JsonReader): TalmeNoEntity.Style {
        reader.beginObject()
        var navigationStyle: TalmeNoEntity.NavigationStyle? = null
        var pageStyle: TalmeNoEntity.PageStyle? = null
        // Keys other than these two are skipped, a duplicate key keeps its last value, and a null
        // value for either key throws at once.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    navigationStyle = navigationStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navigationStyle", "navigationStyle", reader)
                }
                1 -> {
                    pageStyle = pageStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageStyle", "pageStyle", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here, after the whole object has been consumed.
        if (navigationStyle == null) {
            throw Util.missingProperty("navigationStyle", "navigationStyle", reader)
        }
        if (pageStyle == null) {
            throw Util.missingProperty("pageStyle", "pageStyle", reader)
        }
        return TalmeNoEntity.Style(navigationStyle, pageStyle)
    }

    override fun toJson(writer: JsonWriter, value: TalmeNoEntity.Style?) {
        // Passing null throws; to write a nullable Style, wrap the adapter with nullSafe.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("navigationStyle")
        navigationStyleAdapter.toJson(writer, value!!.navigationStyle)
        writer.name("pageStyle")
        pageStyleAdapter.toJson(writer, value.pageStyle)
        writer.endObject()
    }
}
