/*
 * Converts GeoIpEntity to and from a JSON object whose ip and country fields are both required,
 * non-null strings. fromJson walks the object's members once, matching each name against a fixed
 * option list and reading the value through one shared String adapter. It builds the entity only
 * after the object closes. toJson writes both fields in a fixed order.
 */
package data.usermodel.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "DEPRECATION_ERROR", "unused", "ClassName", "REDUNDANT_PROJECTION",
  "RedundantVisibilityModifier", "LocalVariableName", "RedundantUnitReturnType",
  "MemberVisibilityCanBePrivate", "MayBeConstant", "RedundantSetter", "PrivatePropertyName",
  "SimpleRedundantLet", "PropertyName", "RemoveExplicitTypeArguments", "ClassOrdering")
internal class GeoIpEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GeoIpEntity>() {
  /**
   * The position in this list is the index selectName returns, so 0 means ip and 1 means country
   * in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ip", "country")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ip")

  override fun toString(): String = "GeneratedJsonAdapter(GeoIpEntity)"

  override fun fromJson(reader: JsonReader): GeoIpEntity {
    reader.beginObject()
    var ip: String? = null
    var country: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
            // Unknown names are skipped together with their values, so extra JSON fields are
            // ignored.
            reader.skipName()
            reader.skipValue()
          }
          // An explicit JSON null throws at once, while a missing field is caught only after the
          // loop; if a key repeats, the last value wins.
          0 -> ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
          1 -> country = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("country", "country", reader)
        }
    }
    reader.endObject()
    return GeoIpEntity(
        ip = ip ?: throw Util.missingProperty("ip", "ip", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GeoIpEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ip")
    stringAdapter.toJson(writer, value.ip)
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.endObject()
  }
}
