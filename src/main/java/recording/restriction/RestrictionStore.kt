package recording.restriction

import app.restriction.RestrictionKey

/**
 * Represents a provider for restrictions in the system.
 */
interface RestrictionStore {
    /**
     * Sets a restriction for a specific key.
     *
     * @param key The key of the restriction.
     * @param restriction The restriction value.
     * @throws IllegalArgumentException if the restriction is not a combination of NONE, NO_RECORDING flags.
     */
    fun setRestriction(
        key: RestrictionKey,
        restriction: Int,
    )

    /**
     * Removes a restriction for a specific key.
     *
     * @param key The key of the restriction.
     */
    fun removeRestriction(key: RestrictionKey)

    /**
     * Returns a restriction Flow based on the combined restrictions.
     *
     * @return The combined restrictions as a Flow of restriction values.
     */
    fun getRestrictionFlow(): RestrictionFlow
}
