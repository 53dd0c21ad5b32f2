/*
 * Converts between JSON objects and ContentConfigEntity by handing each of six properties to a
 * child adapter that the Moshi instance supplies when this adapter is built. fromJson walks the
 * object's keys once, matches each one by its position in the options table, and builds the entity
 * only after the closing brace. toJson writes the six names in a fixed order. regions, metadata
 * and configuration must be present and non-null, while the other three may be absent or null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentConfigEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ContentConfigEntity>() {
  /**
   * Order matters here: selectName returns the index of the matched name, and the when branches 0
   * through 5 in fromJson depend on exactly this order, so adding or reordering a name means
   * moving its branch too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("regions", "metadata",
      "configuration", "configuration_Android", "garneLinUrl", "assetPatches")

  private val listOfRegionAdapter: JsonAdapter<List<ContentConfigEntity.Region>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ContentConfigEntity.Region::class.java), emptySet(), "regions")

  private val metadataAdapter: JsonAdapter<ContentConfigEntity.Metadata> =
      moshi.adapter(ContentConfigEntity.Metadata::class.java, emptySet(), "metadata")


  private val configurationAdapter: JsonAdapter<ContentConfigEntity.Configuration> =
      moshi.adapter(ContentConfigEntity.Configuration::class.java, emptySet(), "configuration")

  private val nullableConfigurationAndroidAdapter:
      JsonAdapter<ContentConfigEntity.ConfigurationAndroid?> =
      moshi.adapter(ContentConfigEntity.ConfigurationAndroid::class.java, emptySet(),
      "configuration_Android")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "garneLinUrl")

  private val nullableListOfGarneLinAdapter:
      JsonAdapter<List<ContentConfigEntity.GarneLin>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ContentConfigEntity.GarneLin::class.java), emptySet(), "assetPatches")


  override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity)"

  override fun fromJson(reader: JsonReader): ContentConfigEntity {
    reader.beginObject()

    // Every local starts as null, so after the loop a null means the key never appeared or, for
    // the three optional properties, held JSON null; if a key repeats, the last value wins.
    var regions: List<ContentConfigEntity.Region>? = null
    var metadata: ContentConfigEntity.Metadata? = null
    var configuration: ContentConfigEntity.Configuration? = null
    var configurationAndroid: ContentConfigEntity.ConfigurationAndroid? = null
    var garneLinUrl: String? = null
    var assetPatches: List<ContentConfigEntity.GarneLin>? = null
    while (reader.hasNext()) {
      // For example, the key "configuration" gives 2, while a key outside options such as "extra"
      // gives -1; its name and value are then skipped together so the reader lines up on the next
      // key.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for regions fails here, carrying the reader's path. This is a different
          // error from the missingProperty raised after the loop when the key is absent
          // altogether.
          regions = listOfRegionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("regions", "regions", reader)
        }
        1 -> {
          metadata = metadataAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("metadata", "metadata", reader)
        }
        2 -> {
          configuration = configurationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("configuration", "configuration", reader)
        }
        3 -> {
          // An absent key and an explicit JSON null both leave this optional property null.
          configurationAndroid = nullableConfigurationAndroidAdapter.fromJson(reader)
        }
        4 -> {
          garneLinUrl = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          assetPatches = nullableListOfGarneLinAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Required keys are checked only here, after the whole object is read, so the order of keys in
    // the input never affects which error is reported.
    return ContentConfigEntity(
        regions = regions ?: throw Util.missingProperty("regions", "regions", reader),
        metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
        configuration = configuration ?: throw
            Util.missingProperty("configuration", "configuration", reader),
        configuration_Android = configurationAndroid,
        garneLinUrl = garneLinUrl,
        assetPatches = assetPatches
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentConfigEntity?) {
    // A null entity is refused here instead of being written as JSON null; nullable values inside
    // the entity are handled by their own child adapters below.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in declaration order, whatever order the input had; for the three nullable
    // properties, the writer's serializeNulls setting decides whether a null value keeps its name
    // in the output.
    writer.beginObject()
    writer.name("regions")
    listOfRegionAdapter.toJson(writer, value.regions)
    writer.name("metadata")
    metadataAdapter.toJson(writer, value.metadata)
    writer.name("configuration")
    configurationAdapter.toJson(writer, value.configuration)
    writer.name("configuration_Android")
    nullableConfigurationAndroidAdapter.toJson(writer, value.configuration_Android)
    writer.name("garneLinUrl")
    nullableStringAdapter.toJson(writer, value.garneLinUrl)
    writer.name("assetPatches")
    nullableListOfGarneLinAdapter.toJson(writer, value.assetPatches)
    writer.endObject()
  }
}
