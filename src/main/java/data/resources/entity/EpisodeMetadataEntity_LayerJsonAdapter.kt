/*
 * Chooses which Layer subclass to read from the JSON "type" label and hands the object to that
 * subclass's adapter; the labels registered here must cover the sealed Layer subclasses.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

public class EpisodeMetadataEntity_LayerJsonAdapter(moshi: Moshi) :
    JsonAdapter<EpisodeMetadataEntity.Layer>() {
  /**
   * Labels are matched exactly, so {"type":"group",...} becomes Group, while an unrecognised label
   * such as "video" yields the shared Empty object instead of failing.
   */
  private val runtimeAdapter: JsonAdapter<EpisodeMetadataEntity.Layer> =
      PolymorphicJsonAdapterFactory.of(EpisodeMetadataEntity.Layer::class.java, "type")
          .withSubtype(EpisodeMetadataEntity.Layer.Group::class.java, "group")
          .withSubtype(EpisodeMetadataEntity.Layer.Image::class.java, "image")
          .withSubtype(EpisodeMetadataEntity.Layer.Color::class.java, "color")
          .withSubtype(EpisodeMetadataEntity.Layer.Text::class.java, "text")
          .withDefaultValue(EpisodeMetadataEntity.Layer.Empty)
          .create(EpisodeMetadataEntity.Layer::class.java, emptySet(), moshi) as JsonAdapter<EpisodeMetadataEntity.Layer>

  /**
   * Parsing and writing both pass straight to runtimeAdapter, except that Layer.Empty is written
   * as an object with an unregistered label, so it reads back as Layer.Empty.
   */
  override fun fromJson(reader: JsonReader): EpisodeMetadataEntity.Layer? = runtimeAdapter.fromJson(reader)

  /**
   * The identity check works because Empty is a single object; the factory's writer would reject
   * Empty, since Empty has no registered label.
   */
  override fun toJson(writer: JsonWriter, value_: EpisodeMetadataEntity.Layer?): Unit {
    if (value_ === EpisodeMetadataEntity.Layer.Empty) {
      writer.beginObject().name("type").value("empty").endObject()
      return
    }
    runtimeAdapter.toJson(writer, value_)
  }
}
