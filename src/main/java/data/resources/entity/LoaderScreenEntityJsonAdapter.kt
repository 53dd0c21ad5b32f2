/*
 * Maps LoaderScreenEntity to and from a JSON object holding launchScreenUrl and transitionModel,
 * and hands the nested transition object to the Transition adapter that the Moshi instance
 * supplies. Both fields are required. fromJson throws during the loop when a value is an explicit
 * null, and after endObject when a key never appeared. Unknown keys are skipped.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoaderScreenEntityJsonAdapter(moshi: Moshi) : JsonAdapter<LoaderScreenEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("launchScreenUrl",
      "transitionModel")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "launchScreenUrl")

  /**
   * Resolved from Moshi by type, so the rules for parsing the nested object live in that adapter
   * rather than here.
   */
  private val transitionAdapter: JsonAdapter<LoaderScreenEntity.Transition> =
      moshi.adapter(LoaderScreenEntity.Transition::class.java, emptySet(), "transitionModel")

  override fun toString(): String = "GeneratedJsonAdapter(LoaderScreenEntity)"

  override fun fromJson(reader: JsonReader): LoaderScreenEntity {
    reader.beginObject()
    var launchScreenUrl: String? = null
    var transitionModel: LoaderScreenEntity.Transition? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> launchScreenUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("launchScreenUrl", "launchScreenUrl", reader)
        1 -> transitionModel = transitionAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("transitionModel", "transitionModel", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"launchScreenUrl":"a"} is read without error but fails here with a missing
    // transitionModel error.
    return LoaderScreenEntity(
        launchScreenUrl = launchScreenUrl ?: throw Util.missingProperty("launchScreenUrl",
        "launchScreenUrl", reader),
        transitionModel = transitionModel ?: throw Util.missingProperty("transitionModel",
        "transitionModel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LoaderScreenEntity?) {
    // A null entity is refused rather than written as JSON null.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("launchScreenUrl")
    stringAdapter.toJson(writer, value.launchScreenUrl)
    writer.name("transitionModel")
    transitionAdapter.toJson(writer, value.transitionModel)
    writer.endObject()
  }
}
