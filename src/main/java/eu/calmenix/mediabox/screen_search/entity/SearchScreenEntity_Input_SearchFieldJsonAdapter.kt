/*
 * SearchScreenEntity.Input.SearchField is read from and written to a JSON object of four keys: an
 * optional fontUrl string, two Colour values and a ButtonEntity. fromJson records each recognised
 * key in a local, skips the rest, and builds the field once the object closes, throwing if a
 * required value is absent. toJson writes all four keys in the order of the options list.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour
import data.resources.entity.ButtonEntity

class SearchScreenEntity_Input_SearchFieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchScreenEntity.Input.SearchField>() {
  /**
   * The index of each name drives the 0 to 3 branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fontUrl", "fontColor",
      "backgroundColor", "searchButtonModel")

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fontUrl")

  /**
   * One Colour adapter serves both fontColor and backgroundColor, so the name passed with it is
   * only that of the first.
   */
  private val colourAdapter: JsonAdapter<Colour> =
      moshi.adapter(Colour::class.java, emptySet(), "fontColor")

  private val buttonEntityAdapter: JsonAdapter<ButtonEntity> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "searchButtonModel")

  /**
   * 58 is 21 for the prefix, 36 for the type name and 1 for the bracket.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("SearchScreenEntity.Input.SearchField").append(')') }

  public override fun fromJson(reader: JsonReader): SearchScreenEntity.Input.SearchField {
    var fontUrl: String? = null
    var fontColor: Colour? = null
    var backgroundColor: Colour? = null
    var searchButtonModel: ButtonEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // fontUrl is optional: an absent key and an explicit null both leave it null.
        0 -> fontUrl = this.nullableStringAdapter.fromJson(reader)
        // For required keys an explicit null throws at once, and a repeated key keeps its last
        // value.
        1 -> fontColor = this.colourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontColor",
            "fontColor", reader)
        2 -> backgroundColor = this.colourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
        3 -> searchButtonModel = this.buttonEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("searchButtonModel", "searchButtonModel", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so with fontColor and backgroundColor both
    // absent, the error names fontColor.
    return SearchScreenEntity.Input.SearchField(
        fontUrl = fontUrl,
        fontColor = fontColor ?: throw Util.missingProperty("fontColor", "fontColor", reader),
        backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
            "backgroundColor", reader),
        searchButtonModel = searchButtonModel ?: throw Util.missingProperty("searchButtonModel",
            "searchButtonModel", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchScreenEntity.Input.SearchField?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fontUrl")
    this.nullableStringAdapter.toJson(writer, value.fontUrl)
    writer.name("fontColor")
    this.colourAdapter.toJson(writer, value.fontColor)
    writer.name("backgroundColor")
    this.colourAdapter.toJson(writer, value.backgroundColor)
    writer.name("searchButtonModel")
    this.buttonEntityAdapter.toJson(writer, value.searchButtonModel)
    writer.endObject()
  }
}
