/*
 * Converts JSON objects to and from VideoStateMachineEntity.State. "id" and "videoUrl" are
 * required strings, while "succeedingStates", "isInterruptable" and "interactions" are optional.
 * One String adapter serves both required keys, and each list element is decoded by whatever
 * adapter Moshi resolves for VideoStateMachineEntity.Interaction. fromJson collects values while
 * scanning keys and checks the required ones after endObject. toJson always writes all five names
 * in declaration order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Objects

class VideoStateMachineEntity_StateJsonAdapter(moshi: Moshi) : JsonAdapter<VideoStateMachineEntity.State>() {
    /**
     * Positions 0 to 4 here are the branch numbers in the when in fromJson, so the two must stay
     * in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "videoUrl", "succeedingStates", "isInterruptable", "interactions")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "succeedingStates")
    /**
     * javaObjectType requests the boxed Boolean, so a JSON null can be held as null instead of
     * being forced into a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isInterruptable")
    private val nullableListOfInteractionAdapter: JsonAdapter<List<VideoStateMachineEntity.Interaction>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoStateMachineEntity.Interaction::class.java), emptySet(), "interactions")

    override fun toString(): String {
        return buildString(48) {
            this.append("GeneratedJsonAdapter(")
            this.append("VideoStateMachineEntity.State")
            this.append(')')
        }
    }

    override fun fromJson(reader: JsonReader): VideoStateMachineEntity.State {
        reader.beginObject()
        var id: String? = null
        var videoUrl: String? = null
        var succeedingStates: List<String>? = null
        var isInterruptable: Boolean? = null
        var interactions: List<VideoStateMachineEntity.Interaction>? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    videoUrl = this.stringAdapter.fromJson(reader)
                    if (videoUrl == null) {
                        throw Util.unexpectedNull("videoUrl", "videoUrl", reader)
                    }
                }

                // Optional values are taken as they come: an explicit null and an absent key both
                // leave the variable null, so the resulting State cannot tell them apart.
                2 -> {
                    succeedingStates = this.nullableListOfStringAdapter.fromJson(reader)
                }

                3 -> {
                    isInterruptable = this.nullableBooleanAdapter.fromJson(reader)
                }

                4 -> {
                    interactions = this.nullableListOfInteractionAdapter.fromJson(reader)
                }

                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked before videoUrl, so an object that lacks both reports id as missing.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (videoUrl == null) {
            throw Util.missingProperty("videoUrl", "videoUrl", reader)
        } else {
            // The arguments are passed by position, so they must match the parameter order of the
            // State primary constructor.
            val result = VideoStateMachineEntity.State(
                id,
                videoUrl,
                succeedingStates,
                isInterruptable,
                interactions
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoStateMachineEntity.State?) {
        // A null State throws NullPointerException at once. Callers that need to write null use
        // the nullSafe() wrapper that the message names.
        Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_!!.id)
        writer.name("videoUrl")
        this.stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("succeedingStates")
        this.nullableListOfStringAdapter.toJson(writer, value_.succeedingStates)
        writer.name("isInterruptable")
        this.nullableBooleanAdapter.toJson(writer, value_.isInterruptable)
        writer.name("interactions")
        this.nullableListOfInteractionAdapter.toJson(writer, value_.interactions)
        writer.endObject()
    }
}
