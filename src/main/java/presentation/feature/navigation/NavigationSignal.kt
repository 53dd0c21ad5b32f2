/*
 * Two navigation signals: one wraps a hub message, and one pairs a receiver id with a predicate
 * over any value.
 */
package presentation.feature.navigation

import navigation.NavigationReceiverId

sealed class NavigationSignal {
  data class Message2(val message: MessageHub.Message) : NavigationSignal()
  data class Observe(
    val receiverId: NavigationReceiverId,
    val block: (Any?) -> Boolean,
  ) : NavigationSignal()
}
