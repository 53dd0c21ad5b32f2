package presentation.feature.navigation

import navigation.NavigationReceiverId

internal sealed class NavigationSignal {
  data class Message(val message: MessageHub.Message2) : NavigationSignal()
  /**
   * Pairs a receiver id with a Boolean callback over an untyped value.
   */
  data class Observe(
    val receiverId: NavigationReceiverId,
    val block: (Any?) -> Boolean,
  ) : NavigationSignal()
}
