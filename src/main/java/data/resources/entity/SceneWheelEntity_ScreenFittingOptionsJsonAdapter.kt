/*
 * Converts a screen fitting options JSON object to SceneWheelEntity.ScreenFittingOptions and back.
 * It reads into local variables, skips unknown keys and builds the value after endObject.
 * canvasSize and canvasMode are required, while interactionSize may be null or absent.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SceneWheelEntity_ScreenFittingOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<SceneWheelEntity.ScreenFittingOptions>() {
    /**
     * The indices 0 to 2 of these names are what the when branches in fromJson match against.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("canvasSize", "interactionSize", "canvasMode")

    private val rectangleSimpleEntityAdapter: JsonAdapter<RectangleSimpleEntity> = moshi.adapter(RectangleSimpleEntity::class.java,
            emptySet(), "canvasSize")

    /**
     * Same RectangleSimpleEntity type as canvasSize. The canvasSize result is checked for null in
     * fromJson, while this one may stay null.
     */
    private val nullableRectangleSimpleEntityAdapter: JsonAdapter<RectangleSimpleEntity?> = moshi.adapter(RectangleSimpleEntity::class.java,
            emptySet(), "interactionSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "canvasMode")

    /**
     * A capacity of 59 is the exact length of the result: 21, plus 37 for the qualified type name,
     * plus 1.
     */
    override fun toString(): String = buildString(59) { append("GeneratedJsonAdapter(").append("SceneWheelEntity.ScreenFittingOptions").append(')') }

    override fun fromJson(reader: JsonReader): SceneWheelEntity.ScreenFittingOptions {
        reader.beginObject()
        var canvasSize: RectangleSimpleEntity? = null
        var interactionSize: RectangleSimpleEntity? = null
        var canvasMode: String? = null
        while (reader.hasNext()) {
            // With three names, selectName yields -1, 0, 1 or 2, and every one of these has a
            // branch.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> canvasSize = rectangleSimpleEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("canvasSize", "canvasSize", reader)
                1 -> interactionSize = nullableRectangleSimpleEntityAdapter.fromJson(reader)
                // An explicit "canvasMode": null fails here with the reader's path, before
                // construction.
                2 -> canvasMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canvasMode", "canvasMode", reader)
            }
        }
        reader.endObject()

        // For example, an object holding only canvasSize gives a null interactionSize but throws
        // missingProperty for canvasMode.
        return SceneWheelEntity.ScreenFittingOptions(
                canvasSize = canvasSize ?: throw Util.missingProperty("canvasSize", "canvasSize", reader),
                interactionSize = interactionSize,
                canvasMode = canvasMode ?: throw Util.missingProperty("canvasMode", "canvasMode", reader)
        )
    }

    /**
     * All three keys are written. A null interactionSize shows up only if the writer serializes
     * nulls.
     */
    override fun toJson(writer: JsonWriter, value: SceneWheelEntity.ScreenFittingOptions?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canvasSize")
        rectangleSimpleEntityAdapter.toJson(writer, value.canvasSize)

        writer.name("interactionSize")
        nullableRectangleSimpleEntityAdapter.toJson(writer, value.interactionSize)

        writer.name("canvasMode")
        stringAdapter.toJson(writer, value.canvasMode)

        writer.endObject()
    }
}
