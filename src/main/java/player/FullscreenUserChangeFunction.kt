/*
 * True when the change is enabled or came from the user.
 */
package player

class FullscreenUserChangeFunction {
  fun invoke(enabled: Boolean, byUser: Boolean): Boolean = enabled || byUser
}
