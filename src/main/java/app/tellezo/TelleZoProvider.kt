package app.tellezo

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * A store or account that proves what the user may watch: each populator it emits names the
 * categories it vouches for and the receipt the access-verify service checks.
 */
interface TelleZoProvider {
    fun provide(): Flow<ContentPopulator>

    interface ContentPopulator {
        /** The receipt's kind, as the access-verify service names it. */
        val type: String

        val categories: Set<String>

        /** The receipt, or null when there is none to send. */
        fun serialize(): JsonElement?

        sealed class Loader : ContentPopulator {
            /** Vouches for nothing and sends no receipt. */
            object Default : Loader() {
                override val type = "Default"
                override val categories = emptySet<String>()
                override fun serialize(): JsonElement? = null
            }
        }
    }
}
