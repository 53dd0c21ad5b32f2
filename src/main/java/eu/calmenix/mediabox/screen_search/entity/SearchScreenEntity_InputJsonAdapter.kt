/*
 * Maps a SearchScreenEntity.Input to and from a JSON object with three keys, each handled by the
 * adapter Moshi supplies for that part's type. fromJson collects values into locals while it scans
 * the keys, skips unknown ones, and builds the Input only after the object closes, so all three
 * must be present and non-null. toJson writes the same keys in a fixed order.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchScreenEntity_InputJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchScreenEntity.Input>() {
  /**
   * Each name's position is the index selectName returns, so the branches in fromJson must follow
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("searchField", "history",
      "suggestions")

  private val searchFieldAdapter: JsonAdapter<SearchScreenEntity.Input.SearchField> =
      moshi.adapter(SearchScreenEntity.Input.SearchField::class.java, emptySet(), "searchField")

  private val historyAdapter: JsonAdapter<SearchScreenEntity.Input.History> =
      moshi.adapter(SearchScreenEntity.Input.History::class.java, emptySet(), "history")

  private val suggestionsAdapter: JsonAdapter<SearchScreenEntity.Input.Suggestions> =
      moshi.adapter(SearchScreenEntity.Input.Suggestions::class.java, emptySet(), "suggestions")

  /**
   * The capacity 46 is the exact length of the result: 21 for the prefix, 24 for the type name and
   * 1 for the bracket.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SearchScreenEntity.Input").append(')') }

  public override fun fromJson(reader: JsonReader): SearchScreenEntity.Input {
    var searchField: SearchScreenEntity.Input.SearchField? = null
    var history: SearchScreenEntity.Input.History? = null
    var suggestions: SearchScreenEntity.Input.Suggestions? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null fails here at once, while an absent key fails only after the loop,
        // through missingProperty. A repeated key overwrites the earlier value.
        0 -> searchField = this.searchFieldAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("searchField", "searchField", reader)
        1 -> history = this.historyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("history",
            "history", reader)
        2 -> suggestions = this.suggestionsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("suggestions", "suggestions", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are absent the error names the first
    // one.
    return SearchScreenEntity.Input(
        searchField = searchField ?: throw Util.missingProperty("searchField", "searchField", reader),
        history = history ?: throw Util.missingProperty("history", "history", reader),
        suggestions = suggestions ?: throw Util.missingProperty("suggestions", "suggestions", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchScreenEntity.Input?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("searchField")
    this.searchFieldAdapter.toJson(writer, value.searchField)
    writer.name("history")
    this.historyAdapter.toJson(writer, value.history)
    writer.name("suggestions")
    this.suggestionsAdapter.toJson(writer, value.suggestions)
    writer.endObject()
  }
}
