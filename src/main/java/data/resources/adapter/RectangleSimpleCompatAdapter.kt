/*
 * Reads a width and height pair that may arrive either as a JSON object or as a comma-separated
 * string, and produces a RectangleSimpleCompatEntity in both cases. The factory hands out this
 * adapter for that exact raw type. The object form goes through Moshi's RectangleSimpleEntity
 * adapter, and the string form is split on DELIMITER. Any other token fails with the reader path.
 * Writing is not supported.
 */
package data.resources.adapter

import data.resources.entity.RectangleSimpleCompatEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import data.resources.entity.RectangleSimpleEntity
import lib.support.util.ext.rawType
import java.lang.reflect.Type

class RectangleSimpleCompatAdapter(moshi: Moshi) : JsonAdapter<RectangleSimpleCompatEntity>() {
    /**
     * Returns null for every other type, so Moshi keeps looking for another adapter.
     */
    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val rawType = type.rawType()
            return if (rawType == RectangleSimpleCompatEntity::class.java) {
                RectangleSimpleCompatAdapter(moshi)
            } else {
                null
            }
        }
    }

    private val rectangleSimpleAdapter: JsonAdapter<RectangleSimpleEntity> =
        moshi.adapter(RectangleSimpleEntity::class.java)
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    override fun fromJson(reader: JsonReader): RectangleSimpleCompatEntity {
        // Both branches peek at the next token, so the matching adapter consumes the value and
        // nothing is skipped.
        when {
            reader.hasNext() && reader.peek() == JsonReader.Token.BEGIN_OBJECT -> {
                // Only width and height are copied from the object form.
                val entity = rectangleSimpleAdapter.fromJson(reader)
                    ?: throw JsonDataException("Required rectangle object is invalid at ${reader.path}")

                return RectangleSimpleCompatEntity(
                    width = entity.width,
                    height = entity.height,
                )
            }

            reader.hasNext() && reader.peek() == JsonReader.Token.STRING -> {
                val array = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Required rectangle object is invalid at ${reader.path}")
                // For example, "100,50" gives width 100 and height 50. Extra parts are ignored,
                // while a single part makes the destructuring throw and a non-numeric part makes
                // toFloat throw.
                val (width, height) = array
                    .split(DELIMITER)
                    .map { it.toFloat() }

                return RectangleSimpleCompatEntity(
                    width = width,
                    height = height,
                )
            }
        }

        // Reached for any other token, such as a number, an array or null.
        throw JsonDataException("Required rectangle object is missing at ${reader.path}")
    }

    override fun toJson(writer: JsonWriter, value: RectangleSimpleCompatEntity?) {
        throw UnsupportedOperationException()
    }

    companion object {
        private const val DELIMITER = ','
    }
}
