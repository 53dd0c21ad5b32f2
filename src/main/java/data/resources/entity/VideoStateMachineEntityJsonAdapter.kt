/*
 * Reads and writes VideoStateMachineEntity with Moshi, using parameterized List types so element
 * adapters, such as the one for State, come from the same Moshi instance. fromJson collects the
 * three properties in locals. It then checks the two required lists and picks the constructor that
 * matches whether triggerScale was given. toJson always writes all three keys, including a
 * triggerScale that holds the default.
 */
package data.resources.entity

import app.asset.geometry.PointEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VideoStateMachineEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoStateMachineEntity>() {
    /**
     * Positions 0, 1 and 2 must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startStates", "states", "triggerScale")

    /**
     * Types.newParameterizedType builds the List<String> type at run time, since a generic type
     * cannot be given as a class literal.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "startStates")

    private val listOfStateAdapter: JsonAdapter<List<VideoStateMachineEntity.State>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            VideoStateMachineEntity.State::class.java), emptySet(), "states")

    private val pointEntityAdapter: JsonAdapter<PointEntity> =
        moshi.adapter(PointEntity::class.java, emptySet(), "triggerScale")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("VideoStateMachineEntity").append(')') }

    override fun fromJson(reader: JsonReader): VideoStateMachineEntity {
        var startStates: List<String>? = null
        var states: List<VideoStateMachineEntity.State>? = null
        var triggerScale: PointEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and for known keys a later duplicate replaces the earlier
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> startStates = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startStates", "startStates", reader)

                1 -> states = listOfStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "states", "states", reader)

                // An explicit null triggerScale throws here, even though leaving the key out is
                // allowed and falls back to the default.
                2 -> triggerScale = pointEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "triggerScale", "triggerScale", reader)
            }
        }
        reader.endObject()
        // A missing startStates or states throws missingProperty only after the whole object has
        // been read.
        val requiredStartStates = startStates ?: throw Util.missingProperty("startStates", "startStates", reader)
        val requiredStates = states ?: throw Util.missingProperty("states", "states", reader)
        // An absent triggerScale keeps the entity's own default.
        return if (triggerScale == null) VideoStateMachineEntity(requiredStartStates, requiredStates)
        else VideoStateMachineEntity(requiredStartStates, requiredStates, triggerScale)
    }

    override fun toJson(writer: JsonWriter, entity: VideoStateMachineEntity?) {
        if (entity == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("startStates")
        listOfStringAdapter.toJson(writer, entity.startStates)
        writer.name("states")
        listOfStateAdapter.toJson(writer, entity.states)
        writer.name("triggerScale")
        // The value is written even when it equals the default PointEntity(1f, 1f), so the output
        // always carries this key.
        pointEntityAdapter.toJson(writer, entity.triggerScale)
        writer.endObject()
    }
}
