package serialization

import di.tokens.EventHandler
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule

/**
 * Configures a Json of the serializer module: its serializers module holds what every [plugins]
 * handler registers; [mode] LENIENT makes it lenient; without [throwUnmatchedSerializer], keys that
 * match no property of the decoded class are skipped instead of failing the decoding.
 */
class JsonConfigurer(
    private val plugins: List<EventHandler>,
    private val mode: JsonMode,
    private val throwUnmatchedSerializer: Boolean,
) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.serializersModule = SerializersModule { plugins.forEach { it.handleEvent(this) } }
        builder.isLenient = mode == JsonMode.LENIENT
        builder.ignoreUnknownKeys = !throwUnmatchedSerializer
    }
}
