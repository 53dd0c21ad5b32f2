/*
 * Describes one album button: an anchor value and string id, its navigation link, arguments and
 * options, the button model, and enabled and invisible flags.
 */
package app.album2

import app.model.Anchor
import app.model.Button as ButtonModel
import app.model.ButtonNavigation
import app.model.PlaylistId
import link.Link

data class Button(
    override val value: Anchor,
    override val id: String,
    val playlistId: PlaylistId?,
    val navigationLink: Link,
    val navigationArgs: List<ButtonNavigation.Argument>,
    val navigationOptions: ButtonNavigation.NavigationOptions,
    val button: ButtonModel,
    val isEnabled: Boolean,
    val isInvisible: Boolean
) : IdentifiableValue
