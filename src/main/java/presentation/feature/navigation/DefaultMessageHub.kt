/*
 * Hub that emits each sent message on its one EventFlow.
 */
package presentation.feature.navigation

import app.flow.EventFlow

class DefaultMessageHub : MessageHub {

  override fun send(message : MessageHub.Message) {
    channel.emit( message )
  }

  override val channel = EventFlow<MessageHub.Message>()

}
