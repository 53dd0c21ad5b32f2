/*
 * Pairs a navigation event with its sender's state id, which may be null.
 */
package presentation.feature.navigation

data class NavigationIntentPackage(
  val senderId: String?,
  val intent: NavigationEvent,
)
