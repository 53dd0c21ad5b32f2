/*
 * Reads and writes ContentConfigEntity.ConfigurationAndroid, an object with a single optional
 * string property. fromJson scans every key, keeps the one match and skips the rest; toJson writes
 * that one name back. Because the property is nullable and never checked, an empty object {}
 * decodes to an instance whose property is null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentConfigEntity_ConfigurationAndroidJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentConfigEntity.ConfigurationAndroid>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bookmarkDownloadsSuspendedForClientsBelowVersion")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bookmarkDownloadsSuspendedForClientsBelowVersion")

  override fun toString(): String = "GeneratedJsonAdapter(ContentConfigEntity.ConfigurationAndroid)"

  override fun fromJson(reader: JsonReader): ContentConfigEntity.ConfigurationAndroid {
    reader.beginObject()

    // Stays null if the key is absent or holds JSON null; if the key repeats, the last value wins.
    var bookmarkDownloadsSuspendedForClientsBelowVersion: String? = null
    while (reader.hasNext()) {
      // Index 0 is the only possible match; every other key gives -1 and is skipped along with its
      // value, nested objects included.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bookmarkDownloadsSuspendedForClientsBelowVersion =
            nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ContentConfigEntity.ConfigurationAndroid(
        bookmarkDownloadsSuspendedForClientsBelowVersion = bookmarkDownloadsSuspendedForClientsBelowVersion
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentConfigEntity.ConfigurationAndroid?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The name is always written; when the value is null, the writer's serializeNulls setting
    // decides whether the pair is kept.
    writer.beginObject()
    writer.name("bookmarkDownloadsSuspendedForClientsBelowVersion")
    nullableStringAdapter.toJson(writer, value.bookmarkDownloadsSuspendedForClientsBelowVersion)
    writer.endObject()
  }
}
