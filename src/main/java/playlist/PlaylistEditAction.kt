/*
 * Closed set of four playlist edit actions, each a data class holding only a string id. Actions of
 * the same kind with equal ids compare equal.
 */
package playlist

import app.core.value.Identifiable

internal sealed class PlaylistEditAction {

    internal data class AddAll(override val id: String) : PlaylistEditAction(), Identifiable<String>

    internal data class RemoveAll(override val id: String): PlaylistEditAction(), Identifiable<String>

    internal data class Edit(override val id: String): PlaylistEditAction(), Identifiable<String>

    internal data class Click(override val id: String): PlaylistEditAction(), Identifiable<String>
}
