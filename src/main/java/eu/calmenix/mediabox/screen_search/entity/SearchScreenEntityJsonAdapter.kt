/*
 * Reads and writes SearchScreenEntity as a JSON object with five fields. Each field's value is
 * delegated to an adapter obtained from the Moshi instance at construction. fromJson collects the
 * fields in any order into local variables and accepts null or absence only for background and
 * backgroundMusicUrl. It constructs the entity once the object ends. toJson always writes all five
 * names in declaration order and passes null values on to the nullable adapters.
 */
package eu.calmenix.mediabox.screen_search.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import data.resources.entity.VisualEntity

import eu.calmenix.mediabox.screen_search.entity.SearchScreenEntity.Input
import eu.calmenix.mediabox.screen_search.entity.SearchScreenEntity.Result

import data.resources.entity.ButtonEntity

@Suppress("DEPRECATION", "DEPRECATION_ERROR", "unused", "ClassName", "REDUNDANT_PROJECTION",
  "RedundantVisibilityModifier", "LocalVariableName", "RedundantUnitReturnType",
  "MemberVisibilityCanBePrivate", "MayBeConstant", "RedundantSetter", "PrivatePropertyName",
  "SimpleRedundantLet", "PropertyName", "RemoveExplicitTypeArguments", "ClassOrdering")
class SearchScreenEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SearchScreenEntity>() {
  /**
   * The position in this list is the index selectName returns, so the when branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("background", "backgroundMusicUrl",
      "closeButton", "input", "results")

  /**
   * Each adapter is looked up once per instance and reused for every read and write.
   */
  private val nullableVisualEntityAdapter: JsonAdapter<VisualEntity?> =
      moshi.adapter(VisualEntity::class.java, emptySet(), "background")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "backgroundMusicUrl")

  private val buttonEntityAdapter: JsonAdapter<ButtonEntity> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "closeButton")

  private val inputAdapter: JsonAdapter<Input> = moshi.adapter(Input::class.java, emptySet(),
      "input")

  private val resultAdapter: JsonAdapter<Result> = moshi.adapter(Result::class.java, emptySet(),
      "results")

  override fun toString(): String = "GeneratedJsonAdapter(SearchScreenEntity)"

  override fun fromJson(reader: JsonReader): SearchScreenEntity {
    reader.beginObject()
    var background: VisualEntity? = null
    var backgroundMusicUrl: String? = null
    var closeButton: ButtonEntity? = null
    var input: Input? = null
    var results: Result? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          -1 -> {
            // Unrecognised names are skipped together with their values, so extra JSON fields are
            // ignored.
            reader.skipName()
            reader.skipValue()
          }
          // Nullable fields take whatever the adapter returns, including null.
          0 -> background = nullableVisualEntityAdapter.fromJson(reader)
          1 -> backgroundMusicUrl = nullableStringAdapter.fromJson(reader)
          // For a required field, an explicit JSON null fails immediately with an error naming the
          // field.
          2 -> closeButton = buttonEntityAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("closeButton", "closeButton", reader)
          3 -> input = inputAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("input", "input", reader)
          4 -> results = resultAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("results", "results", reader)
        }
    }
    reader.endObject()
    // A required field that is still null here was never present in the object, which raises a
    // missing-property error; for example, JSON with only input and results fails on closeButton.
    return SearchScreenEntity(
        background = background,
        backgroundMusicUrl = backgroundMusicUrl,
        closeButton = closeButton ?: throw Util.missingProperty("closeButton", "closeButton",
            reader),
        input = input ?: throw Util.missingProperty("input", "input", reader),
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchScreenEntity?) {
    if (value == null) {
      // A null entity is rejected here, so a caller that wants null output must wrap the adapter
      // with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("background")
    nullableVisualEntityAdapter.toJson(writer, value.background)
    writer.name("backgroundMusicUrl")
    nullableStringAdapter.toJson(writer, value.backgroundMusicUrl)
    writer.name("closeButton")
    buttonEntityAdapter.toJson(writer, value.closeButton)
    writer.name("input")
    inputAdapter.toJson(writer, value.input)
    writer.name("results")
    resultAdapter.toJson(writer, value.results)
    writer.endObject()
  }
}
