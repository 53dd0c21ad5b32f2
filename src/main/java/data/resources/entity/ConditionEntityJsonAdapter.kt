/*
 * Reads and writes ConditionEntity JSON objects in which only variable is required and value may
 * be any JSON type. One adapter per property comes from the Moshi instance at construction.
 * fromJson scans keys in any order into locals and builds the entity after endObject, and toJson
 * writes all three keys, including those whose values are null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConditionEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConditionEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("variable", "value", "relation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "variable")
    /**
     * With Any as the type, Moshi's object adapter yields maps, lists, strings, doubles, booleans
     * or null, so a JSON value of 3 reads back as 3.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "relation")

    override fun toString(): String = "GeneratedJsonAdapter(ConditionEntity)"

    override fun fromJson(reader: JsonReader): ConditionEntity {
        var variable: String? = null
        var value: Any? = null
        var relation: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    variable = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variable", "variable", reader)
                }
                1 -> {
                    // There is no null check here, so a JSON null and an absent key both leave
                    // value null and cannot be told apart after reading.
                    value = nullableAnyAdapter.fromJson(reader)
                }
                2 -> {
                    relation = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Only variable is checked for absence; value and relation pass through as null.
        return ConditionEntity(
            variable = variable ?: throw Util.missingProperty("variable", "variable", reader),
            value = value,
            relation = relation,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ConditionEntity?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("variable")
        stringAdapter.toJson(writer, value.variable)
        writer.name("value")
        nullableAnyAdapter.toJson(writer, value.value)
        writer.name("relation")
        nullableStringAdapter.toJson(writer, value.relation)
        writer.endObject()
    }
}
