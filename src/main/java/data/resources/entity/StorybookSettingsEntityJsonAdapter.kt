/*
 * Maps StorybookSettingsEntity to and from JSON objects with Moshi, reading each key into a local
 * and building the entity when the object closes. All seven properties are nullable, so no key is
 * required, and an empty object yields an entity whose fields are all null. Adapters are shared by
 * type: one for the two strings, one for the two rectangles and one for the three booleans, each
 * created once from the given Moshi.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StorybookSettingsEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StorybookSettingsEntity>() {
    /**
     * Indices 0 to 6 follow this order and must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("responsiveness",
        "screenFittingMode", "webViewSize", "interactionAreaSizeFactor", "supportsLandscapeMode",
        "supportsPortraitMode", "waitForLoadingFinishedMessage")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "responsiveness")

    private val nullableRectangleSimpleCompatEntityAdapter: JsonAdapter<RectangleSimpleCompatEntity?> =
        moshi.adapter(RectangleSimpleCompatEntity::class.java, emptySet(), "webViewSize")

    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be read and kept as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "supportsLandscapeMode")

    /**
     * Initial capacity only: the result is 21 + 23 + 1 = 45 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("StorybookSettingsEntity").append(')') }

    override fun fromJson(reader: JsonReader): StorybookSettingsEntity {
        var responsiveness: String? = null
        var screenFittingMode: String? = null
        var webViewSize: RectangleSimpleCompatEntity? = null
        var interactionAreaSizeFactor: RectangleSimpleCompatEntity? = null
        var supportsLandscapeMode: Boolean? = null
        var supportsPortraitMode: Boolean? = null
        var waitForLoadingFinishedMessage: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their values, a repeated key overwrites
            // the earlier one, and explicit nulls are accepted for every key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> responsiveness = nullableStringAdapter.fromJson(reader)
                1 -> screenFittingMode = nullableStringAdapter.fromJson(reader)
                2 -> webViewSize = nullableRectangleSimpleCompatEntityAdapter.fromJson(reader)
                3 -> interactionAreaSizeFactor =
                    nullableRectangleSimpleCompatEntityAdapter.fromJson(reader)

                4 -> supportsLandscapeMode = nullableBooleanAdapter.fromJson(reader)
                5 -> supportsPortraitMode = nullableBooleanAdapter.fromJson(reader)
                6 -> waitForLoadingFinishedMessage = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No missing-property check is made because every constructor parameter accepts null.
        return StorybookSettingsEntity(responsiveness, screenFittingMode, webViewSize,
            interactionAreaSizeFactor, supportsLandscapeMode, supportsPortraitMode,
            waitForLoadingFinishedMessage)
    }

    override fun toJson(writer: JsonWriter, entity: StorybookSettingsEntity?) {
        // The null check comes first because this adapter cannot write a bare null; callers who
        // need that must wrap it with nullSafe().
        if (entity == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("responsiveness")
        nullableStringAdapter.toJson(writer, entity.responsiveness)
        writer.name("screenFittingMode")
        nullableStringAdapter.toJson(writer, entity.screenFittingMode)
        writer.name("webViewSize")
        nullableRectangleSimpleCompatEntityAdapter.toJson(writer, entity.webViewSize)
        writer.name("interactionAreaSizeFactor")
        nullableRectangleSimpleCompatEntityAdapter.toJson(writer, entity.interactionAreaSizeFactor)
        writer.name("supportsLandscapeMode")
        nullableBooleanAdapter.toJson(writer, entity.supportsLandscapeMode)
        writer.name("supportsPortraitMode")
        nullableBooleanAdapter.toJson(writer, entity.supportsPortraitMode)
        writer.name("waitForLoadingFinishedMessage")
        nullableBooleanAdapter.toJson(writer, entity.waitForLoadingFinishedMessage)
        writer.endObject()
    }
}
