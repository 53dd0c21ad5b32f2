package dev.zacsweers.moshix.sealed.runtime.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * A JSON adapter that always returns the given object instance, ignoring the members of the read
 * JSON object, and writes it as an empty JSON object.
 */
internal class ObjectJsonAdapter<T: Any>(private val instance: T) : JsonAdapter<T>() {

  /**
   * Every member is consumed so the reader ends past the object, and the same instance is returned
   * each time.
   */
  override fun fromJson(reader: JsonReader): T {
    reader.beginObject()
    while (reader.hasNext()) {
      reader.skipName()
      reader.skipValue()
    }
    reader.endObject()
    return instance
  }

  /**
   * The value is ignored, even null, and the output is always an empty object.
   */
  override fun toJson(writer: JsonWriter, value: T?) {
    writer.beginObject().endObject()
  }

  override fun toString(): String {
    return "ObjectJsonAdapter<${instance.javaClass.canonicalName}>"
  }
}
