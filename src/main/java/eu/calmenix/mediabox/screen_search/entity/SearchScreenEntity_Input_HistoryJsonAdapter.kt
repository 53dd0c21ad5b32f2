/*
 * Converts a SearchScreenEntity.Input.History to and from a JSON object with one optional key,
 * episodeLinkModelUrl. fromJson leaves the value null when the key is absent or null and skips any
 * other key, so no field is ever reported as missing. toJson always writes the key.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchScreenEntity_Input_HistoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchScreenEntity.Input.History>() {
  private val options: JsonReader.Options = JsonReader.Options.of("episodeLinkModelUrl")

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "episodeLinkModelUrl")

  /**
   * 54 is the exact length of the result: 21 for the prefix, 32 for the type name and 1 for the
   * bracket.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("SearchScreenEntity.Input.History").append(')') }

  public override fun fromJson(reader: JsonReader): SearchScreenEntity.Input.History {
    var episodeLinkModelUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // There is no null check here, unlike the required fields of the other adapters, because a
        // null result is passed to the constructor as is.
        0 -> episodeLinkModelUrl = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchScreenEntity.Input.History(
        episodeLinkModelUrl = episodeLinkModelUrl
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchScreenEntity.Input.History?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("episodeLinkModelUrl")
    this.nullableStringAdapter.toJson(writer, value.episodeLinkModelUrl)
    writer.endObject()
  }
}
