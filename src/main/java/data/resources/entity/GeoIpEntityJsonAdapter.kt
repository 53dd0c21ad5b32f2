/*
 * Converts GeoIpEntity values to and from a JSON object with the string fields ip and country,
 * using Moshi. fromJson skips unknown names, rejects either field as soon as it reads a null, and
 * after the object ends rejects either field that never appeared. toJson writes ip, then country.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [GeoIpEntity] with Moshi.
 */
class GeoIpEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GeoIpEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ip", "country")
    /**
     * This one String adapter reads and writes both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ip")

    override fun toString(): String = "GeneratedJsonAdapter(GeoIpEntity)"

    override fun fromJson(reader: JsonReader): GeoIpEntity? {
        reader.beginObject()

        var ip: String? = null
        var country: String? = null

        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ip = stringAdapter.fromJson(reader)
                    // {"ip": null} fails here, before country is read.
                    if (ip == null) {
                        val exception = Util.unexpectedNull("ip", "ip", reader)
                        throw exception
                    }

                }
                1 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        val exception = Util.unexpectedNull("country", "country", reader)
                        throw exception
                    }

                }
            }
        }
        reader.endObject()
        // These checks run in order, so an object lacking both fields reports ip, while {"ip":
        // "x"} reports country.
        if (ip == null) {
            val exception = Util.missingProperty("ip", "ip", reader)
            throw exception
        }

        if (country == null) {
            val exception = Util.missingProperty("country", "country", reader)
            throw exception
        }

        return GeoIpEntity(ip, country)
    }

    override fun toJson(writer: JsonWriter, entity: GeoIpEntity?) {
        // A null entity is rejected; wrapping the adapter with nullSafe() allows null.
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ip")
        stringAdapter.toJson(writer, entity.ip)
        writer.name("country")
        stringAdapter.toJson(writer, entity.country)
        writer.endObject()
    }
}
