/*
 * Converts JSON objects with keys "triggerRect" and "targetStates" to and from
 * VideoStateMachineEntity.Interaction. The rectangle and the string list go through adapters taken
 * once from the Moshi instance at construction. Reading walks the object's keys and matches each
 * against the precomputed options table, and it builds the Interaction only after both required
 * values have been seen and are non-null. Writing emits both keys in a fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Objects

class VideoStateMachineEntity_InteractionJsonAdapter(moshi: Moshi) : JsonAdapter<VideoStateMachineEntity.Interaction>() {
    /**
     * The index order here is what the when branches in fromJson rely on: 0 is "triggerRect" and 1
     * is "targetStates". Reordering the strings would swap which adapter reads which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("triggerRect", "targetStates")
    private val rectangleEntityAdapter: JsonAdapter<RectangleEntity> =
        moshi.adapter(RectangleEntity::class.java, emptySet(), "triggerRectangle")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "targetStates")

    override fun toString(): String {
        // A capacity of 57 is the exact output length: 21 characters for "GeneratedJsonAdapter(",
        // 35 for the class name and 1 for the closing parenthesis.
        return buildString(57) {
            this.append("GeneratedJsonAdapter(")
            this.append("VideoStateMachineEntity.Interaction")
            this.append(')')
        }
    }

    override fun fromJson(reader: JsonReader): VideoStateMachineEntity.Interaction {
        reader.beginObject()
        var triggerRectangle: RectangleEntity? = null
        var targetStates: List<String>? = null
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name not in the table.
            // A key that appears twice simply overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> {
                    triggerRectangle = this.rectangleEntityAdapter.fromJson(reader)
                    if (triggerRectangle == null) {
                        // An explicit JSON null is rejected here rather than left to the
                        // missing-property check, so the error tells a null value apart from an
                        // absent key.
                        throw Util.unexpectedNull(
                            "triggerRectangle",
                            "triggerRect",
                            reader
                        )
                    }
                }

                1 -> {
                    targetStates = this.listOfStringAdapter.fromJson(reader)
                    if (targetStates == null) {
                        throw Util.unexpectedNull(
                            "targetStates",
                            "targetStates",
                            reader
                        )
                    }
                }

                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught only after the whole object has been consumed. triggerRect is
        // checked first, so when both keys are missing the error names triggerRectangle.
        if (triggerRectangle == null) {
            throw Util.missingProperty(
                "triggerRectangle",
                "triggerRect",
                reader
            )
        } else if (targetStates == null) {
            throw Util.missingProperty(
                "targetStates",
                "targetStates",
                reader
            )
        } else {
            val result = VideoStateMachineEntity.Interaction(
                triggerRectangle,
                targetStates
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoStateMachineEntity.Interaction?) {
        Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("triggerRect")
        this.rectangleEntityAdapter.toJson(
            writer,
            value_!!.triggerRectangle
        )
        writer.name("targetStates")
        this.listOfStringAdapter.toJson(writer, value_.targetStates)
        writer.endObject()
    }
}
