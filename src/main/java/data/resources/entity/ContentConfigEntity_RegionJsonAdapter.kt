/*
 * Converts between JSON objects and ContentConfigEntity.Region with Moshi. id, locales and
 * countries are required, while defaultLocale and isDraft are optional. fromJson gathers values in
 * any order and checks for missing required fields only after the object ends. toJson writes all
 * five in a fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ContentConfigEntity_RegionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentConfigEntity.Region>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "locales", "countries",
            "defaultLocale", "isDraft")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * newParameterizedType describes List<String> so Moshi supplies a list adapter with String
     * elements. Both locales and countries share it.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "locales")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "defaultLocale")

    /**
     * javaObjectType asks for the boxed Boolean type, which lets the delegate's value be null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDraft")

    override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity.Region)"

    override fun fromJson(reader: JsonReader): ContentConfigEntity.Region {
        reader.beginObject()
        var id: String? = null
        var locales: List<String>? = null
        var countries: List<String>? = null
        var defaultLocale: String? = null
        var isDraft: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // An empty array is accepted here; only a JSON null, or the key being absent,
                // causes a failure.
                1 -> locales = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locales", "locales", reader)
                2 -> countries = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("countries", "countries", reader)
                3 -> defaultLocale = nullableStringAdapter.fromJson(reader)
                // A missing isDraft and an explicit null both leave the value null.
                4 -> isDraft = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown name and then its value are both consumed, so the loop resumes
                    // at the next field.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in the order id, locales, countries, and the first one
        // missing is the one reported.
        return ContentConfigEntity.Region(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            locales = locales ?: throw Util.missingProperty("locales", "locales", reader),
            countries = countries ?: throw Util.missingProperty("countries", "countries", reader),
            defaultLocale = defaultLocale,
            isDraft = isDraft
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentConfigEntity.Region?) {
        if (value == null) {
            // Only non-null values are accepted; nullSafe() is the way to allow writing null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("locales")
        listOfStringAdapter.toJson(writer, value.locales)
        writer.name("countries")
        listOfStringAdapter.toJson(writer, value.countries)
        // The optional fields are written even when null. The writer's serializeNulls setting
        // decides whether they appear in the output.
        writer.name("defaultLocale")
        nullableStringAdapter.toJson(writer, value.defaultLocale)
        writer.name("isDraft")
        nullableBooleanAdapter.toJson(writer, value.isDraft)
        writer.endObject()
    }
}
