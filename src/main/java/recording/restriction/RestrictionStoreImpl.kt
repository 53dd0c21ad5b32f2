/*
 * Keeps restriction flags per key in one LiveValue map, replacing the whole map on each change,
 * and hands out a single RestrictionFlow built over it.
 */
package recording.restriction

import app.flow.LiveValue
import app.restriction.RestrictionKey

class RestrictionStoreImpl : RestrictionStore {

    private val restrictions = LiveValue(mapOf<RestrictionKey, Int>())
    private val restrictionFlow = RestrictionFlow(restrictions)

    override fun setRestriction(
        key: RestrictionKey,
        restriction: Int,
    ) {
        // Only bit 0 may be set: 0 or 1 pass, while 2 or 3 throw IllegalArgumentException.
        require(restriction and 1.inv() == 0) {
            "Restriction must be a combination of NONE, NO_RECORDING flags."
        }
        restrictions.value += key to restriction
    }

    override fun removeRestriction(key: RestrictionKey) {
        restrictions.value = restrictions.value.toMutableMap().apply {
            remove(key)
        }.toMap()
    }

    override fun getRestrictionFlow(): RestrictionFlow = restrictionFlow
}
