/*
 * Variable scope that answers only the key "episode" with its fixed value and passes every other
 * key to the fallback scope.
 */
package domain.usecase.media

import app.variable.MutableVariable
import app.variable.VariableScope

public class EpisodeScope(
    private val episodeValue: ContentConstantValue,
    private val fallbackScope: VariableScope
) : VariableScope {
    override fun get(key: String): MutableVariable<Any> {
        return if (key == "episode") {
            episodeValue
        } else {
            fallbackScope.get(key)
        }
    }
}
