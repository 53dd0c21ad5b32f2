/*
 * Maps JSON objects to ContentEntity.Release.Definition, where only "mediaType" is required and
 * the other six members are optional. Optional values are read without null checks, so an explicit
 * null and an absent key both end up as null. The hyphenated keys "url-android" and "url-ios" map
 * to urlAndroid and urlIOS on both read and write.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentEntity_Release_DefinitionJsonAdapter(moshi: Moshi) : JsonAdapter<ContentEntity.Release.Definition>() {

    private val options: JsonReader.Options = JsonReader.Options.of("mediaType", "streamUrl", "url",
            "launchImageUrl", "qualityClasses", "url-android", "url-ios")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "mediaType")

    /**
     * This requests the same String type as stringAdapter; only the Kotlin type differs, and the
     * branches that use it do no null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "streamUrl")

    /**
     * Types.newParameterizedType builds List<QualityClass>, so Moshi supplies a list adapter that
     * decodes each element with its QualityClass adapter. A JSON null for the list yields null,
     * not an empty list.
     */
    private val nullableListOfQualityClassAdapter: JsonAdapter<List<ContentEntity.Release.Definition.QualityClass>?> =
            moshi.adapter<List<ContentEntity.Release.Definition.QualityClass>?>(Types.newParameterizedType(List::class.java,
            ContentEntity.Release.Definition.QualityClass::class.java), emptySet(), "qualityClasses")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentEntity.Release.Definition)"
    }

    override fun fromJson(reader: JsonReader): ContentEntity.Release.Definition? {
        var mediaType: String? = null
        var streamUrl: String? = null
        var url: String? = null
        var launchImageUrl: String? = null
        var qualityClasses: List<ContentEntity.Release.Definition.QualityClass>? = null
        var url_android: String? = null
        var url_ios: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mediaType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaType",
                        "mediaType", reader)
                // For example, {"mediaType":"video","streamUrl":null} gives a null streamUrl, just
                // as omitting the key would.
                1 -> streamUrl = nullableStringAdapter.fromJson(reader)
                2 -> url = nullableStringAdapter.fromJson(reader)
                3 -> launchImageUrl = nullableStringAdapter.fromJson(reader)
                4 -> qualityClasses = nullableListOfQualityClassAdapter.fromJson(reader)
                5 -> url_android = nullableStringAdapter.fromJson(reader)
                6 -> url_ios = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only mediaType can make this fail. For input {"mediaType":"video"}, the result has that
        // media type and null in the other six properties.
        return ContentEntity.Release.Definition(
                mediaType = mediaType ?: throw Util.missingProperty("mediaType", "mediaType", reader),
                streamUrl = streamUrl,
                url = url,
                launchImageUrl = launchImageUrl,
                qualityClasses = qualityClasses,
                urlAndroid = url_android,
                urlIOS = url_ios
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentEntity.Release.Definition?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediaType")
        stringAdapter.toJson(writer, value.mediaType)
        writer.name("streamUrl")
        // Null properties are still passed to the writer. With Moshi's default of serializeNulls
        // off, the writer drops both the name and the null, so these keys are left out.
        nullableStringAdapter.toJson(writer, value.streamUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("launchImageUrl")
        nullableStringAdapter.toJson(writer, value.launchImageUrl)
        writer.name("qualityClasses")
        nullableListOfQualityClassAdapter.toJson(writer, value.qualityClasses)
        writer.name("url-android")
        nullableStringAdapter.toJson(writer, value.urlAndroid)
        writer.name("url-ios")
        nullableStringAdapter.toJson(writer, value.urlIOS)
        writer.endObject()
    }
}
