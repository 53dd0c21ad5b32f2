/*
 * Sealed contract: send publishes receiver-addressed messages, which readers collect from channel.
 */
package presentation.feature.navigation

import app.flow.EventFlow
import navigation.NavigationReceiverId

sealed interface MessageHub {

  fun send(
    message : Message
  )

  data class Message(
    val id : String,
    val receiverId : NavigationReceiverId,
    val value : Any?
  )

  val channel : EventFlow<Message>

}
