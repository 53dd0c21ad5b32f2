/*
 * Reads and writes TalmeNoEntity with Moshi's streaming API, matching only the two top-level keys
 * itself and passing each value to an adapter taken from the Moshi instance. Reading gathers
 * fields into nullable locals in any key order and builds the entity after the object closes;
 * writing emits pages, then style.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TalmeNoEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TalmeNoEntity>() {

    /**
     * selectName returns an index into this list, so 0 means pages and 1 means style; reordering
     * the names would swap the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pages", "style")

    private val listOfPageAdapter: JsonAdapter<List<TalmeNoEntity.Page>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, TalmeNoEntity.Page::class.java), emptySet(), "pages")

    private val styleAdapter: JsonAdapter<TalmeNoEntity.Style> = moshi.adapter(TalmeNoEntity.Style::class.java, emptySet(), "style")

    override fun toString(): String = "GeneratedJsonAdapter(TalmeNoEntity)"

    override fun fromJson(reader: JsonReader): TalmeNoEntity {
        reader.beginObject()

        var pages: List<TalmeNoEntity.Page>? = null
        var style: TalmeNoEntity.Style? = null

        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> {
                    pages = listOfPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages", reader)
                }
                1 -> {
                    style = styleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An absent key throws missingProperty here, whereas an explicit JSON null already threw
        // unexpectedNull above, so the two failures stay distinct.
        return TalmeNoEntity(
            pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
            style = style ?: throw Util.missingProperty("style", "style", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TalmeNoEntity?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("pages")
        listOfPageAdapter.toJson(writer, value.pages)

        writer.name("style")
        styleAdapter.toJson(writer, value.style)

        writer.endObject()
    }
}
