/*
 * A SearchScreenEntity.Input.Suggestions travels as a JSON object with an optional fontUrl and
 * four cell objects, all decoded by a single Item adapter. fromJson maps each key through the
 * options index and skips unknown keys. It constructs the result only after endObject, so each of
 * the four cells must be present and non-null, while fontUrl may be absent. toJson emits the five
 * keys in the same order.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchScreenEntity_Input_SuggestionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchScreenEntity.Input.Suggestions>() {
  /**
   * selectName returns 0 for fontUrl through 4 for searchTermCell, and the when branches depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fontUrl", "episodeTitleCell",
      "contentGroupCell", "episodeKeywordCell", "searchTermCell")

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fontUrl")

  /**
   * This adapter is shared by all four cells, which have the same type; the name passed is that of
   * the first cell only.
   */
  private val itemAdapter: JsonAdapter<SearchScreenEntity.Input.Suggestions.Item> =
      moshi.adapter(SearchScreenEntity.Input.Suggestions.Item::class.java, emptySet(),
      "episodeTitleCell")

  /**
   * 58 counts the 21 prefix characters, the 36-character type name and the bracket.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("SearchScreenEntity.Input.Suggestions").append(')') }

  public override fun fromJson(reader: JsonReader): SearchScreenEntity.Input.Suggestions {
    var fontUrl: String? = null
    var episodeTitleCell: SearchScreenEntity.Input.Suggestions.Item? = null
    var contentGroupCell: SearchScreenEntity.Input.Suggestions.Item? = null
    var episodeKeywordCell: SearchScreenEntity.Input.Suggestions.Item? = null
    var searchTermCell: SearchScreenEntity.Input.Suggestions.Item? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> fontUrl = this.nullableStringAdapter.fromJson(reader)
        // Each cell rejects an explicit null with its own name in the message, even though one
        // adapter reads them all.
        1 -> episodeTitleCell = this.itemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("episodeTitleCell", "episodeTitleCell", reader)
        2 -> contentGroupCell = this.itemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("contentGroupCell", "contentGroupCell", reader)
        3 -> episodeKeywordCell = this.itemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("episodeKeywordCell", "episodeKeywordCell", reader)
        4 -> searchTermCell = this.itemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("searchTermCell", "searchTermCell", reader)
        -1 -> {
          // Skipping the value as well as the name leaves the reader at the next key, even when
          // the unknown value is a nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If contentGroupCell and searchTermCell are both absent, for example, the error names
    // contentGroupCell, because it is checked first.
    return SearchScreenEntity.Input.Suggestions(
        fontUrl = fontUrl,
        episodeTitleCell = episodeTitleCell ?: throw Util.missingProperty("episodeTitleCell",
            "episodeTitleCell", reader),
        contentGroupCell = contentGroupCell ?: throw Util.missingProperty("contentGroupCell",
            "contentGroupCell", reader),
        episodeKeywordCell = episodeKeywordCell ?: throw Util.missingProperty("episodeKeywordCell",
            "episodeKeywordCell", reader),
        searchTermCell = searchTermCell ?: throw Util.missingProperty("searchTermCell",
            "searchTermCell", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchScreenEntity.Input.Suggestions?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fontUrl")
    this.nullableStringAdapter.toJson(writer, value.fontUrl)
    writer.name("episodeTitleCell")
    this.itemAdapter.toJson(writer, value.episodeTitleCell)
    writer.name("contentGroupCell")
    this.itemAdapter.toJson(writer, value.contentGroupCell)
    writer.name("episodeKeywordCell")
    this.itemAdapter.toJson(writer, value.episodeKeywordCell)
    writer.name("searchTermCell")
    this.itemAdapter.toJson(writer, value.searchTermCell)
    writer.endObject()
  }
}
