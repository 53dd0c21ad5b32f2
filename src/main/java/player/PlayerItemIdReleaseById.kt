/*
 * Selects the first release whose id equals value; no match gives index -1.
 */
package player

import kotlinx.parcelize.Parcelize
import app.core.value.Valued

@Parcelize
data class PlayerItemIdReleaseById(override val value: String) :
    ReleaseIdSelector({ releases -> releases.indexOfFirst { it.release.id == value } }),
    Valued<String>
