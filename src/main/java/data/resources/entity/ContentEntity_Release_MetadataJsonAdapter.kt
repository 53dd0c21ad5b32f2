/*
 * Maps release metadata with sixteen properties between JSON and ContentEntity.Release.Metadata.
 * Values are delegated to ten adapters resolved once from the Moshi instance, and several fields
 * share the same String, List<String> or AppVersion adapter. fromJson collects values into
 * nullable locals while scanning keys in any order, then builds the object. During that build,
 * eleven properties must be present and non-null, while thumbnailId, requiredAppVersions,
 * requiredMaxAppVersions, unpublishDate and customVariables may be absent or null. toJson writes
 * all sixteen keys in the same order as the options table.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model.AccessCategory
import java.util.Date

class ContentEntity_Release_MetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentEntity.Release.Metadata>() {
  /**
   * Each name's position in this list is its case number in fromJson (id is 0, customVariables is
   * 15), so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "tags", "title",
      "isDraft", "language", "categories", "episodeTags", "publishDate", "thumbnailId",
      "episodeTitle", "requiredAppVersions", "requiredMaxAppVersions", "playerModule",
      "unpublishDate", "accessCategory", "customVariables")

  /**
   * This adapter is shared by id, title, language, episodeTitle and playerModule; non-null values
   * are enforced by the callers' throws, not by this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isDraft")

  private val listOfCategoryAdapter: JsonAdapter<List<ContentEntity.Release.Metadata.Category>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentEntity.Release.Metadata.Category::class.java),
      emptySet(), "categories")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "publishDate")

  /**
   * This is the same String lookup as stringAdapter; the separate field marks that thumbnailId
   * keeps a null result instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumbnailId")

  /**
   * One adapter is used for both requiredAppVersions and requiredMaxAppVersions, and it is
   * whatever the Moshi instance supplies for AppVersion.
   */
  private val nullableAppVersionAdapter: JsonAdapter<ContentEntity.Release.Metadata.AppVersion?> =
      moshi.adapter(ContentEntity.Release.Metadata.AppVersion::class.java, emptySet(), "requiredAppVersions")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "unpublishDate")

  private val accessCategoryAdapter: JsonAdapter<AccessCategory> =
      moshi.adapter(AccessCategory::class.java, emptySet(), "accessCategory")

  /**
   * The map type is built from String for both key and value, so the nullable values exist only in
   * the Kotlin declaration.
   */
  private val nullableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "customVariables")

  override fun toString(): String = "GeneratedJsonAdapter(ContentEntity.Release.Metadata)"

  override fun fromJson(reader: JsonReader): ContentEntity.Release.Metadata? {
    reader.beginObject()
    var id: String? = null
    var tags: List<String>? = null
    var title: String? = null
    var isDraft: Boolean? = null
    var language: String? = null
    var categories: List<ContentEntity.Release.Metadata.Category>? = null
    var episodeTags: List<String>? = null
    var publishDate: Date? = null
    var thumbnailId: String? = null
    var episodeTitle: String? = null
    var requiredAppVersions: ContentEntity.Release.Metadata.AppVersion? = null
    var requiredMaxAppVersions: ContentEntity.Release.Metadata.AppVersion? = null
    var playerModule: String? = null
    var unpublishDate: Date? = null
    var accessCategory: AccessCategory? = null
    var customVariables: Map<String, String?>? = null
    // Keys can arrive in any order, and a duplicate key overwrites the earlier local, so the last
    // occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key with a JSON null value fails here immediately with a JsonDataException
        // that names the key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        3 -> isDraft = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDraft", "isDraft", reader)
        4 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
        5 -> categories = listOfCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories", "categories", reader)
        6 -> episodeTags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodeTags", "episodeTags", reader)
        7 -> publishDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publishDate", "publishDate", reader)
        // Optional properties take the adapter's result with no null check, so a null result is
        // stored and the object is still built.
        8 -> thumbnailId = nullableStringAdapter.fromJson(reader)
        9 -> episodeTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodeTitle", "episodeTitle", reader)
        10 -> requiredAppVersions = nullableAppVersionAdapter.fromJson(reader)
        11 -> requiredMaxAppVersions = nullableAppVersionAdapter.fromJson(reader)
        12 -> playerModule = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playerModule", "playerModule", reader)
        13 -> unpublishDate = nullableDateAdapter.fromJson(reader)
        14 -> accessCategory = accessCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessCategory", "accessCategory", reader)
        15 -> customVariables = nullableMapOfStringNullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName would try to
          // read that value as a key.
          reader.skipValue()
        }
      }
    }
    // Presence checks run only after the closing brace, so an absent key is reported as missing
    // rather than as an unexpected null.
    reader.endObject()
    // The checks run in argument order, so when several required keys are absent only the first,
    // counted from id, is reported; an object holding only "title" fails on id.
    return ContentEntity.Release.Metadata(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        isDraft = isDraft ?: throw Util.missingProperty("isDraft", "isDraft", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        episodeTags = episodeTags ?: throw Util.missingProperty("episodeTags", "episodeTags", reader),
        publishDate = publishDate ?: throw Util.missingProperty("publishDate", "publishDate", reader),
        thumbnailId = thumbnailId,
        episodeTitle = episodeTitle ?: throw Util.missingProperty("episodeTitle", "episodeTitle", reader),
        requiredAppVersions = requiredAppVersions,
        requiredMaxAppVersions = requiredMaxAppVersions,
        playerModule = playerModule ?: throw Util.missingProperty("playerModule", "playerModule", reader),
        unpublishDate = unpublishDate,
        accessCategory = accessCategory ?: throw Util.missingProperty("accessCategory",
            "accessCategory", reader),
        customVariables = customVariables
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentEntity.Release.Metadata?) {
    // This adapter cannot write null, so a nullable Metadata must go through the nullSafe()
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, the optional ones included; whether a null value keeps its key depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value.tags)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("isDraft")
    booleanAdapter.toJson(writer, value.isDraft)
    writer.name("language")
    stringAdapter.toJson(writer, value.language)
    writer.name("categories")
    listOfCategoryAdapter.toJson(writer, value.categories)
    writer.name("episodeTags")
    listOfStringAdapter.toJson(writer, value.episodeTags)
    writer.name("publishDate")
    dateAdapter.toJson(writer, value.publishDate)
    writer.name("thumbnailId")
    nullableStringAdapter.toJson(writer, value.thumbnailId)
    writer.name("episodeTitle")
    stringAdapter.toJson(writer, value.episodeTitle)
    writer.name("requiredAppVersions")
    nullableAppVersionAdapter.toJson(writer, value.requiredAppVersions)
    writer.name("requiredMaxAppVersions")
    nullableAppVersionAdapter.toJson(writer, value.requiredMaxAppVersions)
    writer.name("playerModule")
    stringAdapter.toJson(writer, value.playerModule)
    writer.name("unpublishDate")
    nullableDateAdapter.toJson(writer, value.unpublishDate)
    writer.name("accessCategory")
    accessCategoryAdapter.toJson(writer, value.accessCategory)
    writer.name("customVariables")
    nullableMapOfStringNullableStringAdapter.toJson(writer, value.customVariables)
    writer.endObject()
  }
}
