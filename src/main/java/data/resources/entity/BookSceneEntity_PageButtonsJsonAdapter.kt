/*
 * Converts BookSceneEntity.PageButtons to and from a JSON object that holds two required floats
 * and two optional buttons. fromJson reads keys in any order, skips unknown ones and checks that
 * both floats were seen before building the value. toJson writes all four keys back in a fixed
 * order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookSceneEntity_PageButtonsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSceneEntity.PageButtons>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("heightFactor", "aspectRatio", "previousPage", "nextPage")

  /**
   * One Float delegate serves both heightFactor and aspectRatio; a JSON null for either one is
   * rejected rather than defaulted.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "heightFactor")

  private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "previousPage")

  override fun toString(): String = "GeneratedJsonAdapter(BookSceneEntity.PageButtons)"

  override fun fromJson(reader: JsonReader): BookSceneEntity.PageButtons {
    // Nullable Float locals let the code tell "never read" apart from any real value, including
    // 0.0.
    var heightFactor: Float? = null
    var aspectRatio: Float? = null
    var previousPage: ButtonEntity? = null
    var nextPage: ButtonEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> heightFactor = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("heightFactor", "heightFactor", reader)
        // A repeated key overwrites the earlier value, so {"aspectRatio":1.5,"aspectRatio":2} ends
        // with 2.0.
        1 -> aspectRatio = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aspectRatio",
            "aspectRatio", reader)
        2 -> previousPage = nullableButtonEntityAdapter.fromJson(reader)
        3 -> nextPage = nullableButtonEntityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with only "heightFactor" fails here on aspectRatio, while both buttons default to
    // null when absent.
    return BookSceneEntity.PageButtons(
        heightFactor = heightFactor ?: throw Util.missingProperty("heightFactor", "heightFactor",
            reader),
        aspectRatio = aspectRatio ?: throw Util.missingProperty("aspectRatio", "aspectRatio",
            reader),
        previousPage = previousPage,
        nextPage = nextPage
    )
  }

  override fun toJson(writer: JsonWriter, buttons: BookSceneEntity.PageButtons?) {
    // Refuses null input; callers that may write null wrap this adapter with nullSafe().
    if (buttons == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heightFactor")
    floatAdapter.toJson(writer, buttons.heightFactor)
    writer.name("aspectRatio")
    floatAdapter.toJson(writer, buttons.aspectRatio)
    writer.name("previousPage")
    nullableButtonEntityAdapter.toJson(writer, buttons.previousPage)
    writer.name("nextPage")
    nullableButtonEntityAdapter.toJson(writer, buttons.nextPage)
    writer.endObject()
  }
}
