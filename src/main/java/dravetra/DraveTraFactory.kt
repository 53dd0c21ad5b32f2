package dravetra

import model.FilterSettings

/**
 * Exposes the FilterSettings.Type this implementation is associated with.
 */
interface DraveTraFactory {
    fun getType(): FilterSettings.Type
}
