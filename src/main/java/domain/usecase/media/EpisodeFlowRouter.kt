/*
 * Wraps a variable scope so that the key "episode" resolves to a fixed episode value while every
 * other key still resolves through the fallback scope.
 */
package domain.usecase.media

import app.variable.MutableVariable
import app.variable.VariableScope

class EpisodeFlowRouter(
    private val episodeFlow: EpisodeConstantValue,
    private val fallback: VariableScope
): VariableScope {

    override fun get(key: String): MutableVariable<Any> {
        // Only an exact match on "episode" is intercepted; any other key, including unknown ones,
        // behaves exactly as the fallback lookup does.
        return when(key) {
            "episode" -> episodeFlow
            else -> fallback[key]
        }
    }
}
