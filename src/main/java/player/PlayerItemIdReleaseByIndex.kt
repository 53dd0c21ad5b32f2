/*
 * Selects a fixed playlist position, which ReleaseIdSelector then clamps.
 */
package player

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerItemIdReleaseByIndex(val index: Int) :
    ReleaseIdSelector(IndexFunction(index))
