package presentation.feature.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

/**
 * A view model's navigation-feedback actor: the signals sent to it (observe a receiver, feedback)
 * are reduced with the hub's messages by [StatelessHandlerContinuation], as EvmeZaIapPlugin's
 * actor does, for as long as [job] (the view model's scope) is active.
 */
@OptIn(ObsoleteCoroutinesApi::class)
fun navigationActor(job: Job, messageHub: MessageHub): SendChannel<NavigationSignal> =
    CoroutineScope(Dispatchers.Main.immediate + job).actor(capacity = Channel.BUFFERED) {
        StatelessHandlerContinuation(messageHub).invokeSuspend(channel)
    }
