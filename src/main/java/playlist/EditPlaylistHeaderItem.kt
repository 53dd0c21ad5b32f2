/*
 * Header row data: a string id plus an optional icon image link.
 */
package playlist

import app.core.value.Identifiable
import link.Link

data class EditPlaylistHeaderItem(
    override val id: String,
    val iconImageLink: Link?
) : Identifiable<String>
